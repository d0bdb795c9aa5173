/*
 * Declares controls for a VPN connection: pausing for a given reason, resuming, reacting to
 * network changes, reconnecting and stopping, plus a callback that reports whether it should be
 * running.
 */
package net.lorbemex.beastvpn.core;

public interface OpenVPNManagement {

    public enum pauseReason {
        noNetwork,
        userPause,
        screenOff,
    }

    public interface PausedStateCallback {
        boolean shouldBeRunning();
    }

    abstract void pause(pauseReason reason);

    abstract void resume();

    abstract void networkChange(boolean sameNetwork);

    abstract void setPauseCallback(PausedStateCallback callback);

    abstract void reconnect();

	public boolean stopVPN(boolean replaceConnection);

	public static final int mBytecountInterval = 2;

}
