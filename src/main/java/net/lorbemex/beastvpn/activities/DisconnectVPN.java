/*
 * Has no screen of its own: it finishes in onCreate right after the stop request, and the
 * service's onDestroy does the teardown.
 */
package net.lorbemex.beastvpn.activities;

import android.content.Intent;
import android.os.Bundle;

import net.lorbemex.beastvpn.core.OpenVPNService;

/**
 * Stops OpenVPNService, which ends the connection, and closes.
 */
public class DisconnectVPN extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stopService(new Intent(this, OpenVPNService.class));
        finish();
    }
}
