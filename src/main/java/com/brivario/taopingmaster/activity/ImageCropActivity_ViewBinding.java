/*
 * Finds the crop view by id in the activity's decor view, or in a given root view, and stores it
 * in the activity's cropView field. unbind() clears that field and can run only once.
 */
package com.brivario.taopingmaster.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gardetro.mylibrary.modules.cropiwa.CropIwaView;
import com.brivario.taopingmaster.R;

public class ImageCropActivity_ViewBinding implements Unbinder {
  private ImageCropActivity target;

  @UiThread
  public ImageCropActivity_ViewBinding(ImageCropActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageCropActivity_ViewBinding(ImageCropActivity target, View source) {
    this.target = target;

    target.cropView = Utils.findRequiredViewAsType(source, R.id.crop_view, "field 'cropView'", CropIwaView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageCropActivity target = this.target;
    // The target is nulled before the field is cleared, so a second unbind() call reaches this
    // check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cropView = null;
  }
}
