/*
 * Connects LoginPasswordActivity's five view fields to layout views and sends clicks on the delete
 * icon, forgotten-password link and confirm button to delPassword, forgetPassword and confirm.
 * Lookups are required ones, so the constructor must run after the content view is set. unbind
 * clears the fields and listeners and can run only once.
 */
package com.brivario.taopingmaster.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivario.taopingmaster.R;

public class LoginPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here is how a repeated unbind is detected.
   */
  private LoginPasswordActivity target;

  /**
   * Clicked views are kept so unbind can remove their listeners.
   */
  private View viewPasswordDel;

  private View viewForgetPassword;

  private View viewConfirm;

  @UiThread
  public LoginPasswordActivity_ViewBinding(LoginPasswordActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginPasswordActivity_ViewBinding(final LoginPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_login_password_title, "field 'tv_title'", TextView.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_login_password, "field 'et_password'", EditText.class);
    // One lookup serves both the field and the click method, and the description names both for
    // the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.iv_login_password_del, "field 'iv_password_del' and method 'delPassword'");
    target.iv_password_del = Utils.castView(view, R.id.iv_login_password_del, "field 'iv_password_del'", ImageView.class);
    viewPasswordDel = view;
    // The debouncing listener drops a click that follows another too quickly, so a double tap does
    // not run a handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.delPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_password_forgetpsd, "field 'tv_forgetpsd' and method 'forgetPassword'");
    target.tv_forgetpsd = Utils.castView(view, R.id.tv_login_password_forgetpsd, "field 'tv_forgetpsd'", TextView.class);
    viewForgetPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.forgetPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_password_confirm, "field 'tv_confirm' and method 'confirm'");
    target.tv_confirm = Utils.castView(view, R.id.tv_login_password_confirm, "field 'tv_confirm'", TextView.class);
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
    LoginPasswordActivity target = this.target;
    // Calling unbind a second time throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.et_password = null;
    target.iv_password_del = null;
    target.tv_forgetpsd = null;
    target.tv_confirm = null;

    // Listeners are removed before the view references are dropped, so the views stop calling into
    // the activity.
    viewPasswordDel.setOnClickListener(null);
    viewPasswordDel = null;
    viewForgetPassword.setOnClickListener(null);
    viewForgetPassword = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
