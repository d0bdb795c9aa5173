package net.lorbemex.beastvpn;

import java.io.Serializable;
import java.util.UUID;

/**
 * A VPN profile: its name, its UUID and the server it connects to. Saved by ProfileManager.
 */
public class VpnProfile implements Serializable {
    private static final long serialVersionUID = 1L;

    public String mName;
    public String mServerName;
    public String mServerPort;
    /**
     * Set at creation and serialized with the profile, so a saved profile keeps its UUID when read
     * back.
     */
    private final UUID mUuid = UUID.randomUUID();

    public UUID getUUID() {
        return mUuid;
    }

    public String getUUIDString() {
        return mUuid.toString();
    }
}
