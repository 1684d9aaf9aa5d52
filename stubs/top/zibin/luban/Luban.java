// Stand-in for the Luban image compressor (not served by the registries). A picture larger than the
// ignore size is scaled so that its long side is at most 1280 px and saved as a JPEG (quality 60) in
// the target folder; a small or undecodable one is returned as it is.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Luban {
    private final Context context;
    private final List<File> sources = new ArrayList<File>();
    private String targetDir;
    private int ignoreKb = 100;
    private OnCompressListener listener;

    private Luban(Context context) {
        this.context = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(File file) { sources.add(file); return this; }

    public Luban load(String path) { sources.add(new File(path)); return this; }

    public Luban load(List<String> paths) {
        for (String path : paths) sources.add(new File(path));
        return this;
    }

    public Luban ignoreBy(int sizeKb) { ignoreKb = sizeKb; return this; }

    public Luban setTargetDir(String dir) { targetDir = dir; return this; }

    public Luban setCompressListener(OnCompressListener listener) { this.listener = listener; return this; }

    /** Compresses every source on the calling thread. */
    public List<File> get() throws IOException {
        List<File> out = new ArrayList<File>();
        for (File source : sources) out.add(compress(source));
        return out;
    }

    /** Compresses on a worker thread and reports each file to the listener on the main thread. */
    public void launch() {
        final Handler main = new Handler(Looper.getMainLooper());
        for (final File source : sources) {
            if (listener != null) listener.onStart();
            // Each file gets its own thread here, so compressions run at the same time and results
            // can reach the listener in any order; the library instead runs them one after another
            // on a serial executor.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final File result = compress(source);
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) listener.onSuccess(result);
                            }
                        });
                    } catch (final IOException e) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) listener.onError(e);
                            }
                        });
                    }
                }
            }).start();
        }
    }

    private File compress(File source) throws IOException {
        if (!source.exists()) throw new IOException("no such file " + source);
        if (source.length() <= ignoreKb * 1024L) return source;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), bounds);
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > 1280) sample *= 2;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        // The decoded picture is saved without applying its EXIF orientation, unlike the library,
        // which turns a JPEG upright before writing it.
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) return source;
        File dir = new File(targetDir != null ? targetDir : context.getCacheDir().getAbsolutePath());
        if (!dir.exists() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        File target = new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg");
        FileOutputStream stream = new FileOutputStream(target);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
        } finally {
            stream.close();
            bitmap.recycle();
        }
        return target;
    }
}
