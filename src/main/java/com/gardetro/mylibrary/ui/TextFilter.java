/*
 * InputFilter that drops surrogate chars, OTHER_SYMBOL characters and the listed ASCII punctuation
 * from inserted text.
 */
package com.gardetro.mylibrary.ui;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 过滤表情符号和特殊字符，用于名称、昵称类输入框
 */
public class TextFilter implements InputFilter {
    private static final String SPECIAL_CHARS = "`~!@#$%^&*+=|\\{}[]<>/'\";:";

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            // Emoji outside the BMP arrive as surrogate pairs and both halves are dropped, and
            // OTHER_SYMBOL catches symbols inside the BMP; pasting a, an emoji, then b yields
            // "ab".
            if (Character.isSurrogate(c) || Character.getType(c) == Character.OTHER_SYMBOL
                    || SPECIAL_CHARS.indexOf(c) >= 0) {
                continue;
            }
            kept.append(c);
        }
        // 全部保留时返回null，表示不改动输入
        return kept.length() == end - start ? null : kept;
    }
}
