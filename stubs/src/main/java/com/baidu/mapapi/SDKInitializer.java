// Stand-in for the Baidu map SDK: nothing to load or authorise here.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }

    public static void setHttpsEnable(boolean enable) {
    }
}
