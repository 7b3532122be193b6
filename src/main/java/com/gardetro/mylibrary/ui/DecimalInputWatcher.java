/*
 * Normalises an EditText's amount text after each change and reports only text that needed no
 * change. A corrected value is written back with setText, which runs afterTextChanged again.
 */
package com.gardetro.mylibrary.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 金额输入：最多两位小数，"."开头补成"0."，去掉多余的前导0；规整后的文本交给监听器
 */
public class DecimalInputWatcher implements TextWatcher {
    private EditText editText;
    private OnTextUpdateListener listener;

    public DecimalInputWatcher(EditText editText, OnTextUpdateListener listener) {
        this.editText = editText;
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        String fixed = text;
        // ".5" becomes "0.5".
        if (fixed.startsWith(".")) {
            fixed = "0" + fixed;
        }
        int dot = fixed.indexOf('.');
        // dot + 3 keeps two digits after the dot: "1.234" becomes "1.23".
        if (dot >= 0 && fixed.length() > dot + 3) {
            fixed = fixed.substring(0, dot + 3);
        }
        // One leading zero is removed per pass and setText reruns the watcher, so "005" becomes
        // "05" and then "5", while "0.5" stays.
        if (fixed.length() > 1 && fixed.charAt(0) == '0' && fixed.charAt(1) != '.') {
            fixed = fixed.substring(1);
        }
        if (!fixed.equals(text)) {
            // setText再次触发本监听，由那一次通知监听器
            editText.setText(fixed);
            // Puts the cursor at the end of the corrected text.
            editText.setSelection(fixed.length());
            return;
        }
        if (listener != null) {
            listener.onTextUpdated(text);
        }
    }

    public interface OnTextUpdateListener {
        void onTextUpdated(String text);
    }
}
