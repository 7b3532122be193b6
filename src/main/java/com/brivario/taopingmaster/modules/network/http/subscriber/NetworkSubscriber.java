package com.brivario.taopingmaster.modules.network.http.subscriber;

import com.gardetro.mylibrary.gallery.NetworkUtils;
import com.brivario.taopingmaster.MyApplication;

import rx.Subscriber;

public abstract class NetworkSubscriber<T> extends Subscriber<T> {

    @Override
    public void onStart() {
        super.onStart();
        if (!NetworkUtils.isNetworkAvailable(MyApplication.getAppContext())) {
            // Subclasses get onError with this message and then onCompleted, and nothing else:
            // the subscription ends here, so the request is not sent.
            unsubscribe();
            onError(new Throwable("当前网络不可用，请检查网络情况"));
            onCompleted();
            return;
        }
    }

    /**
     * Left empty so that subclasses only need to override it when they care about completion.
     */
    @Override
    public void onCompleted() {

    }
}
