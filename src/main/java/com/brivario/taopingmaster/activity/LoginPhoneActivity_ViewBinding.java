/*
 * Connects LoginPhoneActivity's five view fields and sends clicks on the title, delete icon,
 * agreement row, agreement link and next button to versionClick, delPhone, agreeCheck,
 * userAgreement and next. The agreement row, agreement link and next button are looked up only for
 * their clicks and get no field. Views are required, so the constructor runs after the layout is
 * set, and unbind may run only once.
 */
package com.brivario.taopingmaster.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivario.taopingmaster.R;

public class LoginPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here marks bindings as already released.
   */
  private LoginPhoneActivity target;

  private View viewPhoneDel;

  private View viewAgreeCheck;

  private View viewUserAgreement;

  private View viewNext;

  /**
   * The title is kept because it carries a click listener that unbind must remove.
   */
  private View viewTitle;

  @UiThread
  public LoginPhoneActivity_ViewBinding(LoginPhoneActivity target) {
    // Searches the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginPhoneActivity_ViewBinding(final LoginPhoneActivity target, View source) {
    this.target = target;

    View view;
    // The title is both a field and the hidden tap target, so one lookup feeds both.
    view = Utils.findRequiredView(source, R.id.tv_login_phone_title, "field 'tv_title' and method 'versionClick'");
    target.tv_title = Utils.castView(view, R.id.tv_login_phone_title, "field 'tv_title'", TextView.class);
    viewTitle = view;
    // Clicks dropped by the debouncer never reach versionClick, so they do not add to its tap
    // count.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.versionClick();
      }
    });
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_login_phone_version, "field 'tv_version'", TextView.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_login_phone, "field 'et_phone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_login_phone_del, "field 'iv_phone_del' and method 'delPhone'");
    target.iv_phone_del = Utils.castView(view, R.id.iv_login_phone_del, "field 'iv_phone_del'", ImageView.class);
    viewPhoneDel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.delPhone();
      }
    });
    target.cb_agree = Utils.findRequiredViewAsType(source, R.id.cb_login_phone_agree, "field 'cb_agree'", CheckBox.class);
    // The description names only the method, since no field holds this row.
    view = Utils.findRequiredView(source, R.id.rl_login_phone_agreecheck, "method 'agreeCheck'");
    viewAgreeCheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.agreeCheck();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_phone_useragreement, "method 'userAgreement'");
    viewUserAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.userAgreement();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_phone_next, "method 'next'");
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.next();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginPhoneActivity target = this.target;
    // Calling unbind a second time throws rather than clearing anything again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_version = null;
    target.et_phone = null;
    target.iv_phone_del = null;
    target.cb_agree = null;

    // Each listener is removed before its view reference is dropped, so the views no longer call
    // into the activity.
    viewTitle.setOnClickListener(null);
    viewTitle = null;
    viewPhoneDel.setOnClickListener(null);
    viewPhoneDel = null;
    viewAgreeCheck.setOnClickListener(null);
    viewAgreeCheck = null;
    viewUserAgreement.setOnClickListener(null);
    viewUserAgreement = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}
