/*
 * Robolectric tests that drive the VPN core through its public entry points and check what an
 * outside observer can see: the tunnel process, its pid and log files, posted notifications,
 * listener callbacks, parse errors and logged messages. The two fields hold the test application
 * and the shadow of its notification manager, which records every notification posted. onChannel
 * searches that record by channel id. Several tests rely on VpnStatus being static, so a state set
 * before a listener exists still reaches it.
 */
package net.lorbemex.beastvpn.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import java.io.File;
import java.io.StringReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.lorbemex.beastvpn.LaunchVPN;
import net.lorbemex.beastvpn.model.Network;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    /**
     * A fresh test instance, and so fresh fields, is created for each test method.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(NotificationManager.class));

    /**
     * Returns the first recorded notification on the given channel, or null when there is none;
     * the tests use null to prove a notification was cancelled.
     */
    private Notification onChannel(String channel) {
        for (Notification notification : notifications.getAllNotifications()) {
            if (notification.getChannelId().equals(channel)) {
                return notification;
            }
        }
        return null;
    }

    @Test
    public void localTunnelRunsWithNotificationUntilDestroyed() throws Exception {
        ProcessManager.checkAndExtract(app);
        // The stored server name is what the ongoing notification must later show as its title.
        Cons.regSharedPref(app, "server_name", "Sample Server 1");
        ServiceController<IntentSurface> surface = Robolectric.buildService(IntentSurface.class,
                new Intent(app, IntentSurface.class).setAction(IntentSurface.ACTION_STARTNOVPN)).create().startCommand(0, 1);
        File pid = new File(app.getFilesDir().getPath() + Constants.PID);
        // The pid file is read only once it has content; reading it earlier could give an empty
        // string, and parseLong would then throw NumberFormatException.
        HomeTest.await(() -> pid.length() > 0);
        // trim drops any trailing newline before parsing; get throws NoSuchElementException if no
        // process has that pid.
        ProcessHandle tunnel = ProcessHandle.of(Long.parseLong(new String(Files.readAllBytes(pid.toPath())).trim())).get();
        assertTrue(tunnel.isAlive());
        Notification ongoing = onChannel("openvpn_bg");
        assertEquals("Sample Server 1", ongoing.extras.getString(Notification.EXTRA_TITLE));
        // FLAG_ONGOING_EVENT is a bit in flags, so it is tested with a mask rather than by
        // equality.
        assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        surface.destroy();
        // Destroying the service must end the tunnel process; the five-second limit turns a hang
        // into a TimeoutException.
        tunnel.onExit().get(5, TimeUnit.SECONDS);
        assertNull(onChannel("openvpn_bg"));
        String log = new String(Files.readAllBytes(new File(app.getFilesDir().getPath() + Constants.LOG).toPath()));
        assertTrue(log.contains("1194"));
    }

    @Test
    public void applicationMakesChannelsAndShowsEachState() {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Neither channel is created by the test, so the application must create both at startup.
        assertNotNull(manager.getNotificationChannel("openvpn_bg"));
        assertNotNull(manager.getNotificationChannel("openvpn_newstat"));
        // A state change alone posts a status notification whose title is the raw state string.
        VpnStatus.updateStateString("RECONNECTING", "");
        assertEquals("RECONNECTING", onChannel("openvpn_newstat").extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void unknownProfileStartsNoVpn() {
        Intent unknown = new Intent().putExtra(LaunchVPN.EXTRA_KEY, "no-such-profile");
        // The activity finishes during setup and starts no other activity.
        assertTrue(Robolectric.buildActivity(LaunchVPN.class, unknown).setup().get().isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        OpenVPNService vpn = Robolectric.buildService(OpenVPNService.class, unknown).create().startCommand(0, 1).get();
        // The service stops itself instead of running with no profile.
        assertTrue(shadowOf(vpn).isStoppedBySelf());
    }

    @Test
    public void stateListenerIsToldAtOnceAndHeldOnce() {
        List<String> states = new ArrayList<>();
        VpnStatus.StateListener listener = new VpnStatus.StateListener() {
            @Override
            public void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level) {
                states.add(state);
            }

            @Override
            public void setConnectedVPN(String uuid) {
            }
        };
        // This state is set before the listener exists, yet it is recorded first, so adding a
        // listener delivers the current state at once.
        VpnStatus.updateStateString("RECONNECTING", "");
        VpnStatus.addStateListener(listener);
        // The second add causes no duplicate, because CONNECTED is recorded only once.
        VpnStatus.addStateListener(listener);
        VpnStatus.updateStateString("CONNECTED", "Sample Server 1");
        VpnStatus.removeStateListener(listener);
        // Sent after removal, so it must not reach the list.
        VpnStatus.updateStateString("NOPROCESS", "");
        assertEquals(Arrays.asList("RECONNECTING", "CONNECTED"), states);
    }

    @Test
    public void configWithoutRemoteIsRefused() throws Exception {
        ConfigParser parser = new ConfigParser();
        // The header and HTTP request contain no remote, which convertProfile must reject.
        parser.parseConfig(new StringReader(Global.CUSTOM_HEADER + "\n" + Global.REQUEST_HTTP));
        assertThrows(ConfigParser.ConfigParseError.class, parser::convertProfile);
    }

    @Test
    public void indexPastTheListsLeavesEntriesEmpty() {
        // Index 2 lies past the stored lists, and the lookups return entries with null fields
        // instead of throwing.
        Network network = Cons.getNetwork(app, 2);
        assertNull(network.getName());
        assertNull(network.getMessage());
        assertNull(Cons.getServer(app, 2).getIp());
    }

    @Test
    public void injectorLogsConnectionError() throws Exception {
        int closedPort;
        // Binding to port 0 takes a free ephemeral port; closing the socket leaves nothing
        // listening there, so connecting to it fails.
        try (ServerSocket server = new ServerSocket(0)) {
            closedPort = server.getLocalPort();
        }
        Config config = new Config();
        config.setRemoteProxy("127.0.0.1:" + closedPort);
        config.setPayload("GET / HTTP/1.1\r\n\r\n");
        List<String> logged = new ArrayList<>();
        new Injector(config) {
            @Override
            public void onLogReceived(String strLog, int level, Exception err) {
                logged.add(strLog);
            }
        }.run();
        // The failure must be logged exactly once, with the server-error prefix and without the
        // "Socket is closed" text.
        assertEquals(1, logged.size());
        assertTrue(logged.get(0).startsWith("Erro no servidor. "));
        assertFalse(logged.get(0).contains("Socket is closed"));
    }
}
