/*
 * Builds and posts notifications through NotificationManager. The tunnel notification uses id 1,
 * is ongoing, is titled with the "server_name" preference, and is removed by id. StatusListener
 * posts its state notices through notify with id 2. Posting again with the same id replaces the
 * earlier notification.
 */
package net.lorbemex.beastvpn.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * The app's notifications: the ongoing one of the local tunnel, and the shared way to post one.
 */
public class Utility {
    private static final int TUNNEL_NOTIFICATION = 1;

    public static void showNotification(Context context) {
        notify(context, "openvpn_bg", TUNNEL_NOTIFICATION, Cons.getSharedPref(context, "server_name"),
                "Tunnel running", true);
    }

    public static void removeNotification(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .cancel(TUNNEL_NOTIFICATION);
    }

    static void notify(Context context, String channel, int id, String title, String text, boolean ongoing) {
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(android.R.drawable.ic_lock_lock)
                .setContentTitle(title)
                .setContentText(text)
                .setOngoing(ongoing);
        // Notification channels exist from Android O on; earlier versions have no setChannelId.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(channel);
        }
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .notify(id, builder.build());
    }
}
