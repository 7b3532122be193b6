/*
 * Wires TBMoneyInfoActivity's app bar, title views, money text and record list to its layout by
 * id. It also attaches debouncing click listeners that call back() for the back icon and
 * btnWithDraw() for the withdraw text. Every lookup is required, so a missing id or a wrong view
 * type throws during binding. unbind clears the activity's fields and detaches both listeners, and
 * the binding cannot be used after that.
 */
package com.brivario.taopingmaster.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivario.taopingmaster.R;

public class TBMoneyInfoActivity_ViewBinding implements Unbinder {
    private TBMoneyInfoActivity target;

    private View viewBack;
    private View viewWithdraw;

    @UiThread
    public TBMoneyInfoActivity_ViewBinding(TBMoneyInfoActivity target) {
        // Without an explicit root, lookups search the window's decor view, so setContentView must
        // already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TBMoneyInfoActivity_ViewBinding(final TBMoneyInfoActivity target, View source) {
        this.target = target;

        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbarlayout_taobi, "field 'appBarLayout'", AppBarLayout.class);
        target.tv_title_big = Utils.findRequiredViewAsType(source, R.id.tv_taobi_title_big, "field 'tv_title_big'", TextView.class);
        target.rl_titlebar = Utils.findRequiredViewAsType(source, R.id.rl_taobi_titlebar, "field 'rl_titlebar'", RelativeLayout.class);
        // The back icon is used both as the iv_back field and as the click source.
        View backView = Utils.findRequiredView(source, R.id.iv_taobi_back, "field 'iv_back' and method 'back'");
        target.iv_back = Utils.castView(backView, R.id.iv_taobi_back, "field 'iv_back'", ImageView.class);
        this.viewBack = backView;
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_taobi_title, "field 'tv_title'", TextView.class);
        target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_taobi_money, "field 'tv_money'", TextView.class);
        target.tv_record_title = Utils.findRequiredViewAsType(source, R.id.tv_taobi_money_record_title, "field 'tv_record_title'", TextView.class);
        target.rv_record = Utils.findRequiredViewAsType(source, R.id.rv_taobi_record, "field 'rv_record'", RecyclerView.class);
        // The withdraw text is only a click target and is not stored on the activity; the view is
        // kept here so that unbind can remove its listener.
        View withdrawView = Utils.findRequiredView(source, R.id.tv_taobi_withdraw, "method 'btnWithDraw'");
        this.viewWithdraw = withdrawView;
        withdrawView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnWithDraw();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TBMoneyInfoActivity target = this.target;
        // Calling unbind a second time throws IllegalStateException.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.appBarLayout = null;
        target.tv_title_big = null;
        target.rl_titlebar = null;
        target.iv_back = null;
        target.tv_title = null;
        target.tv_money = null;
        target.tv_record_title = null;
        target.rv_record = null;

        // Removing the listeners stops clicks from reaching an activity whose fields were just
        // cleared.
        this.viewBack.setOnClickListener(null);
        this.viewBack = null;
        this.viewWithdraw.setOnClickListener(null);
        this.viewWithdraw = null;
    }
}
