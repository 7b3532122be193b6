// Stand-in for the Baidu map SDK: map gesture and control switches.
package com.baidu.mapapi.map;

public class UiSettings {
    boolean compassEnabled = true;
    boolean overlookingGesturesEnabled = true;

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        overlookingGesturesEnabled = enabled;
    }
}
