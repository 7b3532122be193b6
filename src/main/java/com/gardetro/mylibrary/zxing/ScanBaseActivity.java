/*
 * Shows a camera preview beneath the activity's own layout, with a viewfinder overlay, and tries
 * to decode a QR code from each preview frame. initScan adds both views and asks for the camera
 * permission. The camera opens on grant or on resume, and the preview starts once both camera and
 * surface exist, whichever comes second. A decoded frame clears scanning and calls onScanResult;
 * the subclass then frees the camera with handleScanSuccess or resumes decoding with
 * handleScanFailure, and onPause frees it as well.
 */
package com.gardetro.mylibrary.zxing;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.gardetro.mylibrary.base.BaseActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * 二维码扫描页基类：相机预览铺在页面布局之下，逐帧识别二维码，识别到后在主线程回调onScanResult。
 * 子类在setContentView之后调用initScan；识别结果不可用时调用handleScanFailure继续扫描。
 */
public abstract class ScanBaseActivity extends BaseActivity implements Camera.PreviewCallback, SurfaceHolder.Callback {

    Camera camera;
    private int cameraId;
    private SurfaceView surfaceView;
    /**
     * True between surfaceCreated and surfaceDestroyed; it tells openCamera whether the preview
     * can start now or must wait for surfaceCreated.
     */
    private boolean surfaceReady;
    /**
     * Decoding gate: set by initScan and handleScanFailure, and cleared after a hit so that one
     * result is reported at a time.
     */
    private boolean scanning;
    private final QRCodeReader reader = new QRCodeReader();

    protected abstract void onScanResult(String result);

    /**
     * @param cameraId   摄像头id，0为后置
     * @param hint       扫描框下方的提示
     * @param scanLine   在扫描框内自上而下移动的扫描线
     * @param frame      扫描框图片，为null时用frameColor画四个角
     * @param frameColor 扫描框四角颜色
     * @param frameSize  扫描框边长(px)
     */
    protected void initScan(int cameraId, String hint, Bitmap scanLine, Bitmap frame, int frameColor, int frameSize) {
        this.cameraId = cameraId;
        ViewGroup content = findViewById(android.R.id.content);
        surfaceView = new SurfaceView(this);
        surfaceView.getHolder().addCallback(this);
        // Index 0 puts the preview behind the layout already set, and the viewfinder at index 1
        // lands between the two. initScan must therefore follow setContentView for the page's
        // views to stay on top.
        content.addView(surfaceView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        content.addView(new ViewfinderView(this, hint, scanLine, frame, frameColor, frameSize), 1,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        scanning = true;
        checkPermissions(new String[]{Manifest.permission.CAMERA});
    }

    @Override
    protected void onPermissionsGranted() {
        openCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // surfaceView is null until initScan, so an earlier resume opens nothing; without the
        // permission, opening waits for onPermissionsGranted.
        if (surfaceView != null && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera serves one client at a time, so it is freed on each pause and opened again in
        // onResume.
        releaseCamera();
    }

    private void openCamera() {
        // onResume and onPermissionsGranted can both arrive, so a camera already held is not
        // opened a second time.
        if (camera != null) {
            return;
        }
        camera = Camera.open(cameraId);
        camera.setDisplayOrientation(90);  // 页面固定竖屏
        camera.setPreviewCallback(this);
        if (surfaceReady) {
            startPreview();
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is detached before stopping, so no frame is delivered for a camera that
            // is about to be released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }

    /**
     * 预览帧在打开相机的主线程送达，识别也在此进行；识别到一次后暂停，直到handleScanFailure
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (!scanning) {
            return;
        }
        // With the default NV21 format, the first width*height bytes are the luminance plane,
        // which the source reads whole, uncropped and unmirrored.
        Camera.Size size = cam.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            // Cleared before the callback, so frames that arrive while the subclass handles the
            // result are skipped.
            scanning = false;
            onScanResult(result.getText());
        } catch (ReaderException e) {
            // 本帧没有可识别的二维码，等下一帧
        } finally {
            reader.reset();
        }
    }

    /**
     * 识别结果已被接受：停止扫描并关闭相机
     */
    protected void handleScanSuccess() {
        // scanning stays false, so if onResume reopens the camera, frames are still not decoded
        // until handleScanFailure.
        releaseCamera();
    }

    /**
     * 识别结果不可用：继续扫描
     */
    protected void handleScanFailure() {
        scanning = true;
    }

    /**
     * 取景框：框外半透明遮罩、扫描框、移动的扫描线和提示文字
     */
    private static class ViewfinderView extends View {
        private String hint;
        private Bitmap scanLine;
        private Bitmap frame;
        private int frameColor;
        private int frameSize;
        private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Rect rect = new Rect();

        ViewfinderView(Context context, String hint, Bitmap scanLine, Bitmap frame, int frameColor, int frameSize) {
            super(context);
            this.hint = hint;
            this.scanLine = scanLine;
            this.frame = frame;
            this.frameColor = frameColor;
            this.frameSize = frameSize;
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
            paint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int w = getWidth();
            int h = getHeight();
            // The frame is centred: a 1080x1920 view with frameSize 600 gives rect (240, 660, 840,
            // 1260).
            rect.set((w - frameSize) / 2, (h - frameSize) / 2, (w + frameSize) / 2, (h + frameSize) / 2);
            paint.setColor(0x60000000);
            // Four bands above, below, left and right of the frame are dimmed, leaving the frame
            // itself clear.
            canvas.drawRect(0, 0, w, rect.top, paint);
            canvas.drawRect(0, rect.bottom, w, h, paint);
            canvas.drawRect(0, rect.top, rect.left, rect.bottom, paint);
            canvas.drawRect(rect.right, rect.top, w, rect.bottom, paint);

            if (frame != null) {
                canvas.drawBitmap(frame, null, rect, paint);
            } else {
                // Corner arms are a tenth of the frame long and a sixtieth thick, at least 2 px:
                // that is 60 by 10 for frameSize 600.
                int len = frameSize / 10;
                int t = Math.max(frameSize / 60, 2);
                paint.setColor(frameColor);
                canvas.drawRect(rect.left, rect.top, rect.left + len, rect.top + t, paint);
                canvas.drawRect(rect.left, rect.top, rect.left + t, rect.top + len, paint);
                canvas.drawRect(rect.right - len, rect.top, rect.right, rect.top + t, paint);
                canvas.drawRect(rect.right - t, rect.top, rect.right, rect.top + len, paint);
                canvas.drawRect(rect.left, rect.bottom - t, rect.left + len, rect.bottom, paint);
                canvas.drawRect(rect.left, rect.bottom - len, rect.left + t, rect.bottom, paint);
                canvas.drawRect(rect.right - len, rect.bottom - t, rect.right, rect.bottom, paint);
                canvas.drawRect(rect.right - t, rect.bottom - len, rect.right, rect.bottom, paint);
            }

            if (scanLine != null && frameSize > 0) {
                // 约2秒从框顶走到框底
                int y = rect.top + (int) (SystemClock.uptimeMillis() % 2000 * frameSize / 2000);
                canvas.drawBitmap(scanLine, null, new Rect(rect.left, y, rect.right, y + scanLine.getHeight()), paint);
            }

            if (hint != null) {
                paint.setColor(Color.WHITE);
                // The hint is centred under the frame, with its baseline two text sizes below the
                // frame's bottom edge.
                canvas.drawText(hint, w / 2, rect.bottom + paint.getTextSize() * 2, paint);
            }
            // Queues another draw of the frame area in 20 ms, which keeps the scan line moving
            // while the view is drawn.
            postInvalidateDelayed(20, rect.left, rect.top, rect.right, rect.bottom);
        }
    }
}
