/*
 * Opens shared preferences in multi-process mode, so the default file, named after the package
 * plus "_preferences", can be read from several processes.
 */
package net.lorbemex.beastvpn.core;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {
	    
	static SharedPreferences getSharedPreferencesMulti(String name, Context context) {
	    int mode = Context.MODE_MULTI_PROCESS;
	    return context.getSharedPreferences(name, mode); 
	}
	
	public static SharedPreferences getDefaultSharedPreferences(Context context) {
	    return getSharedPreferencesMulti(
	            context.getPackageName() + "_preferences", context);
	}
}
