/*
 * Connects SelectAddressActivity's annotated fields and click handlers to the views of its layout,
 * and undoes that in unbind. The constructor finds each view by id, failing if one is missing or
 * of the wrong type, and attaches debouncing listeners that call save, back and search. The three
 * clicked views are kept so unbind can detach their listeners.
 */
package com.brivario.taopingmaster.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.brivario.taopingmaster.R;

public class SelectAddressActivity_ViewBinding implements Unbinder {
  private SelectAddressActivity target;

  private View viewSearch;

  private View viewSave;

  private View viewBack;

  @UiThread
  public SelectAddressActivity_ViewBinding(SelectAddressActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectAddressActivity_ViewBinding(final SelectAddressActivity target, View source) {
    this.target = target;

    View view;
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapview_select_address, "field 'mMapView'", MapView.class);
    target.iv_point = Utils.findRequiredViewAsType(source, R.id.iv_point_select_address, "field 'iv_point'", ImageView.class);
    target.ll_addressInfo = Utils.findRequiredViewAsType(source, R.id.ll_select_address_info, "field 'll_addressInfo'", LinearLayout.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_select_address_name, "field 'tv_name'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_select_address_adr, "field 'tv_address'", TextView.class);
    // The save view is both the tv_save field and the save click target, so it is found once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.tv_select_address_save, "field 'tv_save' and method 'save'");
    target.tv_save = Utils.castView(view, R.id.tv_select_address_save, "field 'tv_save'", TextView.class);
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.save();
      }
    });
    // The back and search views are click targets only and have no field in the activity.
    view = Utils.findRequiredView(source, R.id.rl_select_address_back, "method 'back'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_address_search, "method 'search'");
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.search();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectAddressActivity target = this.target;
    // A second unbind fails, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.iv_point = null;
    target.ll_addressInfo = null;
    target.tv_name = null;
    target.tv_address = null;
    target.tv_save = null;

    // Removing the listeners stops these views from holding references to the activity.
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
  }
}
