/*
 * Registers with VpnStatus in init and turns each state change into notification 2 on channel
 * "openvpn_newstat", titled with the state and showing its message.
 */
package net.lorbemex.beastvpn.core;

import android.content.Context;

/**
 * Shows each new VPN state as a notification on the status channel.
 */
public class StatusListener implements VpnStatus.StateListener {
    private static final int STATUS_NOTIFICATION = 2;
    private Context mContext;

    public void init(Context context) {
        mContext = context;
        // If a state was already reported, VpnStatus replays it here at once, so this call must
        // follow the mContext assignment.
        VpnStatus.addStateListener(this);
    }

    @Override
    public void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level) {
        Utility.notify(mContext, "openvpn_newstat", STATUS_NOTIFICATION, state, logmessage, false);
    }

    @Override
    public void setConnectedVPN(String uuid) {
    }
}
