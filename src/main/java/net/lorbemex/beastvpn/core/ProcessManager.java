package net.lorbemex.beastvpn.core;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Runs the local tunnel program, shipped in the assets, from the app's files dir.
 */
public class ProcessManager {
    private static final String PROGRAM = "tunnel";
    private Process mProcess;

    /** Copies the program out of the assets once and makes it executable. */
    public static void checkAndExtract(Context context) {
        File program = new File(context.getFilesDir(), PROGRAM);
        // An existing file is never replaced, so a changed asset needs the old file removed first.
        if (program.exists()) {
            return;
        }
        try (InputStream in = context.getAssets().open(PROGRAM);
             OutputStream out = new FileOutputStream(program)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Log.e("ProcessManager", "Tunnel program not extracted", e);
        }
        program.setExecutable(true);
    }

    /** Runs the program, its output into the log file, until it ends. */
    public void start(Context context) {
        File dir = context.getFilesDir();
        // The program gets Constants.LOCAL_PORT as its only argument.
        ProcessBuilder builder = new ProcessBuilder(new File(dir, PROGRAM).getPath(), Constants.LOCAL_PORT)
                .directory(dir)
                .redirectErrorStream(true)
                .redirectOutput(new File(dir.getPath() + Constants.LOG));
        try {
            Process process;
            // Held while the program starts, so that stop() can't come between its start and mProcess.
            synchronized (this) {
                process = mProcess = builder.start();
            }
            // Blocks the calling thread until the program ends or is destroyed.
            process.waitFor();
        } catch (IOException | InterruptedException e) {
            Log.e("ProcessManager", "Tunnel program failed", e);
        }
    }

    public synchronized void stop(Context context) {
        if (mProcess != null) {
            // destroy ends the process, and the waitFor in start then returns.
            mProcess.destroy();
        }
    }
}
