/*
 * Binder interface that carries VPN status updates across processes. A caller holding a Proxy
 * writes the interface token and four strings (uuid, state, message, level) into a Parcel and
 * sends it one-way. On the receiving side the Stub checks the token, reads the strings back in the
 * same order and calls newStatus. asInterface returns the local object when the binder lives in
 * the same process, so those callers skip the parcel round trip.
 */
package net.lorbemex.beastvpn.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOpenVPNStatusCallback extends IInterface {
    abstract class Stub extends Binder implements IOpenVPNStatusCallback {
        private static final String DESCRIPTOR = "net.lorbemex.beastvpn.api.IOpenVPNStatusCallback";

        static final int TRANSACTION_newStatus = 1;

        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface in the same
            // process find it in asInterface.
            attachInterface(this, DESCRIPTOR);
        }

        public static IOpenVPNStatusCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A non-null result means the binder is local and can be cast directly; otherwise the
            // remote binder is wrapped in a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IOpenVPNStatusCallback) {
                return (IOpenVPNStatusCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply,
                                  int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_newStatus: {
                    // A parcel whose interface token does not match DESCRIPTOR is rejected here.
                    // The four reads must follow the write order in Proxy.newStatus, or the fields
                    // arrive swapped.
                    data.enforceInterface(DESCRIPTOR);
                    String uuid = data.readString();
                    String state = data.readString();
                    String message = data.readString();
                    String level = data.readString();
                    newStatus(uuid, state, message, level);

                    // Nothing is written to reply because the proxy sends this call one-way.
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IOpenVPNStatusCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void newStatus(String uuid, String state, String message,
                                  String level) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(uuid);
                    _data.writeString(state);
                    _data.writeString(message);
                    _data.writeString(level);

                    // FLAG_ONEWAY returns without waiting for the receiver, so no reply parcel is
                    // passed and exceptions thrown by the remote newStatus do not reach this
                    // caller.
                    mRemote.transact(Stub.TRANSACTION_newStatus, _data, null,
                            IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the parcel to the pool even when transact
                    // throws.
                    _data.recycle();
                }
            }
        }
    }

    void newStatus(String uuid, String state, String message, String level)
            throws RemoteException;
}
