/*
 * Runs a background service that, on its start action, shows a notification and starts a
 * ProcessManager. When the service is destroyed it stops that manager and removes the
 * notification.
 */
package net.lorbemex.beastvpn.core;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public class IntentSurface extends IntentService {
		
    public static final String ACTION_STARTNOVPN 	= "net.lorbemex.beastvpn.core.action.STARTNOVPN";
    
    private ProcessManager processManager = new ProcessManager();

    public IntentSurface() {
        super("IntentSurface");
    }

    /**
     * Builds an explicit intent carrying the start action, the only action onHandleIntent acts on.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, IntentSurface.class);
        intent.setAction(ACTION_STARTNOVPN);
        context.startService(intent);        
    }

    /** Handler Thread **/
    @Override
    protected void onHandleIntent(Intent intent) {
        // Null intents and any other action are ignored.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_STARTNOVPN.equals(action)) {
                handleStart();
            }
        }
    }

    private void handleStart() {
    	Utility.showNotification(this);
    	
    	processManager.start(this);
    }


    /**
     * IntentService destroys itself once its queued intents are handled, so this runs after
     * handleStart returns.
     */
    @Override
    public void onDestroy() {
    	processManager.stop(this);
    	
    	Utility.removeNotification(this);
    	
        super.onDestroy();
        
    }    
}
