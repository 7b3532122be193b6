/*
 * Binds UserInfoActivity's views for ButterKnife. The constructor looks up each annotated view in
 * the given root, casts it to the field's type and assigns it, then wires the avatar's click to
 * onClickHeadimg through a debouncing listener. unbind reverses this by clearing every field and
 * the click listener, and it can run only once per binding.
 */
package com.brivario.taopingmaster.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardetro.mylibrary.views.shadow.ShadowContainer;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brivario.taopingmaster.R;

public class UserInfoActivity_ViewBinding implements Unbinder {

    @UiThread
    public UserInfoActivity_ViewBinding(UserInfoActivity target) {
        // With no root given, the activity's decor view is the search root, so setContentView must
        // already have run.
        this(target, target.getWindow().getDecorView());
    }
    private UserInfoActivity target;
    /**
     * Kept so unbind can remove the click listener set here.
     */
    private View headIconView;

    @UiThread
    public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with this description if the id is absent, naming both the field
        // and the method that need the view.
        view = Utils.findRequiredView(source, R.id.sdv_userinfo_icon, "field 'sdv_icon' and method 'onClickHeadimg'");
        target.sdv_icon = Utils.castView(view, R.id.sdv_userinfo_icon, "field 'sdv_icon'", SimpleDraweeView.class);
        headIconView = view;
        // DebouncingOnClickListener ignores a click that arrives right after another, so a double
        // tap starts the picker flow once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickHeadimg();
            }
        });
        target.et_nickname = Utils.findRequiredViewAsType(source, R.id.et_userinfo_nickname, "field 'et_nickname'", EditText.class);
        target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_userinfo_phone, "field 'et_phone'", EditText.class);
        target.shadow_authority = Utils.findRequiredViewAsType(source, R.id.shadow_userinfo_authority, "field 'shadow_authority'", ShadowContainer.class);
        target.sdv_authority_usericon = Utils.findRequiredViewAsType(source, R.id.sdv_userinfo_authority_usericon, "field 'sdv_authority_usericon'", SimpleDraweeView.class);
        target.tv_authority_username = Utils.findRequiredViewAsType(source, R.id.tv_userinfo_authority_username, "field 'tv_authority_username'", TextView.class);
        target.tv_authority_groupname = Utils.findRequiredViewAsType(source, R.id.tv_userinfo_authority_groupname, "field 'tv_authority_groupname'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserInfoActivity target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.sdv_icon = null;
        target.et_nickname = null;
        target.et_phone = null;
        target.shadow_authority = null;
        target.sdv_authority_usericon = null;
        target.tv_authority_username = null;
        target.tv_authority_groupname = null;

        headIconView.setOnClickListener(null);
        headIconView = null;
    }
}
