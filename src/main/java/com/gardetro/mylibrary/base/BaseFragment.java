/*
 * Base fragment that inflates the layout given by getLayoutId, binds views with ButterKnife, and
 * routes an optional title bar's left and right clicks to overridable hooks. It offers the same
 * loading-dialog helpers and re-subscribing requestData as the base activity, with request
 * subscriptions kept in a private composite. onDestroyView unbinds views and unsubscribes the
 * composite; onDestroy does the same for the composite and also unsubscribes the subscription
 * field.
 */
package com.gardetro.mylibrary.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gardetro.mylibrary.R;
import com.gardetro.mylibrary.modules.data.DataManager;
import com.gardetro.mylibrary.views.loading.LoadingDialog;
import com.gardetro.mylibrary.views.titlebar.MyTitleBar;

import rx.Subscription;
import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseFragment extends Fragment {

    /**
     * The inflated layout, kept for subclasses to find views in.
     */
    protected View rootView;
    protected MyTitleBar titleBar;

    protected LoadingDialog loadingDialog;

    /**
     * Set in onCreateView; onDestroyView calls unbind on it.
     */
    Unbinder unbinder;
    /**
     * Private, so subclasses reach it only through addSubscription.
     */
    private CompositeSubscription compositeSubscription;
    protected Subscription subscription;

    /**
     * Subclasses return the layout resource inflated in onCreateView.
     */
    protected abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view.
        rootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        titleBar = rootView.findViewById(R.id.titleBar);
        if (titleBar != null) {
            titleBar.setTitleBarClickListener(titleBarListener);
        }
        return rootView;
    }

    protected void onTitleRightClick() {
    }

    protected void onTitleLeftClick() {

    }

    /**
     * Created with the fragment and reused. The second right button does nothing here and has no
     * hook.
     */
    MyTitleBar.OnTitleBarClickListener titleBarListener = new MyTitleBar.OnTitleBarClickListener() {
        @Override
        public void onLeftClick() {
            onTitleLeftClick();
        }

        @Override
        public void onRightClick() {
            onTitleRightClick();
        }

        @Override
        public void onRight2Click(){

        }
    };

    /**
     * Always installs a cancel listener that unsubscribes subscription, using the fragment's
     * context for the dialog.
     */
    protected void showLoading(String text) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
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
     * When cancelable is false, any listener attached by an earlier call stays in place.
     */
    protected void showLoading(String text, boolean cancelable) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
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
            loadingDialog = new LoadingDialog(getContext());
        }
        loadingDialog.setCancelable(cancelable);
        if (cancelable) {
            loadingDialog.setOnCancelListener(listener);
        }
        loadingDialog.setMessage(text);
        loadingDialog.show();
    }

    protected void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // Unlike the activity version, exceptions from dismiss are not caught here.
            loadingDialog.dismiss();
        }
    }

    /**
     * Re-subscribes after completion or error with no delay, repeating until onDestroyView or
     * onDestroy unsubscribes the composite. Each round adds another subscription.
     */
    protected <T> void requestData(final Class<T> clazz, final FragmentResultCallback<T> callback) {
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
     * A composite that has been unsubscribed would unsubscribe new entries at once, so a new one
     * is created.
     */
    protected void addSubscription(Subscription s) {
        if (this.compositeSubscription == null || this.compositeSubscription.isUnsubscribed()) {
            this.compositeSubscription = new CompositeSubscription();
        }
        this.compositeSubscription.add(s);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the ButterKnife bindings, since their views go away with the fragment's view.
        unbinder.unbind();
        if (compositeSubscription != null) {
            compositeSubscription.unsubscribe();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The composite is also unsubscribed in onDestroyView, so callbacks stop with the view.
        if (compositeSubscription != null) {
            compositeSubscription.unsubscribe();
        }
        // Only subscription needs the isUnsubscribed check; unsubscribing the composite again is
        // harmless.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * Receives each item emitted by requestData.
     */
    public interface FragmentResultCallback<T> {
        void onResult(T object);
    }
}
