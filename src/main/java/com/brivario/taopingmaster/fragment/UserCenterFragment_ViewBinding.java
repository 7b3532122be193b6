/*
 * Connects UserCenterFragment's fields and click methods to the views of its layout. The
 * constructor looks up each view by id, casts it to the field's type and assigns it onto the
 * target. For each of the seven clickable views it attaches a DebouncingOnClickListener that
 * forwards to the matching method. Those views are also kept in fields so unbind can detach their
 * listeners, and unbind may run only once for each binding.
 */
package com.brivario.taopingmaster.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brivario.taopingmaster.R;

public class UserCenterFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null and uses that null to detect a second call.
   */
  private UserCenterFragment target;

  /**
   * Clickable views are held only so unbind can remove their listeners.
   */
  private View viewOrderItem;

  private View viewBalance;

  private View viewMessage;

  private View viewOrderLook;

  private View viewSetting;

  private View viewUserInfoEdit;

  private View viewWithdraw;

  @UiThread
  public UserCenterFragment_ViewBinding(final UserCenterFragment target, View source) {
    this.target = target;

    View view;
    target.sdv_usericon = Utils.findRequiredViewAsType(source, R.id.sdv_fm_usercenter_usericon, "field 'sdv_usericon'", SimpleDraweeView.class);
    target.tv_username = Utils.findRequiredViewAsType(source, R.id.tv_fm_usercenter_username, "field 'tv_username'", TextView.class);
    target.tv_balance = Utils.findRequiredViewAsType(source, R.id.tv_fm_usercenter_balance, "field 'tv_balance'", TextView.class);
    // The order item is both a field and a click target, so it is found once and then cast rather
    // than looked up twice.
    view = Utils.findRequiredView(source, R.id.ll_usercenter_order_item, "field 'll_order_item' and method 'orderList'");
    target.ll_order_item = Utils.castView(view, R.id.ll_usercenter_order_item, "field 'll_order_item'", LinearLayout.class);
    viewOrderItem = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a double tap
    // does not run orderList twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.orderList();
      }
    });
    target.tv_order_status = Utils.findRequiredViewAsType(source, R.id.tv_fm_usercenter_order_status, "field 'tv_order_status'", TextView.class);
    target.tv_order_newhint = Utils.findRequiredViewAsType(source, R.id.tv_fm_usercenter_order_newhint, "field 'tv_order_newhint'", TextView.class);
    target.tv_order_newname = Utils.findRequiredViewAsType(source, R.id.tv_fm_usercenter_order_newname, "field 'tv_order_newname'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_fm_usercenter_order_look, "field 'tv_order_look' and method 'orderLook'");
    target.tv_order_look = Utils.castView(view, R.id.tv_fm_usercenter_order_look, "field 'tv_order_look'", TextView.class);
    viewOrderLook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.orderLook();
      }
    });
    // Views that are only click targets get no field on the target; if one is missing, the error
    // text names just the method.
    view = Utils.findRequiredView(source, R.id.tv_fm_usercenter_setting, "method 'setting'");
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.setting();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fm_usercenter_userinfo_edit, "method 'userInfo'");
    viewUserInfoEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.userInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fm_usercenter_balance, "method 'moneyInfo'");
    viewBalance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.moneyInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fm_usercenter_withdraw, "method 'btnWithDraw'");
    viewWithdraw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnWithDraw();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fm_usercenter_message, "method 'message'");
    viewMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.message();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCenterFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sdv_usericon = null;
    target.tv_username = null;
    target.tv_balance = null;
    target.ll_order_item = null;
    target.tv_order_status = null;
    target.tv_order_newhint = null;
    target.tv_order_newname = null;
    target.tv_order_look = null;

    // Listeners are removed so the views no longer reach the fragment through the anonymous
    // listener classes after unbinding.
    viewOrderItem.setOnClickListener(null);
    viewOrderItem = null;
    viewOrderLook.setOnClickListener(null);
    viewOrderLook = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
    viewUserInfoEdit.setOnClickListener(null);
    viewUserInfoEdit = null;
    viewBalance.setOnClickListener(null);
    viewBalance = null;
    viewWithdraw.setOnClickListener(null);
    viewWithdraw = null;
    viewMessage.setOnClickListener(null);
    viewMessage = null;
  }
}
