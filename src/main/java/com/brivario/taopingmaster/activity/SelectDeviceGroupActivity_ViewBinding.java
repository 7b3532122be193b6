/*
 * Connects SelectDeviceGroupActivity's annotated fields to views found by id under a source view,
 * and routes confirm-button clicks to confirm() through a DebouncingOnClickListener. unbind nulls
 * those fields and removes the click listener.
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

public class SelectDeviceGroupActivity_ViewBinding implements Unbinder {
  private SelectDeviceGroupActivity target;

  private View viewConfirm;

  @UiThread
  public SelectDeviceGroupActivity_ViewBinding(SelectDeviceGroupActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectDeviceGroupActivity_ViewBinding(final SelectDeviceGroupActivity target,
      View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_seldevgroup_title, "field 'tv_title'", TextView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", LoadingLayout.class);
    target.rv_dgroup = Utils.findRequiredViewAsType(source, R.id.rv_seldevgroup, "field 'rv_dgroup'", RecyclerView.class);
    // One lookup serves both the tv_confirm field and the click binding, and the view is kept so
    // unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.tv_seldevgroup_confirm, "field 'tv_confirm' and method 'confirm'");
    target.tv_confirm = Utils.castView(view, R.id.tv_seldevgroup_confirm, "field 'tv_confirm'", TextView.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectDeviceGroupActivity target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.loadingLayout = null;
    target.rv_dgroup = null;
    target.tv_confirm = null;

    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
