/*
 * Handler passed to retryWhen: each upstream error maps either to a three-second timer or to that
 * same error. The timer's emission makes retryWhen resubscribe, and the error ends the stream.
 */
package com.brivario.taopingmaster.modules.network.http.retry;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

/**
 * 出错后每隔 3 秒重试, 最多 3 次, 之后把错误交给订阅者
 */
public class RetryWhenHandler implements Func1<Observable<? extends Throwable>, Observable<?>> {
    private static final int maxRetries = 3;
    private static final int delaySeconds = 3;
    private int retryCount;

    @Override
    public Observable<?> call(Observable<? extends Throwable> errors) {
        return errors.flatMap(new Func1<Throwable, Observable<?>>() {
            @Override
            public Observable<?> call(Throwable throwable) {
                // retryCount lives on the instance and is not reset here, so errors one to three
                // get a delayed retry and the fourth is passed on.
                if (++retryCount <= maxRetries) {
                    return Observable.timer(delaySeconds, TimeUnit.SECONDS);
                }
                return Observable.error(throwable);
            }
        });
    }
}
