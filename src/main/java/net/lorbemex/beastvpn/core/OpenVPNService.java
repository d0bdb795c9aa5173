/*
 * Started by LaunchVPN with a profile UUID. It records that profile as connected in VpnStatus,
 * builds a tunnel interface that routes all IPv4 traffic, and starts a VpnDaemon, keeping it as
 * its management handle. onDestroy, reached when DisconnectVPN stops the service, stops that
 * daemon and closes the interface.
 */
package net.lorbemex.beastvpn.core;

import android.content.Intent;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;

import net.lorbemex.beastvpn.LaunchVPN;
import net.lorbemex.beastvpn.VpnProfile;

/**
 * The VPN service: sets up the interface for the profile named in the intent and starts the VPN
 * daemon on it.
 */
public class OpenVPNService extends VpnService {
    private OpenVPNManagement mManagement;
    private ParcelFileDescriptor mInterface;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or an unknown UUID stops the service for this start id, and nothing else
        // runs.
        VpnProfile profile = intent == null ? null
                : ProfileManager.get(this, intent.getStringExtra(LaunchVPN.EXTRA_KEY));
        if (profile == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        VpnStatus.setConnectedVPN(profile.getUUIDString());
        try {
            mInterface = new Builder().setSession(profile.mName)
                    .addAddress(InetAddress.getByName("10.8.0.2"), 24)
                    .addRoute(InetAddress.getByName("0.0.0.0"), 0)
                    .establish();
        } catch (IOException e) {
            Log.e("OpenVPNService", "No VPN interface", e);
        }
        // The daemon starts even if building the interface failed, since the catch only logs.
        VpnDaemon daemon = new VpnDaemon();
        mManagement = daemon;
        daemon.start(profile);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // mManagement stays null if no start command got past the profile check.
        if (mManagement != null) {
            mManagement.stopVPN(false);
        }
        try {
            if (mInterface != null) {
                mInterface.close();
            }
        } catch (IOException ignored) {
        }
        super.onDestroy();
    }
}
