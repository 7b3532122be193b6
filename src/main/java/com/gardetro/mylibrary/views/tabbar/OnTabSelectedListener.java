/*
 * Callback that TabBar calls with the zero-based position of a clicked tab.
 */
package com.gardetro.mylibrary.views.tabbar;

public interface OnTabSelectedListener {
    void onTabSelected(int index);
}
