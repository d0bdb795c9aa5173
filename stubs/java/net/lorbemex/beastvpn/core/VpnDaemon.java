package net.lorbemex.beastvpn.core;

import net.lorbemex.beastvpn.VpnProfile;

/**
 * Stand-in for the VPN daemon and its management interface, a host program that is not rebuilt
 * here: it reports the states that the daemon reports and moves no traffic.
 */
public class VpnDaemon implements OpenVPNManagement {
    private PausedStateCallback mPauseCallback;

    public void start(VpnProfile profile) {
        VpnStatus.updateStateString("CONNECTED",
                profile.mName + " " + profile.mServerName + ":" + profile.mServerPort);
    }

    @Override
    public void pause(pauseReason reason) {
        VpnStatus.updateStateString("PAUSED", reason.name());
    }

    @Override
    public void resume() {
        if (mPauseCallback == null || mPauseCallback.shouldBeRunning()) {
            VpnStatus.updateStateString("RESUMED", "");
        }
    }

    @Override
    public void networkChange(boolean sameNetwork) {
        if (!sameNetwork) {
            reconnect();
        }
    }

    @Override
    public void setPauseCallback(PausedStateCallback callback) {
        mPauseCallback = callback;
    }

    @Override
    public void reconnect() {
        VpnStatus.updateStateString("RECONNECTING", "");
    }

    @Override
    public boolean stopVPN(boolean replaceConnection) {
        VpnStatus.updateStateString("NOPROCESS", "");
        return true;
    }
}
