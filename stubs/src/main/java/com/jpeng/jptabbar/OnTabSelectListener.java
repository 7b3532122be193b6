// Stand-in for JPTabBar: tab selection callbacks.
package com.jpeng.jptabbar;

public interface OnTabSelectListener {
    void onTabSelect(int index);

    /** Returning true stops the selection. */
    boolean onInterruptSelect(int index);
}
