package com.zalravex.app.business.home.media.ffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * Runs ffmpeg command lines ("-i in.mp4 ... out.jpg") with the ffmpeg binary in the app's files
 * directory, on a background thread; callbacks come on the main thread.
 */
public class FfmpegExecutor {

    private final File binary;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public FfmpegExecutor(Context context) {
        binary = new File(context.getFilesDir(), "ffmpeg");
    }

    public void setLoadListener(ExecutorLoadListener listener) {
        if (binary.exists() && (binary.canExecute() || binary.setExecutable(true))) {
            listener.onLoadSuccess();
        } else {
            listener.onLoadFailure("ffmpeg binary not found: " + binary.getPath());
        }
    }

    public void execute(final String command, final ExecutorCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final StringBuilder output = new StringBuilder();
                boolean success;
                try {
                    String[] args = command.trim().split("\\s+");
                    String[] cmd = new String[args.length + 1];
                    cmd[0] = binary.getPath();
                    System.arraycopy(args, 0, cmd, 1, args.length);
                    Process process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        output.append(line).append('\n');
                        final String progress = line;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onExecProgress(progress);
                            }
                        });
                    }
                    success = process.waitFor() == 0;
                } catch (Exception e) {
                    output.append(e.getMessage());
                    success = false;
                }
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
