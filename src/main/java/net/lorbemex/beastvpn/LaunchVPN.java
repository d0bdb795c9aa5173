/*
 * Turns a profile UUID into a running VPN. onCreate looks the profile up and asks the system for
 * VPN consent if it is still needed. onActivityResult then either starts OpenVPNService with the
 * same UUID or records the refusal as a state. Every path finishes the activity, so it never stays
 * on screen.
 */
package net.lorbemex.beastvpn;

import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;

import net.lorbemex.beastvpn.activities.BaseActivity;
import net.lorbemex.beastvpn.core.OpenVPNService;
import net.lorbemex.beastvpn.core.ProfileManager;
import net.lorbemex.beastvpn.core.VpnStatus;

/**
 * Asks for the VPN permission, then starts OpenVPNService with the profile whose UUID Home put
 * in the intent.
 */
public class LaunchVPN extends BaseActivity {
    /**
     * Key of the profile UUID both in the incoming intent and in the intent handed to
     * OpenVPNService, which reads it back with this same key.
     */
    public static final String EXTRA_KEY = "de.blinkt.openvpn.shortcutProfileUUID";
    /**
     * onActivityResult ignores any result that carries another request code.
     */
    private static final int START_VPN_PROFILE = 70;

    private String mProfileUUID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProfileUUID = getIntent().getStringExtra(EXTRA_KEY);
        // A missing extra gives a null UUID, which finds no profile, so the activity closes
        // without asking for permission.
        if (ProfileManager.get(this, mProfileUUID) == null) {
            finish();
            return;
        }
        Intent permission = VpnService.prepare(this);
        if (permission != null) {
            startActivityForResult(permission, START_VPN_PROFILE);
        } else {
            // prepare returns null when consent already exists; the result is then fed in directly
            // as RESULT_OK, so both cases share one path.
            onActivityResult(START_VPN_PROFILE, RESULT_OK, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != START_VPN_PROFILE) {
            return;
        }
        if (resultCode == RESULT_OK) {
            startService(new Intent(this, OpenVPNService.class).putExtra(EXTRA_KEY, mProfileUUID));
        } else {
            // VpnStatus.levelOf maps this state to LEVEL_NOTCONNECTED, so listeners see a
            // disconnected VPN.
            VpnStatus.updateStateString("USER_VPN_PERMISSION_CANCELLED", "");
        }
        finish();
    }
}
