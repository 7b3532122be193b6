package com.gardetro.mylibrary.modules.fresco;

import com.facebook.imagepipeline.decoder.ProgressiveJpegConfig;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;
import com.facebook.imagepipeline.image.QualityInfo;

/**
 * 渐进式展示配置类
 */
public class CustomProgressiveJpegConfig implements ProgressiveJpegConfig {

  /**
   * This method gets the next scan number that has no less quality than the current scan number.
   * The next scan number should always be greater than the current scan number
   *
   * @param scanNumber the current scan number
   * @return next best scan number
   */
  @Override
  public int getNextScanNumberToDecode(int scanNumber) {
    // Decodes every other scan, 1 → 3 → 5, so fewer intermediate images are decoded.
    return scanNumber+2;
  }

  /**
   * Quality info for scan number. Scan number is 1-indexed, 0 represents image producer final
   * image. Scan number can be Integer.MAX_VALUE if quality of image is greater than images in all
   * scans
   *
   * @param scanNumber the current scan number
   * @return the quality info for the current scan
   */
  @Override
  public QualityInfo getQualityInfo(int scanNumber) {
    // Quality equals the scan number. From scan 5 on, the image counts as good enough. It is never
    // marked as full quality.
    return ImmutableQualityInfo.of(scanNumber, scanNumber >= 5, false);
  }
}
