/*
 * Two reusable Transformers for Observable.compose that set where work runs. ioToMain subscribes
 * on the io pool and delivers on the Android main thread, while io only moves the subscription to
 * the io pool.
 */
package com.brivario.taopingmaster.modules.network.http;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RxSchedulers {

    /** 在 io 线程请求, 在主线程接收 */
    public static <T> Observable.Transformer<T, T> ioToMain() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // subscribeOn picks the thread the source runs on and observeOn picks the thread
                // for downstream callbacks, so the subscriber may touch views.
                return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /** 只在 io 线程请求, 调用方自行 observeOn */
    public static <T> Observable.Transformer<T, T> io() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.io());
            }
        };
    }
}
