package net.lorbemex.beastvpn.core;

/**
 * The level of a VPN state.
 */
public enum ConnectionStatus {
    LEVEL_CONNECTED,
    LEVEL_VPNPAUSED,
    LEVEL_CONNECTING,
    /**
     * VpnStatus.isVPNActive counts every level except this one as active.
     */
    LEVEL_NOTCONNECTED
}
