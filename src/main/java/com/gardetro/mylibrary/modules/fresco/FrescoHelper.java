/*
 * Builds the Fresco pipeline configuration and ready-made drawee controllers and requests for
 * loading, resizing, rotating, blurring, caching and prefetching images. getPipeline lazily
 * creates one ImagePipelineConfig with a heap-based memory cache and two disk caches under the app
 * cache directory, then keeps returning it. Each controller builder makes an ImageRequest from a
 * URI, optionally with resize, decode, rotation or blur options, and passes the previous
 * controller so the view can reuse it. cacheBitmap and prefetchImage work on the running pipeline
 * through Fresco's static accessors, so Fresco must already be initialized.
 */
package com.gardetro.mylibrary.modules.fresco;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;

import com.gardetro.mylibrary.modules.blur.BlurPostProcessor;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.internal.Supplier;
import com.facebook.common.references.CloseableReference;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.bitmaps.SimpleBitmapReleaser;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.decoder.SimpleProgressiveJpegConfig;
import com.facebook.imagepipeline.listener.RequestLoggingListener;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.HashSet;
import java.util.Set;

import me.relex.photodraweeview.PhotoDraweeView;

public class FrescoHelper {
  /**
   * Sizes are in bytes, for example 10 * 1024 * 1024 is 10 MiB. buildPipeline uses several of them
   * as disk-cache limits.
   */
  public static final int MEMORY_CACHE_DEFAULT_SIZE = 10 * 1024 * 1024;
  public static final int MEMORY_CACHE_LARGE_SIZE = 20 * 1024 * 1024;
  public static final int MAIN_DISK_DEFAULT_SIZE = 30 * 1024 * 1024;
  public static final int MAIN_DISK_MAX_SIZE = 50 * 1024 * 1024;
  public static final int SMALL_DISK_DEFAULT_SIZE = 10 * 1024 * 1024;
  public static final int SMALL_DISK_LOW_SIZE = 5 * 1024 * 1024;
  /**
   * Names of the directories, inside the app cache directory, for the main and small-image disk
   * caches.
   */
  private static final String MAIN_CACHE_DIR_NAME = "imagepipeline_cache_taoping";
  private static final String SMALL_CACHE_DIR_NAME = "imagepipeline_cache_taoping_small";
  public static final int MEMORY_CACHE_SIZE;
  private static final int MAX_HEAP_SIZE;

  static {
    MAX_HEAP_SIZE = (int) Runtime.getRuntime().maxMemory();
    // One eighth of the maximum heap. Example: a 256 MiB heap gives a 32 MiB bitmap memory cache.
    MEMORY_CACHE_SIZE = MAX_HEAP_SIZE / 8;
  }

  private static ImagePipelineConfig pipeline;

  private FrescoHelper() {
  }

  /**
   * Not synchronized. The config is built from the first caller's context, and later calls return
   * that same instance whatever context they pass.
   */
  public static ImagePipelineConfig getPipeline(Context context) {
    if (pipeline == null) {
      pipeline = buildPipeline(context);
    }
    return pipeline;
  }

  private static ImagePipelineConfig buildPipeline(Context context) {
    // Both the live cache and the evicted-entries queue are capped at MEMORY_CACHE_SIZE bytes,
    // while entry counts and per-entry size are left unbounded.
    final MemoryCacheParams memoryParams = new MemoryCacheParams(
            MEMORY_CACHE_SIZE,     // Max total memory cache size
            Integer.MAX_VALUE,                     // Max entries in the cache
            MEMORY_CACHE_SIZE,     // Max total memory cache size for evicted items
            Integer.MAX_VALUE,                     // Max entries for the evicted items cache
            Integer.MAX_VALUE); // Max size for each entry
    // Always returns the same params object, so the limits stay fixed for the life of the
    // pipeline.
    Supplier<MemoryCacheParams> paramsSupplier =
        new Supplier<MemoryCacheParams>() {
          @Override
          public MemoryCacheParams get() {
            return getMemoryParams();
          }

          public MemoryCacheParams getMemoryParams() {
            return memoryParams;
          }
        };

    // Small-image cache holds up to 50 MiB normally, 10 MiB when disk space is low and 5 MiB when
    // it is very low.
    DiskCacheConfig smallCacheConfig = DiskCacheConfig.newBuilder(context)
            .setBaseDirectoryPath(context.getApplicationContext().getCacheDir())
            .setBaseDirectoryName(SMALL_CACHE_DIR_NAME)
            .setMaxCacheSize(MAIN_DISK_MAX_SIZE)
            .setMaxCacheSizeOnLowDiskSpace(SMALL_DISK_DEFAULT_SIZE)
            .setMaxCacheSizeOnVeryLowDiskSpace(SMALL_DISK_LOW_SIZE)
            .build();
    // Main cache holds up to 50 MiB normally, 30 MiB on low disk space and 10 MiB on very low disk
    // space.
    DiskCacheConfig bigCacheConfig = DiskCacheConfig.newBuilder(context)
            .setBaseDirectoryPath(context.getApplicationContext().getCacheDir())
            .setBaseDirectoryName(MAIN_CACHE_DIR_NAME)
            .setMaxCacheSize(MAIN_DISK_MAX_SIZE)
            .setMaxCacheSizeOnLowDiskSpace(MAIN_DISK_DEFAULT_SIZE)
            .setMaxCacheSizeOnVeryLowDiskSpace(MEMORY_CACHE_DEFAULT_SIZE)
            .build();

    Set<RequestLoggingListener> listeners = new HashSet<>();
    listeners.add(new RequestLoggingListener());
    // Downsampling lets the ResizeOptions set by the builders below shrink images while they
    // decode. Progressive JPEGs use Fresco's simple progressive config.
    return ImagePipelineConfig.newBuilder(context)
            .setBitmapMemoryCacheParamsSupplier(paramsSupplier)
            .setMainDiskCacheConfig(bigCacheConfig)
            .setProgressiveJpegConfig(new SimpleProgressiveJpegConfig())
            .setSmallImageDiskCacheConfig(smallCacheConfig)
            .setDownsampleEnabled(true)
            .build();
  }

  /**
   * Plain load that starts animated images playing as soon as they are ready.
   */
  public static DraweeController buildController(Uri uri) {
    return Fresco.newDraweeControllerBuilder()
            .setUri(uri)
            .setAutoPlayAnimations(true)
            .build();
  }
  /**
   * Decodes at about width by height instead of full size. Passing the old controller lets Fresco
   * reuse it instead of allocating a new one.
   */
  public static DraweeController  buildResizedController(Uri uri
                                                                         , DraweeController oldController
                                                                         , int width
                                                                         , int height) {
    ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
            .setResizeOptions(new ResizeOptions(width, height))
            .build();
    return Fresco.newDraweeControllerBuilder()
            .setOldController(oldController)
            .setImageRequest(imageRequest)
            .build();
  }
  /**
   * Forces the given rotation instead of taking it from the image metadata, and decodes only the
   * preview frame of animated images.
   */
  public static DraweeController buildRotatedController(Uri uri
                                                                         , DraweeController oldController
                                                                         , int width
                                                                         , int height
                                                                         , int rotationAngle) {
    ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
            .setResizeOptions(new ResizeOptions(width, height))
            .setImageDecodeOptions(ImageDecodeOptions.newBuilder().setDecodePreviewFrame(true).setDecodeAllFrames(false).build())
            .setRotationOptions(RotationOptions.forceRotation(rotationAngle))
            .build();
    return Fresco.newDraweeControllerBuilder()
            .setOldController(oldController)
            .setImageRequest(imageRequest)
            .build();
  }

  /**
   * Applies the same resize and preview-frame decoding as buildRotatedController without forcing a
   * rotation, and reports load events to controllerListener.
   */
  public static DraweeController  buildControllerWithOldController(Uri uri
                                                                                     , DraweeController oldController
                                                                                     , int width
                                                                                     , int height
                                                                                     , ControllerListener controllerListener) {
    ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
            .setResizeOptions(new ResizeOptions(width, height))
            .setImageDecodeOptions(ImageDecodeOptions.newBuilder().setDecodePreviewFrame(true).setDecodeAllFrames(false).build())
            .build();
    return Fresco.newDraweeControllerBuilder()
            .setOldController(oldController)
            .setControllerListener(controllerListener)
            .setImageRequest(imageRequest)
            .build();
  }

  /**
   * Shows lowRes first, then replaces it with highRes when that arrives.
   */
  public static DraweeController loadLowThenHighRes(final PhotoDraweeView photoView
                                                         , Uri lowRes
                                                         , Uri highRes) {
    // The zoom matrix stays off until the final image is set.
    photoView.setEnableDraweeMatrix(false);
    PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
    builder.setLowResImageRequest(ImageRequest.fromUri(lowRes));
    builder.setImageRequest(ImageRequest.fromUri(highRes));
    builder.setOldController(photoView.getController());
    builder.setControllerListener(new BaseControllerListener<ImageInfo>() {
      @Override
      public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
        super.onFinalImageSet(id, imageInfo, animatable);
        if (imageInfo == null || photoView == null) {
          return;
        }
        // Dimensions are updated before the matrix is turned back on, so zooming starts from the
        // final image's size. A null imageInfo leaves the matrix disabled.
        photoView.update(imageInfo.getWidth(), imageInfo.getHeight());
        photoView.setEnableDraweeMatrix(true);
      }
    });
    return builder.build();
  }

  public static DraweeController  buildBlurredController(Uri uri
                                                                          , DraweeController oldController
                                                                          , int width
                                                                          , int height
                                                                          , Context context
                                                                          , int blurRadius
                                                                          , int scaleDownSize) {

    // The divisor is at least 2, so the blurred image is always requested at half size or smaller.
    // Example: 800x600 with scaleDownSize 4 asks for 200x150, while 1 becomes 2 and asks for
    // 400x300.
    if (scaleDownSize < 2) scaleDownSize = 2;
    // Sampling 1 is passed to BlurPostProcessor because the resize step already shrinks the image
    // before the blur runs.
    ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
            .setPostprocessor(new BlurPostProcessor(context, blurRadius, 1))                             // 设置高斯模糊和缩放因子
            .setResizeOptions(new ResizeOptions(width / scaleDownSize, height / scaleDownSize))     // 必须设置高斯模糊后的宽高
            .setProgressiveRenderingEnabled(true)
            .build();
    return Fresco.newDraweeControllerBuilder()
            .setImageRequest(imageRequest)
            .setOldController(oldController)
            .build();
  }

  /**
   * Puts an existing bitmap into the bitmap memory cache under the key the pipeline computes for a
   * plain request on the same URI string, so such a request can be served without a fetch.
   */
  public static void cacheBitmap(String uri, Bitmap bitmap) {
    Uri parsedUri = Uri.parse(uri);

    ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(parsedUri)
            .build();
    CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getBitmapCacheKey(imageRequest, uri);
    // SimpleBitmapReleaser recycles the bitmap once the last reference closes, so the caller
    // should not recycle it after handing it over.
    CloseableReference imgRef = CloseableReference.of(
            new CloseableStaticBitmap(
                    bitmap, SimpleBitmapReleaser.getInstance(), ImmutableQualityInfo.FULL_QUALITY, 0));

    // cache() returns a reference of its own. Closing both it and imgRef leaves the cache as the
    // only holder, so the entry can be evicted normally.
    CloseableReference.closeSafely(Fresco.getImagePipelineFactory().getBitmapMemoryCache().cache(cacheKey, imgRef));
    CloseableReference.closeSafely(imgRef);
  }

  /**
   * 异步预加载网络图片
   */
  public static void prefetchImage(Context context, Uri uri, int width, int height,
      BaseBitmapDataSubscriber listener) {
    // Setting FULL_FETCH as the lowest level lets the request go to disk or the network rather
    // than stopping at the caches.
    ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
            .setResizeOptions(new ResizeOptions(width, height))
            .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
            .build();
    // The decoded result reaches listener through an executor that runs on the UI thread,
    // immediately if the call is already there.
    Fresco.getImagePipeline()
            .fetchDecodedImage(imageRequest, context)
            .subscribe(listener, UiThreadImmediateExecutorService.getInstance());
  }

}
