/*
 * Connects StartUpActivity's view fields and click handlers to its layout. The constructor looks
 * up each required view by id in the given root, casts it and assigns it to the activity, then
 * attaches debouncing click listeners that call appad and adskip. unbind nulls those fields and
 * detaches the listeners. Only the two clickable views are kept here, because unbind needs them.
 */
package com.brivario.taopingmaster.activity;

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

public class StartUpActivity_ViewBinding implements Unbinder {
    private StartUpActivity target;

    private View viewAppad;
    private View viewAdskip;

    @UiThread
    public StartUpActivity_ViewBinding(StartUpActivity target) {
        // Uses the window's decor view as the root, so the activity's content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StartUpActivity_ViewBinding(final StartUpActivity target, View source) {
        this.target = target;

        target.sdv_bg = Utils.findRequiredViewAsType(source, R.id.sdv_startup, "field 'sdv_bg'", SimpleDraweeView.class);
        // The ad image is found once and used both as the sdv_ad field and as the click source.
        View adView = Utils.findRequiredView(source, R.id.sdv_appad, "field 'sdv_ad' and method 'appad'");
        target.sdv_ad = Utils.castView(adView, R.id.sdv_appad, "field 'sdv_ad'", SimpleDraweeView.class);
        this.viewAppad = adView;
        adView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.appad();
            }
        });
        View skipView = Utils.findRequiredView(source, R.id.ll_adskip, "field 'll_adskip' and method 'adskip'");
        target.ll_adskip = Utils.castView(skipView, R.id.ll_adskip, "field 'll_adskip'", LinearLayout.class);
        this.viewAdskip = skipView;
        skipView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.adskip();
            }
        });
        target.tv_adtime = Utils.findRequiredViewAsType(source, R.id.tv_startup_adtime, "field 'tv_adtime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StartUpActivity target = this.target;
        // A second call to unbind throws instead of passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later unbind call fail the check above.
        this.target = null;

        target.sdv_bg = null;
        target.sdv_ad = null;
        target.ll_adskip = null;
        target.tv_adtime = null;

        this.viewAppad.setOnClickListener(null);
        this.viewAppad = null;
        this.viewAdskip.setOnClickListener(null);
        this.viewAdskip = null;
    }
}
