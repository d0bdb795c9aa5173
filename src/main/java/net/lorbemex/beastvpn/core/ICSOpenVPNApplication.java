/*
 * Application entry point that runs once per process before other components start. It applies
 * PRNGFixes, registers two notification channels on Android O and later, and creates a
 * StatusListener initialised with the application context.
 */
package net.lorbemex.beastvpn.core;

import android.annotation.TargetApi;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import net.lorbemex.beastvpn.R;

public class ICSOpenVPNApplication extends Application {

    private StatusListener mStatus;
    @Override
    public void onCreate() {
        super.onCreate();
        PRNGFixes.apply();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            createNotificationChannels();

        // The listener is kept in a field so it lives as long as the application object.
        mStatus = new StatusListener();
        mStatus.init(getApplicationContext());
    }


    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannels() {
        // Create the NotificationChannel
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        CharSequence name = getString(R.string.channel_name_background);
        // Notifications refer to their channel by id when posted. This background channel uses
        // minimum importance and no lights, while the status channel below uses default importance
        // with blue lights.
        NotificationChannel mChannel = new NotificationChannel("openvpn_bg", name, NotificationManager.IMPORTANCE_MIN);
        mChannel.setDescription(getString(R.string.channel_description_background));
        mChannel.enableLights(false);
        mChannel.setLightColor(Color.DKGRAY);
        mNotificationManager.createNotificationChannel(mChannel);

        name = getString(R.string.channel_name_status);
        NotificationChannel mChannel2 = new NotificationChannel("openvpn_newstat", name, NotificationManager.IMPORTANCE_DEFAULT);
        mChannel2.setDescription(getString(R.string.channel_description_status));
        mChannel2.enableLights(true);
        mChannel2.setLightColor(Color.BLUE);
        mNotificationManager.createNotificationChannel(mChannel2);

    }

}
