// Stand-in for CropIwa: shows the image centre-cropped under a fixed centred frame and saves the region under the frame.
package com.gardetro.mylibrary.modules.cropiwa;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.gardetro.mylibrary.modules.cropiwa.config.CropIwaImageViewConfig;
import com.gardetro.mylibrary.modules.cropiwa.config.CropIwaOverlayConfig;
import com.gardetro.mylibrary.modules.cropiwa.config.CropIwaSaveConfig;
import com.gardetro.mylibrary.modules.cropiwa.shape.CropIwaShape;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Unlike the library view, this stub handles no touch, so the image can't be moved or zoomed and
 * the frame can't be dragged, whatever the configs ask for.
 */
public class CropIwaView extends View {
    private final CropIwaOverlayConfig overlayConfig = new CropIwaOverlayConfig(this);
    private final CropIwaImageViewConfig imageConfig = new CropIwaImageViewConfig();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private Uri imageUri;
    private CropSaveCompleteListener saveCompleteListener;
    private ErrorListener errorListener;

    public interface CropSaveCompleteListener {
        void onCroppedRegionSaved(Uri bitmapUri);
    }

    public interface ErrorListener {
        void onError(Throwable e);
    }

    public CropIwaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
        framePaint.setColor(Color.WHITE);
    }

    public CropIwaOverlayConfig configureOverlay() {
        return overlayConfig;
    }

    public CropIwaImageViewConfig configureImage() {
        return imageConfig;
    }

    public void setCropSaveCompleteListener(CropSaveCompleteListener listener) {
        saveCompleteListener = listener;
    }

    public void setErrorListener(ErrorListener listener) {
        errorListener = listener;
    }

    /** Loads the picture; one that can't be read is reported when crop is asked for. */
    public void setImageUri(Uri uri) {
        imageUri = uri;
        bitmap = null;
        try {
            InputStream in = getContext().getContentResolver().openInputStream(uri);
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException | RuntimeException e) {
            bitmap = null;
        }
        invalidate();
    }

    /** Writes the region under the frame, shrunk to fit the save config's size, off the main thread. */
    public void crop(final CropIwaSaveConfig config) {
        final Bitmap source = bitmap;
        final RectF region = source != null ? regionInImage(source) : null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (source == null) throw new IOException("Can't read the image " + imageUri);
                    Rect r = new Rect();
                    region.round(r);
                    r.intersect(0, 0, source.getWidth(), source.getHeight());
                    Bitmap out = Bitmap.createBitmap(source, r.left, r.top, r.width(), r.height());
                    if (config.getWidth() > 0 && config.getHeight() > 0) {
                        float scale = Math.min((float) config.getWidth() / out.getWidth(), (float) config.getHeight() / out.getHeight());
                        if (scale < 1) {
                            out = Bitmap.createScaledBitmap(out, Math.max(1, Math.round(out.getWidth() * scale)),
                                    Math.max(1, Math.round(out.getHeight() * scale)), true);
                        }
                    }
                    OutputStream os = getContext().getContentResolver().openOutputStream(config.getDstUri());
                    try {
                        out.compress(config.getCompressFormat(), config.getQuality(), os);
                    } finally {
                        os.close();
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (saveCompleteListener != null) saveCompleteListener.onCroppedRegionSaved(config.getDstUri());
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (errorListener != null) errorListener.onError(e);
                        }
                    });
                }
            }
        }).start();
    }

    /** The frame: the largest centred rect of the aspect ratio in a w x h area, times the crop scale. */
    private RectF frame(float w, float h) {
        float ratio = overlayConfig.getAspectRatio().getRatio();
        float fw = Math.min(w, h * ratio) * overlayConfig.getCropScale();
        float fh = fw / ratio;
        return new RectF((w - fw) / 2, (h - fh) / 2, (w + fw) / 2, (h + fh) / 2);
    }

    /** Image to view matrix for centre-crop; an unmeasured view counts as the image's own size. */
    private Matrix imageMatrix(Bitmap source) {
        float vw = getWidth() > 0 ? getWidth() : source.getWidth();
        float vh = getHeight() > 0 ? getHeight() : source.getHeight();
        float scale = Math.max(vw / source.getWidth(), vh / source.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((vw - source.getWidth() * scale) / 2, (vh - source.getHeight() * scale) / 2);
        return matrix;
    }

    private RectF regionInImage(Bitmap source) {
        Matrix inverse = new Matrix();
        imageMatrix(source).invert(inverse);
        RectF region = frame(getWidth() > 0 ? getWidth() : source.getWidth(), getHeight() > 0 ? getHeight() : source.getHeight());
        inverse.mapRect(region);
        return region;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) return;
        canvas.drawBitmap(bitmap, imageMatrix(bitmap), null);
        RectF frame = frame(getWidth(), getHeight());
        CropIwaShape shape = overlayConfig.getCropShape();
        if (shape != null) shape.draw(canvas, frame, framePaint);
        else canvas.drawRect(frame, framePaint);
    }
}
