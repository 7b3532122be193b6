/*
 * Runs a once-per-second RxJava countdown on a TextView. start shows duration, duration-1, down to
 * 0 as prefix + number + suffix while keeping the view disabled, then re-enables it and shows the
 * finished text. setTextView must come before start and before setFinishedText, since both write
 * to the view. cancel stops a running countdown.
 */
package com.gardetro.mylibrary.views.textview;

import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 获取验证码按钮的倒计时
 */
public class CountdownHelper {
    private Subscription subscription;

    private TextView textView;

    private int duration = 60; //second

    private String normalText = "秒后重新获取";

    private String finishedText = "点击获取验证码";

    /**
     * Text shown before and after the number on each tick; only setNormalText changes it.
     */
    private String[] textParts = new String[]{"", "秒后重新获取"};

    public static final String TIME_PLACEHOLDER = "%TIME%";

    public void start() {
        subscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long aLong) {
                        // Tick n shows duration - n, and the first tick fires with no delay. With
                        // duration 60, ticks 0 to 60 show 60 down to 0.
                        return duration - aLong.intValue();
                    }
                })
                .take(duration + 1)
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                        textView.setEnabled(true);
                        textView.setText(finishedText);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Integer time) {
                        textView.setEnabled(false);
                        textView.setText(textParts[0] + time + textParts[1]);
                    }
                });
    }

    public CountdownHelper setTextView(TextView textView) {
        this.textView = textView;
        return this;
    }

    public CountdownHelper setNormalText(String normalText) {
        this.normalText = normalText;

        int index = this.normalText.indexOf(TIME_PLACEHOLDER);

        // Without the placeholder, the parts keep their previous values. For example, "Wait
        // %TIME%s" gives "Wait " and "s".
        if (index > -1) {
            textParts[0] = this.normalText.substring(0, index);
            textParts[1] = this.normalText.substring(index + TIME_PLACEHOLDER.length(), this.normalText.length());
        }

        return this;
    }

    public CountdownHelper setFinishedText(String finishedText) {
        this.finishedText = finishedText;
        // Requires setTextView first, since the text is shown immediately.
        textView.setText(this.finishedText);
        return this;
    }

    public CountdownHelper setDuration(int second) {
        this.duration = second;
        return this;
    }

    public void cancel() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
