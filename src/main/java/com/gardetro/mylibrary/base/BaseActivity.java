/*
 * Base activity that wraps the context for the in-app locale, locks portrait, forces font scale
 * back to default, and routes title-bar clicks to hooks subclasses can override. The
 * loading-dialog helpers share one lazily created dialog whose default cancel action unsubscribes
 * the subscription field. requestData and requestList subscribe through the DataManager singleton,
 * collect their subscriptions in a composite, and re-subscribe on completion or error. onDestroy
 * unsubscribes both and releases DataManager. Only setContentView with a layout ID wires up the
 * title bar.
 */
package com.gardetro.mylibrary.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.gardetro.mylibrary.R;
import com.gardetro.mylibrary.gallery.LocaleUtils;
import com.gardetro.mylibrary.modules.data.DataManager;
import com.gardetro.mylibrary.views.loading.LoadingDialog;
import com.gardetro.mylibrary.views.titlebar.MyTitleBar;

import rx.Subscription;
import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

public class BaseActivity extends PermissionActivity implements MyTitleBar.OnTitleBarClickListener{

    /**
     * Created on first use and then reused, so settings from an earlier showLoading call carry
     * over to later ones.
     */
    protected LoadingDialog loadingDialog;
    /**
     * Null when the layout has no R.id.titleBar or when content is set from a View.
     */
    protected MyTitleBar titleBar;

    /**
     * Receives each item emitted by requestData or requestList.
     */
    public interface ResultCallback<T> {
        void onResult(T object);
    }

    /**
     * Holds the request subscriptions; addSubscription replaces it once it has been unsubscribed.
     */
    protected CompositeSubscription compositeSubscription;
    /**
     * Not assigned here. Subclasses store a subscription in it so that cancelling the loading
     * dialog or destroying the activity unsubscribes it.
     */
    protected Subscription subscription;


    /**
     * The context is wrapped before super, so resources resolve with the chosen locale from the
     * start.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // 改变应用内语言切换
        super.attachBaseContext(LocaleUtils.wrapContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        lockPortrait();  // 禁止横屏显示
    }


    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Looked up after inflation; the activity itself handles the bar's clicks.
        titleBar = findViewById(R.id.titleBar);
        if (titleBar != null) {
            titleBar.setTitleBarClickListener(this);
        }

    }


    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        // Calls an empty hook and does not look up the title bar.
        onContentSet();
    }

    @Override
    public void onLeftClick() {
        // Subclasses change the back behaviour by overriding goBack.
        goBack();
    }

    @Override
    public void onRightClick() {
        onTitleRightClick();
    }

    @Override
    public void onRight2Click() {
        onTitleRight2Click();
    }

    protected void goBack(){
        onBackPressed();
    }

    /**
     * Empty by default; subclasses override it for the right title-bar button.
     */
    protected void onTitleRightClick() {
    }

    protected void onTitleRight2Click() {
    }

    private void onContentSet() {
    }

    protected void lockPortrait() {
        // 禁止横屏显示
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    // 禁止调整文字大小
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // getResources is called only for its side effect of resetting the font scale; its return
        // value is discarded.
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    // 禁止调整文字大小
    @Override
    public Resources getResources() {
        // Runs on every call while fontScale differs from 1. setToDefaults resets every
        // configuration field, not only fontScale, and that whole configuration is then applied.
        Resources res = super.getResources();
        // 字体缩放不为1时恢复默认配置
        if (res.getConfiguration().fontScale != 1) {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }


    /**
     * Always installs a cancel listener that unsubscribes subscription, and leaves cancelability
     * as earlier calls set it.
     */
    protected void showLoading(String text) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Log.d("loading","loadingdialog, calcle");
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
            }
        });
        loadingDialog.setMessage(text);
        loadingDialog.show();
    }

    /**
     * When cancelable is false, no new listener is set, and one attached by an earlier call stays
     * in place.
     */
    protected void showLoading(String text, boolean cancelable) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setCancelable(cancelable);
        if (cancelable) {
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    Log.d("loading","loadingdialog, calcle");
                    if (subscription != null && !subscription.isUnsubscribed()) {
                        subscription.unsubscribe();
                    }
                }
            });
        }
        loadingDialog.setMessage(text);
        loadingDialog.show();
    }

    /**
     * The given listener replaces the default unsubscribe action, but only when cancelable is
     * true.
     */
    protected void showLoading(String text, boolean cancelable, DialogInterface.OnCancelListener listener) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setCancelable(cancelable);
        if (cancelable) {
            loadingDialog.setOnCancelListener(listener);
        }
        loadingDialog.setMessage(text);
        loadingDialog.show();
    }

    /**
     * Any exception from dismiss is swallowed, so a failed dismiss never reaches the caller.
     */
    protected void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Each item goes to the callback. On completion or error the method calls itself, subscribing
     * again with no delay and adding one more subscription to the composite each round. The chain
     * runs until the composite is unsubscribed.
     */
    protected <T> void requestData(final Class<T> clazz, final ResultCallback<T> callback) {
        addSubscription(DataManager.getInstance().request(clazz).subscribe(new Subscriber<T>() {
            @Override
            public void onCompleted() {
                requestData(clazz, callback);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                requestData(clazz, callback);
            }

            @Override
            public void onNext(T t) {
                if (callback != null) {
                    callback.onResult(t);
                }
            }
        }));
    }

    /**
     * Same re-subscribing loop as requestData, but over DataManager.requestList.
     */
    protected <T> void requestList(final Class<T> clazz, final ResultCallback<T> callback) {
        addSubscription(DataManager.getInstance().requestList(clazz).subscribe(new Subscriber<T>() {
            @Override
            public void onCompleted() {
                requestList(clazz, callback);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                requestList(clazz, callback);
            }

            @Override
            public void onNext(T t) {
                if (callback != null) {
                    callback.onResult(t);
                }
            }
        }));
    }

    /**
     * A CompositeSubscription that has been unsubscribed unsubscribes anything added to it right
     * away, so a new one is made instead.
     */
    protected void addSubscription(Subscription s) {
        if (this.compositeSubscription == null || this.compositeSubscription.isUnsubscribed()) {
            this.compositeSubscription = new CompositeSubscription();
        }
        this.compositeSubscription.add(s);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (compositeSubscription != null) {
            compositeSubscription.unsubscribe();
        }
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // DataManager is a shared singleton, so releasing it here affects every user of that
        // instance.
        DataManager.getInstance().release();
    }

}
