/*
 * Started service that runs an Injector against a proxy on a given server. onStartCommand reads
 * the server_ip extra and builds a Config with remote proxy ip:8080 and the stored payload. It
 * wraps that Config in an Injector subclass that stops the service when the log shows an
 * established connection or a closed socket. The injector then runs on a new thread started from
 * an AsyncTask. onDestroy stops the injector if it is still running, and binding returns null.
 */
package net.lorbemex.beastvpn.core;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import net.lorbemex.beastvpn.activities.DisconnectVPN;

public class IOpenVpn extends Service {
    Injector injector;
    private String ip;
    Config conf;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            this.ip = intent.getStringExtra("server_ip");
            conf = new Config();
            makeConfig();
            setInjector(new Injector(conf) {
                @Override
                public void onLogReceived(String s, int i, Exception e) {
                    super.onLogReceived(s, i, e);
                    // Either log line ends this service, and onDestroy then stops the injector.
                    // Every log line is also written to logcat.
                    if (s.contains("HTTP/1.0 200 Connection established")){
                        IOpenVpn.this.stopSelf();
                    }
                    else if (s.contains("Erro no servidor. Socket is closed")){
                        IOpenVpn.this.stopSelf();
                    }
                    Log.i("sandy", s);
                }
            });
            // The payload comes from the same preference key used in makeConfig; an unset key
            // gives an empty string.
            injector.setPayload(Cons.getSharedPref(this, "payload"));
        }
        catch (Exception e) {
            stopSelf();
        }
        // Runs even when setup failed, in which case injector can be null and the thread fails.
        new Asynk().execute();
        // With START_NOT_STICKY the system does not restart the service after killing it; a new
        // start needs a new intent.
        return START_NOT_STICKY;
    }


@Override
public void onDestroy() {
    super.onDestroy();
    try {
        // Wrapped in try so that destroying the service when setup failed, with injector null,
        // does not crash.
        if (injector.isRunning()) {
            injector.stop();
        }
    }catch (Exception e){}
}


    public void disConnectVPN(){
        ActivityManager manager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        // OpenVPNService is stopped only when the running-services list includes it by class name.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if ("net.lorbemex.beastvpn.core.OpenVPNService".equals(service.service.getClassName())) {
                Intent intent = new Intent(this, OpenVPNService.class);
                stopService(intent);
            }
        }
    }


    public void killProcess(){
        try {
            Intent intent = new Intent(this, DisconnectVPN.class);
            // An activity started from a service context has no task to join, so
            // FLAG_ACTIVITY_NEW_TASK is needed.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }catch (Exception e){
            Log.d("halakauie",e.getMessage());
        }

    }

    private void makeConfig() {
        String remoteProxy = ip + ":"+ "8080";
        conf.setRemoteProxy(remoteProxy );
        conf.setPayload(Cons.getSharedPref(this,"payload"));
    }

    public void setInjector(Injector injector){
        this.injector = injector;
    }

     class Asynk extends AsyncTask<String , String , String > {

         @Override
         protected String doInBackground(String... strings) {
             // doInBackground only starts a new thread and returns at once, so the injector runs
             // on that thread rather than on the AsyncTask worker.
             new Thread(injector).start();
             return null;
         }
     }
}
