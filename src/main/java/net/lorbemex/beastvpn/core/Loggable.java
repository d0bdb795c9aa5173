/*
 * Declares a callback that receives a log message, its level and an exception.
 */
package net.lorbemex.beastvpn.core;

public interface Loggable {
	   public void onLogReceived( String strLog, int level, Exception err );
}
