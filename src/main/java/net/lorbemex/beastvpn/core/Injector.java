/*
 * Runs one proxy exchange per run() call, on the caller's thread: it opens a socket to the host
 * and port in Config, writes the payload, then logs reply lines until the server closes. stop()
 * may be called from another thread. mRunning and mSocket are volatile so that stop() sees the
 * socket and run() sees the flag.
 */
package net.lorbemex.beastvpn.core;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;

/**
 * The injector: connects to the Config's proxy, sends the payload and logs each line of the reply.
 */
public class Injector implements Runnable, Loggable {
    private final Config mConfig;
    /**
     * Starts as the Config's payload; run reads it only when it writes, so setPayload affects any
     * run that has not written yet.
     */
    private String mPayload;
    private volatile boolean mRunning;
    private volatile Socket mSocket;

    public Injector(Config config) {
        mConfig = config;
        mPayload = config.getPayload();
    }

    public void setPayload(String payload) {
        mPayload = payload;
    }

    public boolean isRunning() {
        return mRunning;
    }

    /**
     * Clears the flag before closing, so the IOException that the close causes inside run is not
     * logged as a server error.
     */
    public void stop() {
        mRunning = false;
        try {
            if (mSocket != null) {
                mSocket.close();
            }
        } catch (IOException ignored) {
        }
    }

    @Override
    public void run() {
        mRunning = true;
        String proxy = mConfig.getRemoteProxy();
        int colon = proxy.lastIndexOf(':');
        try (Socket socket = new Socket(proxy.substring(0, colon), Integer.parseInt(proxy.substring(colon + 1)))) {
            mSocket = socket;
            OutputStream out = socket.getOutputStream();
            out.write(mPayload.getBytes());
            out.flush();
            BufferedReader reply = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            for (String line; (line = reply.readLine()) != null; ) {
                onLogReceived(line, Log.INFO, null);
            }
            // Sends the server's end of stream down the same IOException path as a dropped
            // connection, so both are logged at ERROR while still running.
            throw new SocketException("Socket is closed");
        } catch (IOException e) {
            // After stop() the closed socket is expected, not a server error.
            if (mRunning) {
                onLogReceived("Erro no servidor. " + e.getMessage(), Log.ERROR, e);
            }
        } finally {
            // Cleared however run ends, so isRunning reports false afterwards, even after an
            // unchecked exception.
            mRunning = false;
        }
    }

    @Override
    public void onLogReceived(String strLog, int level, Exception err) {
        // Every message goes to logcat under the tag "Injector" at the given level; err is not
        // printed.
        Log.println(level, "Injector", strLog);
    }
}
