/*
 * Process-wide event bus. post pushes any object into one subject, request returns an Observable
 * of the events of a given class, and release swaps in a fresh subject.
 */
package com.gardetro.mylibrary.modules.data;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 全局事件总线：post发送事件，request按类型订阅
 */
public class DataManager {
    private static DataManager instance;

    /**
     * SerializedSubject lets post be called from several threads, and PublishSubject gives
     * subscribers only events posted after they subscribe.
     */
    private Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    private DataManager() {
    }

    public static synchronized DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> request(Class<T> clazz) {
        // ofType filters by class and casts, so instances of subclasses of clazz also pass.
        return bus.ofType(clazz);
    }

    public <T> Observable<T> requestList(Class<T> clazz) {
        return request(clazz);
    }

    /**
     * 换上新的总线后结束旧的，仍在订阅的页面收到onCompleted后重新订阅到新总线
     */
    public void release() {
        Subject<Object, Object> old = bus;
        // The new bus is in place before the old one completes, so a subscriber that resubscribes
        // in onCompleted gets the new bus.
        bus = new SerializedSubject<>(PublishSubject.create());
        old.onCompleted();
    }
}
