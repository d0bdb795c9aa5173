/*
 * RemoteException subtype that adds nothing but a fixed serialization id.
 */
package net.lorbemex.beastvpn.api;

import android.os.RemoteException;

public class SecurityRemoteException extends RemoteException {
    private static final long serialVersionUID = 1L;
}
