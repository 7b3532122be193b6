/*
 * Int constants 0 to 2 placing text above, below or beside.
 */
package com.gardetro.mylibrary.widget.indicatorseekbar;

public interface TextPosition {

    int TEXT_TOP = 0;        //文字位于顶部
    int TEXT_BOTTOM = 1;     //文字位于底部
    int TEXT_SIDE = 2;       //文字位于左右两侧


}
