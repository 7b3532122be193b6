/*
 * Finds the Wi-Fi spinner and password field by id under the source view, or under the activity's
 * decor view, and stores them on ChooseWifiActivity. unbind nulls both fields and throws if it is
 * called a second time. No click listeners are set here, so unbind only clears fields.
 */
package com.brivario.taopingmaster.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivario.taopingmaster.R;

public class ChooseWifiActivity_ViewBinding implements Unbinder {
  private ChooseWifiActivity target;

  @UiThread
  public ChooseWifiActivity_ViewBinding(ChooseWifiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseWifiActivity_ViewBinding(ChooseWifiActivity target, View source) {
    this.target = target;

    // Throws if either id is missing or its view is of the wrong type.
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner_choose_wifi, "field 'spinner'", Spinner.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.et_choose_wifi_password, "field 'editText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseWifiActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinner = null;
    target.editText = null;
  }
}
