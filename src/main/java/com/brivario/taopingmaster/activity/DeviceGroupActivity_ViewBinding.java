/*
 * Binds DeviceGroupActivity's title, count and grid fields to their layout views, and clears them
 * on unbind.
 */
package com.brivario.taopingmaster.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivario.taopingmaster.R;

public class DeviceGroupActivity_ViewBinding implements Unbinder {
  private DeviceGroupActivity target;

  @UiThread
  public DeviceGroupActivity_ViewBinding(DeviceGroupActivity target) {
    // The single-argument form looks the views up in the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceGroupActivity_ViewBinding(DeviceGroupActivity target, View source) {
    this.target = target;

    // Each lookup is required, so the layout must contain all three ids with matching view types.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_devgroup_title, "field 'tv_title'", TextView.class);
    target.tv_devnum = Utils.findRequiredViewAsType(source, R.id.tv_devgroup_devnum, "field 'tv_devnum'", TextView.class);
    target.rv_dgroup = Utils.findRequiredViewAsType(source, R.id.rv_devgroup, "field 'rv_dgroup'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceGroupActivity target = this.target;
    // A second unbind throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_devnum = null;
    target.rv_dgroup = null;
  }
}
