/*
 * Binds PaySafeActivity's switch and modify row by id, from the activity's decor view or a given
 * source view. Clicks on the row are routed to modifyPassword, and unbind clears both fields and
 * the click listener.
 */
package com.brivario.taopingmaster.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.brivario.taopingmaster.R;

public class PaySafeActivity_ViewBinding implements Unbinder {
    private PaySafeActivity target;

    private View viewModifyPassword;

    @UiThread
    public PaySafeActivity_ViewBinding(PaySafeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PaySafeActivity_ViewBinding(final PaySafeActivity target, View source) {
        this.target = target;

        View view;
        target.switchButton = Utils.findRequiredViewAsType(source, R.id.sb_pay_safe, "field 'switchButton'", SwitchButton.class);
        // A single lookup backs both the rl_modify_psd field and its click handler; a missing id
        // fails with this description.
        view = Utils.findRequiredView(source, R.id.rl_paysafe_modify_password, "field 'rl_modify_psd' and method 'modifyPassword'");
        target.rl_modify_psd = Utils.castView(view, R.id.rl_paysafe_modify_password, "field 'rl_modify_psd'", RelativeLayout.class);
        viewModifyPassword = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.modifyPassword();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PaySafeActivity target = this.target;
        // Unbinding twice throws, because target is nulled the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.switchButton = null;
        target.rl_modify_psd = null;

        // Detaching the listener drops its reference to the activity.
        viewModifyPassword.setOnClickListener(null);
        viewModifyPassword = null;
    }
}
