/*
 * setLoadListener makes sure the binary exists, calling load when it is missing, makes it
 * executable if needed, and reports to the listener synchronously on the calling thread. execute
 * puts the binary path in front of the arguments, runs the process on a new thread with stderr
 * merged into stdout, posts each output line as progress, and finally posts success or failure
 * with the whole output. Running execute before a successful load makes the process start fail,
 * and that is reported through onExecFailure with the exception message.
 */
package com.zalravex.app.business.home.media.ffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.InputStreamReader;

/**
 * Runs ffmpeg with an argument list ({"-i", "in.mp4", ..., "out.jpg"}, a path with spaces stays one
 * argument) with the ffmpeg binary in the app's files directory, on a background thread; callbacks
 * come on the main thread. Loading puts the system's ffmpeg there when it is missing.
 */
public class FfmpegExecutor {

    private final File binary;
    /**
     * Bound to the main looper so every callback runs on the UI thread, whichever thread posts it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public FfmpegExecutor(Context context) {
        binary = new File(context.getFilesDir(), "ffmpeg");
    }

    public void setLoadListener(ExecutorLoadListener listener) {
        if (!binary.exists()) {
            load();
        }
        // canExecute short-circuits, so setExecutable is only tried when the file cannot already
        // run; if that fails too, failure is reported.
        if (binary.exists() && (binary.canExecute() || binary.setExecutable(true))) {
            listener.onLoadSuccess();
        } else {
            listener.onLoadFailure("ffmpeg binary not found: " + binary.getPath());
        }
    }

    /** Copies the system's ffmpeg (the first on the PATH: Debian's ffmpeg package here) into the files directory. */
    private void load() {
        // String.valueOf stops an unset PATH from throwing here; each entry is then checked for an
        // executable named ffmpeg.
        for (String dir : String.valueOf(System.getenv("PATH")).split(File.pathSeparator)) {
            File found = new File(dir, "ffmpeg");
            if (!found.canExecute()) {
                continue;
            }
            // Both streams are closed by try-with-resources, and the target file is overwritten if
            // it exists.
            try (InputStream in = new FileInputStream(found); OutputStream out = new FileOutputStream(binary)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                // A partial copy is removed so setLoadListener finds no binary and reports
                // failure.
                binary.delete();
            }
            // The search stops after the first executable candidate, even if copying it failed.
            return;
        }
    }

    public void execute(final String[] args, final ExecutorCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final StringBuilder output = new StringBuilder();
                boolean success;
                try {
                    // For example, args {"-i", "in.mp4", "out.jpg"} become {binary path, "-i",
                    // "in.mp4", "out.jpg"}; no shell is used, so a path with spaces stays a single
                    // argument.
                    String[] cmd = new String[args.length + 1];
                    cmd[0] = binary.getPath();
                    System.arraycopy(args, 0, cmd, 1, args.length);
                    // Merging stderr, where ffmpeg writes its log, means one reader drains
                    // everything and the process cannot stall on an unread stderr pipe.
                    Process process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                        String line;
                        while ((line = reader.readLine()) != null) {
                            output.append(line).append('\n');
                            // A final copy of the line is needed so the posted Runnable can
                            // capture it.
                            final String progress = line;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onExecProgress(progress);
                                }
                            });
                        }
                        // waitFor runs only after the output has reached end of stream; only exit
                        // code 0 counts as success.
                        success = process.waitFor() == 0;
                    } finally {
                        // destroy in finally releases the process even if reading throws.
                        process.destroy();
                    }
                } catch (Exception e) {
                    // On an exception, the failure output holds the lines read so far followed by
                    // the exception message.
                    output.append(e.getMessage());
                    success = false;
                }
                // Copied into a final local so the posted Runnable can read it.
                final boolean result = success;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result) {
                            callback.onExecSuccess(output.toString());
                        } else {
                            callback.onExecFailure(output.toString());
                        }
                    }
                });
            }
        }).start();
    }
}
