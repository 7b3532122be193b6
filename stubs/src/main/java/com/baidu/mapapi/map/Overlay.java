// Stand-in for the Baidu map SDK: a map overlay type (nothing is drawn).
package com.baidu.mapapi.map;

public class Overlay {
}
