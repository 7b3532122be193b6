/*
 * TextView that always reports itself as focused. Focus-dependent TextView behavior, such as
 * marquee scrolling, then runs even without real focus.
 */
package com.gardetro.mylibrary.views.textview;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 获取焦点的 textView
 */
public class TextViewFocused extends AppCompatTextView {

    public TextViewFocused(Context context) {
        super(context);
    }

    public TextViewFocused(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewFocused(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Ignores the actual focus state.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
