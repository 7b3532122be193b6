/*
 * Connects OrderDetailActivity's view fields and click handlers to its layout. The constructor
 * finds each view by id under the source view, casts it to the field's type and stores it in the
 * activity. The eight clickable views also get a debounced listener that forwards to the matching
 * activity method, and they are kept in this binder's fields. unbind reverses that work: it clears
 * the 21 view fields, detaches the eight listeners, and can run only once.
 */
package com.brivario.taopingmaster.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gardetro.mylibrary.views.loading.LoadingLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.brivario.taopingmaster.R;

public class OrderDetailActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; unbind sets it to null, which marks the binding as cleared.
     */
    private OrderDetailActivity target;

    /**
     * Views that received click listeners, kept so unbind can detach them; viewBack has no
     * activity field because the back button is bound only to a method.
     */
    private View viewBack;
    private View viewBtnGray;
    private View viewAreaAll;
    private View viewAreaA;
    private View viewAreaB;
    private View viewAreaC;
    private View viewVideoPlay;
    private View viewCustomerPhone;

    @UiThread
    public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
        // Uses the window's decor view as the search root, so every id in the activity's content
        // view can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
        this.target = target;

        // Reused reference: each clickable view is looked up once, cast into its field, saved in a
        // binder field and given its listener.
        View view;
        // findRequiredViewAsType fails with the quoted description if the id is missing from the
        // layout or the view has a different type, so a layout change that drops an id shows up at
        // bind time.
        target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_adorder_detail_title, "field 'rl_title'", RelativeLayout.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_adorder_detail_title, "field 'tv_title'", TextView.class);
        target.tv_title_bottom = Utils.findRequiredViewAsType(source, R.id.tv_adorder_detail_title_bottom, "field 'tv_title_bottom'", TextView.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", LoadingLayout.class);
        target.cl_bottom = Utils.findRequiredViewAsType(source, R.id.cl_adorder_detail_bottom, "field 'cl_bottom'", ConstraintLayout.class);
        // A view with both a field and a handler is found untyped first, so the same instance can
        // take the listener and also be cast into the field.
        view = Utils.findRequiredView(source, R.id.btn_adorder_detail_gray, "field 'btn_gray' and method 'btnGray'");
        target.btn_gray = Utils.castView(view, R.id.btn_adorder_detail_gray, "field 'btn_gray'", TextView.class);
        viewBtnGray = view;
        // DebouncingOnClickListener ignores further clicks on any debounced view until the main
        // thread has handled a posted reset, so a rapid double tap runs btnGray only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnGray();
            }
        });
        view = Utils.findRequiredView(source, R.id.sdv_adorder_detail_areaall, "field 'sdv_areaall' and method 'areaAll'");
        target.sdv_areaall = Utils.castView(view, R.id.sdv_adorder_detail_areaall, "field 'sdv_areaall'", SimpleDraweeView.class);
        viewAreaAll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.areaAll();
            }
        });
        view = Utils.findRequiredView(source, R.id.sdv_adorder_detail_areaa, "field 'sdv_areaa' and method 'areaA'");
        target.sdv_areaa = Utils.castView(view, R.id.sdv_adorder_detail_areaa, "field 'sdv_areaa'", SimpleDraweeView.class);
        viewAreaA = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.areaA();
            }
        });
        view = Utils.findRequiredView(source, R.id.sdv_adorder_detail_areab, "field 'sdv_areab' and method 'areaB'");
        target.sdv_areab = Utils.castView(view, R.id.sdv_adorder_detail_areab, "field 'sdv_areab'", SimpleDraweeView.class);
        viewAreaB = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.areaB();
            }
        });
        view = Utils.findRequiredView(source, R.id.sdv_adorder_detail_areac, "field 'sdv_areac' and method 'areaC'");
        target.sdv_areac = Utils.castView(view, R.id.sdv_adorder_detail_areac, "field 'sdv_areac'", SimpleDraweeView.class);
        viewAreaC = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.areaC();
            }
        });
        target.ll_invalid = Utils.findRequiredViewAsType(source, R.id.ll_adorder_detail_invalid, "field 'll_invalid'", LinearLayout.class);
        // The overlay drawee is wired to btnVideoPlay, which itself ignores taps when the current
        // entry is not a video.
        view = Utils.findRequiredView(source, R.id.sdv_adorder_detail_invalid, "field 'sdv_invalid' and method 'btnVideoPlay'");
        target.sdv_invalid = Utils.castView(view, R.id.sdv_adorder_detail_invalid, "field 'sdv_invalid'", SimpleDraweeView.class);
        viewVideoPlay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnVideoPlay();
            }
        });
        target.tv_invalid = Utils.findRequiredViewAsType(source, R.id.tv_adorder_detail_invalid, "field 'tv_invalid'", TextView.class);
        target.rv_goods = Utils.findRequiredViewAsType(source, R.id.rv_adorder_goods, "field 'rv_goods'", RecyclerView.class);
        target.tv_orderno = Utils.findRequiredViewAsType(source, R.id.tv_adorder_orderno, "field 'tv_orderno'", TextView.class);
        target.tv_starttime = Utils.findRequiredViewAsType(source, R.id.tv_adorder_starttime, "field 'tv_starttime'", TextView.class);
        target.tv_endtime = Utils.findRequiredViewAsType(source, R.id.tv_adorder_endtime, "field 'tv_endtime'", TextView.class);
        target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_adorder_price, "field 'tv_price'", TextView.class);
        target.tv_canceltime = Utils.findRequiredViewAsType(source, R.id.tv_adorder_canceltime, "field 'tv_canceltime'", TextView.class);
        target.tv_customer_name = Utils.findRequiredViewAsType(source, R.id.tv_adorder_customer_name, "field 'tv_customer_name'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_adorder_customer_phone, "field 'tv_customer_phone' and method 'toPhone'");
        target.tv_customer_phone = Utils.castView(view, R.id.tv_adorder_customer_phone, "field 'tv_customer_phone'", TextView.class);
        viewCustomerPhone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toPhone();
            }
        });
        // The back arrow is bound only to a method, so it is found without a cast and stored only
        // in viewBack.
        view = Utils.findRequiredView(source, R.id.iv_adorder_detail_back, "method 'back'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        OrderDetailActivity target = this.target;
        // A second unbind call throws here, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields so the guard above catches any later call.
        this.target = null;

        // Nulling the activity's fields drops its references to the views.
        target.rl_title = null;
        target.tv_title = null;
        target.tv_title_bottom = null;
        target.loadingLayout = null;
        target.cl_bottom = null;
        target.btn_gray = null;
        target.sdv_areaall = null;
        target.sdv_areaa = null;
        target.sdv_areab = null;
        target.sdv_areac = null;
        target.ll_invalid = null;
        target.sdv_invalid = null;
        target.tv_invalid = null;
        target.rv_goods = null;
        target.tv_orderno = null;
        target.tv_starttime = null;
        target.tv_endtime = null;
        target.tv_price = null;
        target.tv_canceltime = null;
        target.tv_customer_name = null;
        target.tv_customer_phone = null;

        // Each listener view gets a null listener before its reference is dropped, so clicks after
        // unbind reach no handler.
        viewBtnGray.setOnClickListener(null);
        viewBtnGray = null;
        viewAreaAll.setOnClickListener(null);
        viewAreaAll = null;
        viewAreaA.setOnClickListener(null);
        viewAreaA = null;
        viewAreaB.setOnClickListener(null);
        viewAreaB = null;
        viewAreaC.setOnClickListener(null);
        viewAreaC = null;
        viewVideoPlay.setOnClickListener(null);
        viewVideoPlay = null;
        viewCustomerPhone.setOnClickListener(null);
        viewCustomerPhone = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
