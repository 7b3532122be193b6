/*
 * Int constants 0 to 2 placing ticks at start, end or both.
 */
package com.gardetro.mylibrary.widget.indicatorseekbar;

public interface TickPosition {

    int TICK_START = 0;    //刻度显示于左（上）侧
    int TICK_END = 1;      //刻度显示于右（下）侧
    int TICK_BOTH = 2;     //刻度显示于两侧

}
