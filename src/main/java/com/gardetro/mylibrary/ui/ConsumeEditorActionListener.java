/*
 * Returns true, consuming the action, only for an Enter key event; calls with a null event are not
 * consumed.
 */
package com.gardetro.mylibrary.ui;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * 吃掉回车键，输入框中不会换行
 */
public class ConsumeEditorActionListener implements TextView.OnEditorActionListener {

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
    }
}
