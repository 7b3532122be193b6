/*
 * Shows short toasts with the application context, running directly when on the main thread and
 * otherwise posting to a Handler bound to the main looper.
 */
package com.brivario.taopingmaster.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.brivario.taopingmaster.MyApplication;

/**
 * Toast 工具, callable from any thread (shown on the main thread).
 */
public class ToastUtils {

    /**
     * Built from getMainLooper, so it targets the main thread whichever thread loads the class.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void showShortToast(final String msg) {
        // Comparing loopers tells whether the caller is already on the main thread, where the
        // toast can be shown at once.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(MyApplication.getAppContext(), msg, Toast.LENGTH_SHORT).show();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MyApplication.getAppContext(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
