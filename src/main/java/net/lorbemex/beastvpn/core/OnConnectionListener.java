/*
 * Declares callbacks for a connection starting, given a link and user name, and for it stopping.
 */
package net.lorbemex.beastvpn.core;

public interface OnConnectionListener {

	public void onConnectionStart( String Link, String UserName );
	public void onConnectionStop();
}
