/*
 * Connects SettingActivity's two label fields to views found by id, and wires the about,
 * safe-center, bind-WeChat and exit rows to aboutTP, safeCenter, bindWX and exit. Each click goes
 * through a DebouncingOnClickListener. Every clickable view is kept in a field so that unbind can
 * remove its listener. unbind must run only once: it nulls the activity's fields, detaches the
 * four listeners and clears the stored views.
 */
package com.brivario.taopingmaster.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivario.taopingmaster.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View viewAboutTP;

  private View viewSafeCenter;

  private View viewBindWX;

  private View viewExit;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds the view by id and casts it to the given type, with the field
    // name in its failure message.
    target.tv_bindwx_right = Utils.findRequiredViewAsType(source, R.id.tv_setting_bindwx_right, "field 'tv_bindwx_right'", TextView.class);
    target.tv_abouttp_right = Utils.findRequiredViewAsType(source, R.id.tv_setting_abouttp_right, "field 'tv_abouttp_right'", TextView.class);
    // A click-only binding: the view is not stored on the activity, only here for unbind.
    view = Utils.findRequiredView(source, R.id.rl_setting_abouttp, "method 'aboutTP'");
    viewAboutTP = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.aboutTP();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting_safecenter, "method 'safeCenter'");
    viewSafeCenter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.safeCenter();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting_bindwx, "method 'bindWX'");
    viewBindWX = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bindWX();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting_exit, "method 'exit'");
    viewExit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.exit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_bindwx_right = null;
    target.tv_abouttp_right = null;

    // Detaching each listener drops the listener's reference to the activity.
    viewAboutTP.setOnClickListener(null);
    viewAboutTP = null;
    viewSafeCenter.setOnClickListener(null);
    viewSafeCenter = null;
    viewBindWX.setOnClickListener(null);
    viewBindWX = null;
    viewExit.setOnClickListener(null);
    viewExit = null;
  }
}
