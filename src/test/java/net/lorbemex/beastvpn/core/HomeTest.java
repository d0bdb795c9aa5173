/*
 * Drives Home through MainActivity under Robolectric the way the system would. Started activities
 * and services are taken off ShadowApplication's queues and built by hand, and results are fed
 * back through shadows. The tests cover the initial screen, stored spinner choices, connect and
 * disconnect, refused permission, missing credentials, byte totals and the injector. Background
 * work reaches the UI only through the main looper, so checks wait with await.
 */
package net.lorbemex.beastvpn.core;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import net.lorbemex.beastvpn.LaunchVPN;
import net.lorbemex.beastvpn.R;
import net.lorbemex.beastvpn.activities.DisconnectVPN;
import net.lorbemex.beastvpn.activities.MainActivity;
import net.lorbemex.beastvpn.fragments.Home;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

/** Home's jobs, driven as the system drives the app: each started activity and service forwarded. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private Application app;
    /**
     * Queues of every activity and service the app started or stopped; each getNext call removes
     * one entry, and each peek leaves it in place.
     */
    private ShadowApplication started;
    /**
     * Set by launch, and tearDown closes whichever activity is current, so every test must call
     * launch.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        started = shadowOf(app);
        // VpnStatus is static and outlives each test: start every one disconnected.
        VpnStatus.updateStateString("NOPROCESS", "");
    }

    @After
    public void tearDown() {
        // Runs after each test, so the next test starts with a fresh activity.
        controller.pause().stop().destroy();
    }

    /** Idles the main looper, where Home's threads post, until done or two seconds pass. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds of a 20 ms sleep plus 20 ms of looper time, about two seconds; it
        // returns without failing on timeout, so callers assert afterwards.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            // The real sleep gives worker threads time to post, and idleFor then runs what they
            // posted.
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private MainActivity launch() {
        // setup runs create, start, post-create, resume and visible, so Home is attached and its
        // views exist.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    private String text(int id) {
        return ((TextView) controller.get().findViewById(id)).getText().toString();
    }

    private void type(int id, String text) {
        ((EditText) controller.get().findViewById(id)).setText(text);
    }

    private void press() {
        controller.get().findViewById(R.id.btn_connect).performClick();
    }

    /** Types the credentials, presses CONNECT, answers the permission prompt; returns the service started. */
    private Intent connect(int permission) throws InterruptedException {
        type(R.id.username, "user");
        type(R.id.password, "secret");
        press();
        // The click's effects arrive asynchronously, so this waits until the launch activity is
        // queued without taking it off.
        await(() -> started.peekNextStartedActivity() != null);
        // Connecting first starts the IntentSurface service, ahead of the VPN itself.
        assertEquals(IntentSurface.class.getName(), started.getNextStartedService().getComponent().getClassName());
        // Builds a real LaunchVPN from the queued launch intent, which carries the profile UUID;
        // its onCreate queues the consent request.
        LaunchVPN launcher = Robolectric.buildActivity(LaunchVPN.class, started.getNextStartedActivity()).setup().get();
        // This is the consent request LaunchVPN started in onCreate.
        Intent prompt = started.getNextStartedActivity();
        // Delivers the answer as the system would, so it reaches LaunchVPN.onActivityResult with
        // the request code of that intent.
        shadowOf(launcher).receiveResult(prompt, permission, null);
        // On RESULT_OK this is the OpenVPNService start; on refusal no service starts and this is
        // null.
        return started.getNextStartedService();
    }

    private ServiceController<OpenVPNService> connected() throws InterruptedException {
        // create plus startCommand run onStartCommand with the intent LaunchVPN built, which
        // carries the profile UUID.
        ServiceController<OpenVPNService> vpn =
                Robolectric.buildService(OpenVPNService.class, connect(Activity.RESULT_OK)).create().startCommand(0, 1);
        // The button label turns to DISCONNECT once the connected state reaches Home.
        await(() -> text(R.id.btn_connect).equals("DISCONNECT"));
        return vpn;
    }

    @Test
    public void startShowsServersNetworksMessageAndVersion() {
        MainActivity home = launch();
        Spinner servers = home.findViewById(R.id.spin_server);
        Spinner networks = home.findViewById(R.id.spin_network);
        // Two entries each, matching the two server and two network entries in Global's profile.
        assertEquals(2, servers.getCount());
        assertEquals("Sample Server 2", servers.getItemAtPosition(1));
        assertEquals(2, networks.getCount());
        assertEquals("Sample Network B", networks.getItemAtPosition(1));
        // With default selections, the message comes from the first network entry and the version
        // from the version entry.
        assertEquals("Network A: direct HTTP tunnel", text(R.id.txtmessage));
        assertEquals("Config Version 1.0.3", text(R.id.txtversion));
        assertEquals("CONNECT", text(R.id.btn_connect));
    }

    @Test
    public void chosenServerAndNetworkAreStoredAndRestored() throws Exception {
        MainActivity home = launch();
        ((Spinner) home.findViewById(R.id.spin_server)).setSelection(1);
        ((Spinner) home.findViewById(R.id.spin_network)).setSelection(1);
        // Indexes are stored as strings, e.g. "1" for the second item, once the selection event
        // has run on the looper.
        await(() -> Cons.getSharedPref(home, "network").equals("1"));
        assertEquals("1", Cons.getSharedPref(home, "server"));
        assertEquals("Network B: host header", text(R.id.txtmessage));

        // Destroys the activity and relaunches it without saved state, so the selections must come
        // back from preferences.
        controller.pause().stop().destroy();
        MainActivity again = launch();
        assertEquals(1, ((Spinner) again.findViewById(R.id.spin_server)).getSelectedItemPosition());
        assertEquals(1, ((Spinner) again.findViewById(R.id.spin_network)).getSelectedItemPosition());
        assertEquals("Network B: host header", text(R.id.txtmessage));
    }

    @Test
    public void connectSavesProfileAndRunsVpn() throws Exception {
        launch();
        connected();
        // The clean message starts with the state, followed by ": message" when there is one.
        assertTrue(VpnStatus.getLastCleanLogMessage(app).startsWith("CONNECTED"));
        // A fresh ProfileManager reads from disk rather than the singleton's map, so this proves
        // the profile was both saved and listed.
        assertEquals("192.0.2.10", new ProfileManager(app).getProfileByName("Sample Server 1").mServerName);
    }

    @Test
    public void connectWithoutUserNameOrPasswordStartsNothing() throws Exception {
        launch();
        // Both fields are empty, and the username check comes first.
        press();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Username is not define", ShadowToast.getTextOfLatestToast());
        type(R.id.username, "user");
        press();
        // Counts toasts, since the latest text alone cannot tell the second toast from the first.
        await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Password is not define", ShadowToast.getTextOfLatestToast());
        // Neither LaunchVPN nor any service was started.
        assertNull(started.getNextStartedActivity());
        assertNull(started.getNextStartedService());
    }

    @Test
    public void refusedPermissionStartsNoVpn() throws Exception {
        launch();
        // No OpenVPNService start follows a refusal, so connect returns null.
        assertNull(connect(Activity.RESULT_CANCELED));
        // The refusal state carries an empty message, so the clean message is the state alone.
        assertEquals("USER_VPN_PERMISSION_CANCELLED", VpnStatus.getLastCleanLogMessage(app));
        // Lets the state change reach Home before the button is read.
        shadowOf(getMainLooper()).idle();
        assertEquals("CONNECT", text(R.id.btn_connect));
    }

    @Test
    public void disconnectStopsTunnelAndVpn() throws Exception {
        launch();
        ServiceController<OpenVPNService> vpn = connected();
        // Pressing the button while connected disconnects.
        press();
        await(() -> started.peekNextStartedActivity() != null);
        // IntentSurface is stopped first; only then is DisconnectVPN queued.
        assertEquals(IntentSurface.class.getName(), started.getNextStoppedService().getComponent().getClassName());
        Intent disconnect = started.getNextStartedActivity();
        assertEquals(DisconnectVPN.class.getName(), disconnect.getComponent().getClassName());
        // Running DisconnectVPN stops OpenVPNService, as the next assertion checks.
        Robolectric.buildActivity(DisconnectVPN.class, disconnect).setup();
        assertEquals(OpenVPNService.class.getName(), started.getNextStoppedService().getComponent().getClassName());
        // The stop is only recorded by the shadow, so onDestroy is run by hand here.
        vpn.destroy();
        await(() -> text(R.id.btn_connect).equals("CONNECT"));
        assertEquals("NOPROCESS", VpnStatus.getLastCleanLogMessage(app));
        assertEquals("CONNECT", text(R.id.btn_connect));
    }

    @Test
    public void byteTotalsShowAsDifferences() throws Exception {
        launch();
        VpnStatus.updateByteCount(1000, 400);
        await(() -> !text(R.id.bytes_in).equals("0") && !text(R.id.bytes_out).equals("0"));
        // The labels show differences, not totals: 1500 - 1000 = 500 in and 1000 - 400 = 600 out.
        VpnStatus.updateByteCount(1500, 1000);
        await(() -> text(R.id.bytes_in).equals("500") && text(R.id.bytes_out).equals("600"));
        assertEquals("500", text(R.id.bytes_in));
        assertEquals("600", text(R.id.bytes_out));
    }

    @Test
    public void injectorSendsPayloadAndStopsOnReplyOrClosedSocket() throws Exception {
        MainActivity activity = launch();
        Home home = (Home) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // Points the injector at loopback, where the server below listens on 8080, the port the
        // injector is expected to use.
        Cons.regSharedPref(activity, "ip", "127.0.0.1");
        String payload = "CONNECT example.com:443 HTTP/1.0\r\n\r\n";
        home.savePayload(payload);
        // Backlog 1, loopback only; the 10-second accept timeout fails the test instead of hanging
        // if no connection comes.
        try (ServerSocket server = new ServerSocket(8080, 1, InetAddress.getLoopbackAddress())) {
            server.setSoTimeout(10000);
            // Two rounds: in one the server replies, in the other (null) it closes without a
            // reply.
            for (String reply : new String[] {"HTTP/1.0 200 Connection established\r\n\r\n", null}) {
                home.startInjector();
                // startInjector queues the IOpenVpn service; running its start command makes it
                // connect.
                IOpenVpn injector = Robolectric.buildService(IOpenVpn.class, started.getNextStartedService())
                        .create().startCommand(0, 1).get();
                Socket client = server.accept();
                byte[] received = new byte[payload.length()];
                // readFully blocks until exactly the payload's length has arrived, so a short
                // write fails the test with an EOF.
                new DataInputStream(client.getInputStream()).readFully(received);
                assertEquals(payload, new String(received));
                if (reply != null) {
                    client.getOutputStream().write(reply.getBytes());
                } else {
                    client.close();
                }
                // The service must stop itself in both rounds, after reading the reply or on the
                // closed socket.
                await(() -> shadowOf(injector).isStoppedBySelf());
                assertTrue(shadowOf(injector).isStoppedBySelf());
                // In the null round the socket is already closed, and a second close does nothing.
                client.close();
            }
        }
        // From the service, killProcess opens the disconnect screen.
        Robolectric.buildService(IOpenVpn.class).create().get().killProcess();
        // killProcess starts DisconnectVPN rather than stopping anything itself.
        assertEquals(DisconnectVPN.class.getName(), started.getNextStartedActivity().getComponent().getClassName());
    }
}
