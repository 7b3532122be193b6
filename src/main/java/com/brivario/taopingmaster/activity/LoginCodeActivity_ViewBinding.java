/*
 * Binds six views of LoginCodeActivity into its fields and routes debounced clicks on the get-code
 * text to getCode(). unbind() nulls every bound field, removes that click listener, and throws if
 * called a second time.
 */
package com.brivario.taopingmaster.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivario.taopingmaster.R;
import com.brivario.taopingmaster.view.payview.PasswordCodeView;
import com.brivario.taopingmaster.view.payview.VirtualKeyboardView;

public class LoginCodeActivity_ViewBinding implements Unbinder {
  private LoginCodeActivity target;

  private View viewGetCode;

  @UiThread
  public LoginCodeActivity_ViewBinding(LoginCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginCodeActivity_ViewBinding(final LoginCodeActivity target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_login_code_title, "field 'tv_title'", TextView.class);
    target.tv_hint = Utils.findRequiredViewAsType(source, R.id.tv_login_code_hint, "field 'tv_hint'", TextView.class);
    // The get-code view is both a bound field and the click source, so it is found once and then
    // cast, and the error message names both uses.
    view = Utils.findRequiredView(source, R.id.tv_login_code_getcode, "field 'tv_getcode' and method 'getCode'");
    target.tv_getcode = Utils.castView(view, R.id.tv_login_code_getcode, "field 'tv_getcode'", TextView.class);
    // Kept so unbind() can detach the click listener from this exact view.
    viewGetCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getCode();
      }
    });
    target.rl_codearea = Utils.findRequiredViewAsType(source, R.id.rl_login_code_codearea, "field 'rl_codearea'", RelativeLayout.class);
    target.psdCodeView = Utils.findRequiredViewAsType(source, R.id.psdcodeview_logincode, "field 'psdCodeView'", PasswordCodeView.class);
    target.keyboardView = Utils.findRequiredViewAsType(source, R.id.virtualkeyboardview_logincode, "field 'keyboardView'", VirtualKeyboardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginCodeActivity target = this.target;
    // The target is nulled before the fields are cleared, so only the first unbind() call gets
    // past this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_hint = null;
    target.tv_getcode = null;
    target.rl_codearea = null;
    target.psdCodeView = null;
    target.keyboardView = null;

    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
  }
}
