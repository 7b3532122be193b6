/*
 * Binds DeviceGroupDetailActivity's title, status, loading and list fields to their layout views,
 * and routes taps on the putaway view to its putaway method. unbind clears the fields and removes
 * that click listener.
 */
package com.brivario.taopingmaster.activity;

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

public class DeviceGroupDetailActivity_ViewBinding implements Unbinder {
  private DeviceGroupDetailActivity target;

  private View viewPutaway;

  @UiThread
  public DeviceGroupDetailActivity_ViewBinding(DeviceGroupDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceGroupDetailActivity_ViewBinding(final DeviceGroupDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup needs the layout to contain the id with a matching view type.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_devgroup_detail_title, "field 'tv_title'", TextView.class);
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_devgroup_detail_status, "field 'tv_status'", TextView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", LoadingLayout.class);
    target.rv_device = Utils.findRequiredViewAsType(source, R.id.rv_devgroup_device, "field 'rv_device'", RecyclerView.class);
    // The putaway view is kept in a field so that unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.tv_devgroup_detail_putaway, "method 'putaway'");
    viewPutaway = view;
    // Taps go through DebouncingOnClickListener, which then calls the activity's putaway method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.putaway();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceGroupDetailActivity target = this.target;
    // Bindings can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_status = null;
    target.loadingLayout = null;
    target.rv_device = null;

    // Detaching the listener drops the anonymous class's reference to the activity.
    viewPutaway.setOnClickListener(null);
    viewPutaway = null;
  }
}
