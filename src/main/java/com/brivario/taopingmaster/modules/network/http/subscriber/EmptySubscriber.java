/*
 * Subscriber that drops every value, the completion and any error, for calls whose outcome is not
 * needed.
 */
package com.brivario.taopingmaster.modules.network.http.subscriber;

import rx.Subscriber;

/**
 * 忽略结果与错误
 */
public class EmptySubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(T t) {
    }
}
