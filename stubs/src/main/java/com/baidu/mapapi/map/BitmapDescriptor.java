// Stand-in for the Baidu map SDK: a marker bitmap (none is held here).
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    public void recycle() {
    }
}
