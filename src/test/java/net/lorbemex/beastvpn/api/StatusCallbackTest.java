/*
 * Checks the binder plumbing of IOpenVPNStatusCallback. asInterface must return the stub itself
 * for a local binder and a distinct proxy otherwise, and newStatus must arrive with its four
 * strings either way. A parcel carrying another interface token must be refused. The received list
 * records each call in order.
 */
package net.lorbemex.beastvpn.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatusCallbackTest {
    private final List<List<String>> received = new ArrayList<>();
    private final IOpenVPNStatusCallback.Stub callback = new IOpenVPNStatusCallback.Stub() {
        @Override
        public void newStatus(String uuid, String state, String message, String level) {
            received.add(Arrays.asList(uuid, state, message, level));
        }
    };

    @Test
    public void newStatusReachesStubDirectlyAndThroughProxy() throws RemoteException {
        // A local stub comes back as is, so the next call is a plain method call with no parcel.
        assertSame(callback, IOpenVPNStatusCallback.Stub.asInterface(callback));
        callback.newStatus("uuid", "CONNECTED", "direct", "LEVEL_CONNECTED");

        // Another process's binder: no local interface, so transactions go through the Proxy.
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Forwards into the stub's onTransact, so the parcel the proxy marshals is
                // unpacked by the real stub code.
                return callback.onTransact(code, data, reply, flags);
            }
        };
        IOpenVPNStatusCallback proxy = IOpenVPNStatusCallback.Stub.asInterface(remote);
        // A different object proves the binder had no local interface and a proxy was built.
        assertNotSame(callback, proxy);
        proxy.newStatus("uuid", "NOPROCESS", "proxied", "LEVEL_NOTCONNECTED");

        assertEquals(Arrays.asList(Arrays.asList("uuid", "CONNECTED", "direct", "LEVEL_CONNECTED"),
                Arrays.asList("uuid", "NOPROCESS", "proxied", "LEVEL_NOTCONNECTED")), received);
    }

    @Test
    public void parcelOfAnotherInterfaceIsRefused() {
        Parcel data = Parcel.obtain();
        // The test expects this mismatched token to throw SecurityException before newStatus runs,
        // which leaves received empty.
        data.writeInterfaceToken("another.Interface");
        data.writeString("uuid");
        data.setDataPosition(0);
        assertThrows(SecurityException.class, () -> callback.onTransact(1, data, null, 0));
        assertEquals(0, received.size());
        // Parcels come from a pool and are returned to it with recycle.
        data.recycle();
    }
}
