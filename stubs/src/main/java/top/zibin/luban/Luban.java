// Stand-in for Luban: re-encodes a picture as a smaller JPEG off the main thread; files under ignoreBy kB pass through.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Luban {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    public static Builder with(Context context) {
        return new Builder();
    }

    public static class Builder {
        private final Handler main = new Handler(Looper.getMainLooper());
        private File file;
        private int ignoreKb = 100;
        private String targetDir;
        private OnRenameListener renameListener;
        private OnCompressListener compressListener;

        public Builder load(File file) {
            this.file = file;
            return this;
        }

        public Builder ignoreBy(int kb) {
            ignoreKb = kb;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        public Builder setRenameListener(OnRenameListener listener) {
            renameListener = listener;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            compressListener = listener;
            return this;
        }

        public void launch() {
            if (compressListener != null) compressListener.onStart();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final File result = file.length() <= ignoreKb * 1024L ? file : compress();
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (compressListener != null) compressListener.onSuccess(result);
                            }
                        });
                    } catch (final Exception e) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (compressListener != null) compressListener.onError(e);
                            }
                        });
                    }
                }
            }).start();
        }

        /** Halves the picture until its longer side is at most MAX_SIDE, then writes it as JPEG. */
        private File compress() throws IOException {
            // Real Luban picks the sample size from the picture's side ratio and turns JPEGs
            // upright by their EXIF orientation, while this stub keeps the orientation as decoded.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
            if (bitmap == null) throw new IOException("Can't decode " + file);
            // Without a target folder, real Luban writes into a folder under the app's cache
            // directory, which is what it takes the context for; this stub ignores the context and
            // writes next to the source file.
            String dir = targetDir != null ? targetDir : file.getParent();
            String name = renameListener != null ? renameListener.rename(file.getPath())
                    : System.currentTimeMillis() + ".jpg";
            File target = new File(dir, name);
            FileOutputStream out = new FileOutputStream(target);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
            } finally {
                out.close();
            }
            bitmap.recycle();
            return target;
        }
    }
}
