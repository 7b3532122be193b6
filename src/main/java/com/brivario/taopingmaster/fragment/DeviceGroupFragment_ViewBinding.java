/*
 * Butter Knife binding that fills DeviceGroupFragment's three view fields from the inflated layout
 * and routes clicks on the add button to addDevice. unbind clears those fields and the listener
 * again.
 */
package com.brivario.taopingmaster.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardetro.mylibrary.views.loading.LoadingLayout;
import com.brivario.taopingmaster.R;

public class DeviceGroupFragment_ViewBinding implements Unbinder {
  private DeviceGroupFragment target;

  /**
   * Kept so unbind can detach the click listener from the add button.
   */
  private View viewAddDevice;

  @UiThread
  public DeviceGroupFragment_ViewBinding(final DeviceGroupFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, and the quoted field
    // name appears in the message.
    target.tv_devnum = Utils.findRequiredViewAsType(source, R.id.tv_fm_devgroup_devnum, "field 'tv_devnum'", TextView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", LoadingLayout.class);
    target.rv_dgroup = Utils.findRequiredViewAsType(source, R.id.rv_fm_devgroup, "field 'rv_dgroup'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.sdv_fm_devgroup_add, "method 'addDevice'");
    viewAddDevice = view;
    // DebouncingOnClickListener ignores a repeat click that arrives before the previous one has
    // been handled, so a quick double tap starts a single scan.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addDevice();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceGroupFragment target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_devnum = null;
    target.loadingLayout = null;
    target.rv_dgroup = null;

    viewAddDevice.setOnClickListener(null);
    viewAddDevice = null;
  }
}
