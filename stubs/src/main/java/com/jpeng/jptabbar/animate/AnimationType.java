// Stand-in for JPTabBar: how the icon of a newly selected tab is animated.
package com.jpeng.jptabbar.animate;

public enum AnimationType {
    SCALE2
}
