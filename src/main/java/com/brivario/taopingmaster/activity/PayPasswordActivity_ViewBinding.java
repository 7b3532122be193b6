/*
 * Butter Knife binder for PayPasswordActivity. Its constructor looks up each annotated view by id
 * in the source view, assigns it to the activity's fields, and wires the forget link's click to
 * forgetPassword. unbind later nulls those fields and removes the listener.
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

public class PayPasswordActivity_ViewBinding implements Unbinder {
    private PayPasswordActivity target;

    private View viewForget;

    @UiThread
    public PayPasswordActivity_ViewBinding(PayPasswordActivity target) {
        // With only the activity given, the window's decor view is the root that is searched, so
        // setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PayPasswordActivity_ViewBinding(final PayPasswordActivity target, View source) {
        this.target = target;

        View view;
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_paypassword_title, "field 'tv_title'", TextView.class);
        target.tv_hint = Utils.findRequiredViewAsType(source, R.id.tv_paypassword_hint, "field 'tv_hint'", TextView.class);
        // One lookup serves both the tv_forget field and the click handler; the description string
        // appears in the error if the id is missing.
        view = Utils.findRequiredView(source, R.id.tv_paypassword_forget, "field 'tv_forget' and method 'forgetPassword'");
        target.tv_forget = Utils.castView(view, R.id.tv_paypassword_forget, "field 'tv_forget'", TextView.class);
        viewForget = view;
        // The debouncing listener ignores rapid repeat clicks, so the reset screen is not opened
        // twice by one tap burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.forgetPassword();
            }
        });
        target.rl_codearea = Utils.findRequiredViewAsType(source, R.id.rl_paypassword_codearea, "field 'rl_codearea'", RelativeLayout.class);
        target.passwordCodeView = Utils.findRequiredViewAsType(source, R.id.psdcodeview_paypassword, "field 'passwordCodeView'", PasswordCodeView.class);
        target.keyboardView = Utils.findRequiredViewAsType(source, R.id.virtualkeyboardview_paypassword, "field 'keyboardView'", VirtualKeyboardView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PayPasswordActivity target = this.target;
        // A second call throws because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_title = null;
        target.tv_hint = null;
        target.tv_forget = null;
        target.rl_codearea = null;
        target.passwordCodeView = null;
        target.keyboardView = null;

        // Removing the listener releases the anonymous class that holds the activity.
        viewForget.setOnClickListener(null);
        viewForget = null;
    }
}
