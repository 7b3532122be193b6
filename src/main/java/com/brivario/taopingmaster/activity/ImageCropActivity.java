/*
 * Reads the crop settings from the launching intent, measures the input image without decoding its
 * pixels, and configures a CropIwaView overlay and image from them. A right title-bar click crops
 * to outputPath as a full-quality JPEG and shows a loading dialog. When the save completes, the
 * saved file's size is checked against the minimum. The file is then compressed by Luban into the
 * same directory under the same name, and the activity returns RESULT_OK once compression
 * succeeds. imageSize must be read before adjustOutputSize(). outputFileName is only set in the
 * save listener, before Luban reads it through renameListener.
 */
package com.brivario.taopingmaster.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import butterknife.BindView;

import com.gardetro.mylibrary.gallery.ApkInstaller;
import com.gardetro.mylibrary.modules.cropiwa.CropIwaView;
import com.gardetro.mylibrary.modules.cropiwa.AspectRatio;
import com.gardetro.mylibrary.modules.cropiwa.config.InitialPosition;
import com.gardetro.mylibrary.modules.cropiwa.config.CropIwaSaveConfig;
import com.gardetro.mylibrary.modules.cropiwa.shape.CropIwaOvalShape;
import com.gardetro.mylibrary.modules.cropiwa.shape.CropIwaRectShape;
import com.gardetro.mylibrary.modules.cropiwa.shape.CropIwaShape;
import com.brivario.taopingmaster.R;
import com.brivario.taopingmaster.activity.base.BaseActivity;
import com.brivario.taopingmaster.util.ToastUtils;

import java.io.File;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import top.zibin.luban.OnRenameListener;

public class ImageCropActivity extends BaseActivity {
    @BindView(R.id.crop_view)
    CropIwaView cropView;
    /**
     * outputX and outputY default to 0, which means no fixed output size; they may be shrunk by
     * adjustOutputSize().
     */
    private int outputX; // 输出结果最大宽度
    private int outputY; // 输出结果最大高度
    private int aspectX;
    private int aspectY;
    /**
     * The minimum width and height default to 120. They act twice: as the overlay's minimum crop
     * size, and as the size check on the saved file.
     */
    private int minOutWidth;
    private int minOutHeight;

    private String outputPath; // 输出结果文件路径
    private Uri inputUri; // 输入文件URL
    private boolean isCropOval; // 是否椭圆裁剪
    private boolean isCropShapeScale;
    private int screenWidth;
    /**
     * Set in initCropRatio(): 0.8 for an oval crop and 1 for a rectangle, passed to setCropScale.
     */
    private float cropRatio;
    /**
     * Width and height of the input image, or {0, 0} if reading it threw.
     */
    private int[] imageSize;

    private String outputDir;
    private String outputFileName;

    @Override
    protected int getTitleBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    protected int getStatusBarViewColor() {
        return Color.TRANSPARENT;
    }

    @Override
    protected boolean isStatusBarTintEnabled() {
        return false;
    }

    @Override
    protected boolean isStatusBarFitSystem() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_crop);

        this.inputUri = getIntent().getData();
        this.outputPath = getIntent().getStringExtra("outFilePath");
        this.aspectX = getIntent().getIntExtra("aspectX", 1);
        this.aspectY = getIntent().getIntExtra("aspectY", 1);
        this.outputX = getIntent().getIntExtra("outputX", 0);
        this.outputY = getIntent().getIntExtra("outputY", 0);
        this.minOutWidth = getIntent().getIntExtra("minOutWidth", 120);
        this.minOutHeight = getIntent().getIntExtra("minOutHeight", 120);
        this.isCropOval = getIntent().getBooleanExtra("isCropOval", false);
        this.isCropShapeScale = getIntent().getBooleanExtra("isCropShapeScale", false);
        screenWidth = ApkInstaller.getScreenWidth(this);
        // The size is needed before adjustOutputSize() runs, and the overlay is configured only
        // after both steps.
        imageSize = getImageSizeFromUri(inputUri);
        initCropRatio();
        adjustOutputSize();
        setupCropView();
    }

    @Override
    protected void onTitleBarReady() {
        titleBar.setTitleLeft(R.mipmap.back_white);
        titleBar.setTitleColors(Color.WHITE, 0, 0);
        titleBar.setDividerStyle(false, 0);
        titleBar.getTextRight().setTextColor(Color.WHITE);
        titleBar.setTitleRight("保存");
    }

    private void initCropRatio() {
        if (isCropOval)
            cropRatio = 0.8f;
        else
            cropRatio = 1f;

    }

    // Shrinks one output side so the output keeps the image's aspect ratio
    private void adjustOutputSize() {
        // A zero requested side means no fixed output, so there is nothing to adjust.
        if (outputX == 0 || outputY == 0) return;
        // Square images, and the {0, 0} failure result, are left alone because both ratios would
        // be equal.
        if (imageSize[0] == imageSize[1]) return;
        float rx = (float) imageSize[0] / outputX;
        float ry = (float) imageSize[1] / outputY;
        // If the image is no larger than the requested output on either side, the requested size
        // is kept as is.
        if (rx <= 1 || ry <= 1) return;

        // The side with the larger ratio decides the scale, and the other side is cut to match.
        // Example: image 4000x2000, output 1000x1000 gives rx = 4 and ry = 2, so outputY = 2000 /
        // 4 = 500, for an output of 1000x500 at the image's 2:1 ratio.
        if (rx > ry) {
            outputY = (int) (imageSize[1] / rx);
        } else if (ry > rx) {
            outputX = (int) (imageSize[0] / ry);
        }
    }

    private void setupCropView() {
        // The shape is built from the overlay config and then handed back to that same config
        // through setCropShape.
        CropIwaShape crop = isCropOval ? new CropIwaOvalShape(cropView.configureOverlay()) :
                new CropIwaRectShape(cropView.configureOverlay());
        cropView.configureOverlay()
                .setAspectRatio(new AspectRatio(aspectX, aspectY))  // 设置裁剪视图的宽高比
                .setDynamicCrop(isCropShapeScale)
                .setCropShape(crop)   //  设置裁剪框形状
                .setCropScale(cropRatio)                   // 设置裁剪框占比
                .setMinWidth(minOutWidth)
                .setMinHeight(minOutHeight)
                .apply();
        cropView.configureImage()
                .setImageInitialPosition(InitialPosition.CENTER_CROP)  // 初始化方式
                .setImageTranslationEnabled(true)
                .setImageScaleEnabled(true)
                .setMaxScale(1.0f)
                .setMinScale(0.1f)
                .apply();
        cropView.setImageUri(inputUri);      // 设置图片

        cropView.setCropSaveCompleteListener(saveCompleteListener); // 设置完成裁剪结果监听器
        cropView.setErrorListener(errorListener);    // 设置裁剪失败监听器
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        CropIwaSaveConfig.Builder cropOption = new CropIwaSaveConfig.Builder(Uri.parse("file://" + outputPath)).setCompressFormat(Bitmap.CompressFormat.JPEG).setQuality(100);
        Log.d("ImageCrop", "outputX = " + outputX + ", outputY = " + outputY);
        // A fixed size is set only when both sides are positive. Otherwise the crop is saved
        // without a target size.
        if (outputX > 0 && outputY > 0) {
            cropOption.setSize(outputX, outputY);
        }
        cropView.crop(cropOption.build());
        // The loading dialog is dismissed by either saveCompleteListener or errorListener,
        // whichever the crop view calls.
        showLoading("正在裁剪");
    }

    CropIwaView.CropSaveCompleteListener saveCompleteListener = new CropIwaView.CropSaveCompleteListener() {
        @Override
        public void onCroppedRegionSaved(Uri uri) {
            dismissLoading();
            // The saved file is measured again because the final size depends on the user's crop
            // area and any fixed output size.
            int[] imageSize = getImageSizeFromFile(outputPath);
            Log.d("ImageCrop", "cropimg : w = " + imageSize[0] + ", h = " + imageSize[1]);
            // The check is skipped if either minimum is 0 or negative. On failure the activity
            // stays open so the user can enlarge the area and save again.
            if (minOutWidth > 0 && minOutHeight > 0 && (imageSize[0] < minOutWidth || imageSize[1] < minOutHeight)) {
                ToastUtils.showShortToast("裁剪出的图片尺寸太小，请拉大裁剪区域或重新选择图片");
                return;
            }
            File outputFile = new File(outputPath);
            outputDir = outputFile.getParent();
            outputFileName = outputFile.getName();
            // Luban's ignoreBy(100) leaves files under 100 KB uncompressed. The target dir is the
            // crop file's own directory.
            Luban.with(ImageCropActivity.this)
                .load(outputFile).ignoreBy(100)
                .setTargetDir(outputFile.getParent())
                .setRenameListener(renameListener)
                .setCompressListener(compressListener)
                .launch();
        }
    };

    CropIwaView.ErrorListener errorListener = new CropIwaView.ErrorListener() {

        @Override
        public void onError(Throwable e) {
            dismissLoading();
            ToastUtils.showShortToast(e.getMessage());
        }
    };

    /**
     * Returning the crop file's own name makes Luban write the compressed image back to
     * outputPath, so the caller finds the result at the path it passed in.
     */
    OnRenameListener renameListener = new OnRenameListener() {
        @Override
        public String rename(String s) {
            return outputFileName;
        }
    };

    /**
     * Only onSuccess ends the screen. An error is logged and the activity stays open.
     */
    OnCompressListener compressListener = new OnCompressListener() {
        @Override
        public void onSuccess(File file) {
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onError(Throwable throwable) {
            Log.d("ImageCrop", "luban : " + throwable.getMessage());
        }

        @Override
        public void onStart() {

        }
    };

    /**
     * inJustDecodeBounds reads only the image header, so outWidth and outHeight are filled without
     * allocating a bitmap.
     */
    private int[] getImageSizeFromFile(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeFile(imagePath, options);
            return new int[]{options.outWidth, options.outHeight};
        } catch (Exception e) {
        }
        return new int[]{0, 0};
    }

    /**
     * Same bounds-only read as getImageSizeFromFile, but for a content URI opened through the
     * content resolver. Any exception falls through to {0, 0}.
     */
    private int[] getImageSizeFromUri(Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeStream(getContentResolver().openInputStream(uri), null, options);
            return new int[]{options.outWidth, options.outHeight};
        } catch (Exception e) {
        }
        return new int[]{0, 0};
    }
}
