/*
 * A process-wide static hub between the VPN code and the screens. Producers call
 * updateStateString, updateByteCount and setConnectedVPN; each call records the latest value and
 * forwards it to the registered listeners. The state string is mapped to a ConnectionStatus level,
 * which isVPNActive reads. State updates and state-listener registration are synchronized, so a
 * newly added listener gets the last state before any newer one.
 */
package net.lorbemex.beastvpn.core;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The VPN's current state, connected profile and byte totals, handed on to the listeners.
 */
public class VpnStatus {

    public interface StateListener {
        void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level);

        void setConnectedVPN(String uuid);
    }

    public interface ByteCountListener {
        void updateByteCount(long in, long out, long diffIn, long diffOut);
    }

    // Sets, so that a listener added twice is held and told once.
    private static final Set<StateListener> stateListeners = new CopyOnWriteArraySet<>();
    /**
     * Byte listeners get no replay when they register, unlike state listeners.
     */
    private static final Set<ByteCountListener> byteCountListeners = new CopyOnWriteArraySet<>();

    /**
     * Null until the first updateStateString; addStateListener and getLastCleanLogMessage use null
     * to mean that no state exists yet.
     */
    private static String mLastState;
    private static String mLastStateMessage = "";
    private static ConnectionStatus mLastLevel = ConnectionStatus.LEVEL_NOTCONNECTED;
    private static String mLastConnectedVpn;
    private static long mLastIn, mLastOut;

    public static synchronized void addStateListener(StateListener listener) {
        // Replays only on a first registration and only once a state exists, passing 0 as the
        // resource id, as updates do.
        if (stateListeners.add(listener) && mLastState != null) {
            listener.updateState(mLastState, mLastStateMessage, 0, mLastLevel);
        }
    }

    public static void removeStateListener(StateListener listener) {
        stateListeners.remove(listener);
    }

    public static void addByteCountListener(ByteCountListener listener) {
        byteCountListeners.add(listener);
    }

    public static void removeByteCountListener(ByteCountListener listener) {
        byteCountListeners.remove(listener);
    }

    public static synchronized void updateStateString(String state, String message) {
        mLastState = state;
        mLastStateMessage = message;
        mLastLevel = levelOf(state);
        for (StateListener listener : stateListeners) {
            listener.updateState(state, message, 0, mLastLevel);
        }
    }

    private static ConnectionStatus levelOf(String state) {
        // Any state not listed, e.g. "CONNECTING", counts as LEVEL_CONNECTING, which isVPNActive
        // treats as active.
        switch (state) {
            case "CONNECTED":
                return ConnectionStatus.LEVEL_CONNECTED;
            case "PAUSED":
                return ConnectionStatus.LEVEL_VPNPAUSED;
            case "NOPROCESS":
            case "USER_VPN_PERMISSION_CANCELLED":
                return ConnectionStatus.LEVEL_NOTCONNECTED;
            default:
                return ConnectionStatus.LEVEL_CONNECTING;
        }
    }

    /** Hands on the new totals with the difference from the previous ones. */
    public static synchronized void updateByteCount(long in, long out) {
        // E.g. totals of 1000/400 then 1500/1000 give differences of 500/600; the first call diffs
        // against 0, so it reports the full totals.
        long diffIn = in - mLastIn;
        long diffOut = out - mLastOut;
        mLastIn = in;
        mLastOut = out;
        for (ByteCountListener listener : byteCountListeners) {
            listener.updateByteCount(in, out, diffIn, diffOut);
        }
    }

    /**
     * Records the UUID for getLastConnectedVPNProfile and tells every state listener; the state
     * and level stay unchanged.
     */
    public static void setConnectedVPN(String uuid) {
        mLastConnectedVpn = uuid;
        for (StateListener listener : stateListeners) {
            listener.setConnectedVPN(uuid);
        }
    }

    public static String getLastConnectedVPNProfile() {
        return mLastConnectedVpn;
    }

    public static boolean isVPNActive() {
        // True for connecting and paused as well as connected; before any update the level is
        // LEVEL_NOTCONNECTED, so this returns false.
        return mLastLevel != ConnectionStatus.LEVEL_NOTCONNECTED;
    }

    /** The last state with its message; empty before any state. */
    public static String getLastCleanLogMessage(Context context) {
        if (mLastState == null) {
            return "";
        }
        // E.g. "CONNECTED" with message "ok" gives "CONNECTED: ok", and an empty message gives
        // just "CONNECTED"; the context is not used.
        return mLastStateMessage.isEmpty() ? mLastState : mLastState + ": " + mLastStateMessage;
    }
}
