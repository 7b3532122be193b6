/*
 * Binds the name field and the address and group text views of DeviceBindInfoActivity by id under
 * the source view. It wires clicks on the address, group and finish views to selAddress,
 * selDevGroup and toBind. The clickable views are kept in fields so that unbind can remove their
 * listeners after clearing the activity's view fields. A second unbind throws.
 */
package com.brivario.taopingmaster.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivario.taopingmaster.R;

public class DeviceBindInfoActivity_ViewBinding implements Unbinder {
  private DeviceBindInfoActivity target;

  /**
   * Held only so that unbind can detach the address view's listener.
   */
  private View viewAddress;

  private View viewDevgroup;

  private View viewFinish;

  @UiThread
  public DeviceBindInfoActivity_ViewBinding(DeviceBindInfoActivity target) {
    // Uses the window's decor view as the lookup root, which covers the whole inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceBindInfoActivity_ViewBinding(final DeviceBindInfoActivity target, View source) {
    this.target = target;

    View view;
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_device_bindinfo_name, "field 'et_name'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_device_bindinfo_address, "field 'tv_address' and method 'selAddress'");
    target.tv_address = Utils.castView(view, R.id.tv_device_bindinfo_address, "field 'tv_address'", TextView.class);
    viewAddress = view;
    // The debouncing listener ignores a click that arrives before the previous debounced click has
    // been handled, so a double tap opens the address picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selAddress();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_device_bindinfo_devgroup, "field 'tv_devgroup' and method 'selDevGroup'");
    target.tv_devgroup = Utils.castView(view, R.id.tv_device_bindinfo_devgroup, "field 'tv_devgroup'", TextView.class);
    viewDevgroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selDevGroup();
      }
    });
    // The finish view is bound only for its click, so the activity gets no field for it.
    view = Utils.findRequiredView(source, R.id.tv_device_bindinfo_finish, "method 'toBind'");
    viewFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toBind();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceBindInfoActivity target = this.target;
    // The null target marks bindings that are already cleared, so a second call throws here
    // instead of failing on null listener fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_name = null;
    target.tv_address = null;
    target.tv_devgroup = null;

    // Removing each listener drops the anonymous listener and, with it, the reference to the
    // activity.
    viewAddress.setOnClickListener(null);
    viewAddress = null;
    viewDevgroup.setOnClickListener(null);
    viewDevgroup = null;
    viewFinish.setOnClickListener(null);
    viewFinish = null;
  }
}
