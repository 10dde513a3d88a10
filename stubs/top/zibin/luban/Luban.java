/*
 * Builder collects the file, size threshold, target directory and listener; launch() posts onStart
 * to the main looper, then runs compress() on a new thread and posts onSuccess or onError behind
 * it. compress() first decodes only the bounds to pick a power-of-two sample size (a 5000 px side
 * gives 2, since 2500 ≥ 1280 but 1250 < 1280), then scales the longer side down to 1280 px.
 */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the Luban image compressor (not served here). launch() compresses on a worker
 * thread: a file of at most ignoreBy KB is returned as is; a larger one is decoded, scaled down so
 * its longer side is at most 1280 px, and written as a JPEG into the target directory (the cache
 * directory when none is set). The listener is called on the main thread.
 */
public class Luban {
  private static final int MAX_SIDE = 1280;

  public static Builder with(Context context) {
    return new Builder(context);
  }

  public static class Builder {
    private final Context context;
    private File file;
    private int ignoreKb = 100;
    private String targetDir;
    private OnCompressListener listener;

    Builder(Context context) {
      this.context = context;
    }

    public Builder load(File file) {
      this.file = file;
      return this;
    }

    public Builder ignoreBy(int kb) {
      ignoreKb = kb;
      return this;
    }

    public Builder setTargetDir(String dir) {
      targetDir = dir;
      return this;
    }

    public Builder setCompressListener(OnCompressListener listener) {
      this.listener = listener;
      return this;
    }

    public void launch() {
      Handler main = new Handler(Looper.getMainLooper());
      main.post(() -> {
        if (listener != null) listener.onStart();
      });
      new Thread(() -> {
        try {
          File out = compress();
          main.post(() -> {
            if (listener != null) listener.onSuccess(out);
          });
        } catch (Exception e) {
          main.post(() -> {
            if (listener != null) listener.onError(e);
          });
        }
      }).start();
    }

    private Bitmap decode(BitmapFactory.Options options) throws IOException {
      try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
        return BitmapFactory.decodeStream(in, null, options);
      }
    }

    private File compress() throws IOException {
      if (file == null || !file.isFile()) throw new IOException("no image file: " + file);
      if (file.length() <= ignoreKb * 1024L) return file;
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      decode(options);
      int side = Math.max(options.outWidth, options.outHeight);
      options.inJustDecodeBounds = false;
      options.inSampleSize = 1;
      while (side / (options.inSampleSize * 2) >= MAX_SIDE) options.inSampleSize *= 2;
      Bitmap bitmap = decode(options);
      if (bitmap == null) throw new IOException("not an image: " + file);
      int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
      if (longer > MAX_SIDE) {
        float ratio = (float) MAX_SIDE / longer;
        bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * ratio), Math.round(bitmap.getHeight() * ratio), true);
      }
      File dir = targetDir != null ? new File(targetDir) : context.getCacheDir();
      if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
      File out = new File(dir, "luban_" + System.nanoTime() + ".jpg");
      try (OutputStream os = new FileOutputStream(out)) {
        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 60, os)) throw new IOException("cannot encode " + out);
      }
      return out;
    }
  }
}
