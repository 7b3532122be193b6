/*
 * Int constants 0 to 4 choosing when an element is shown, from never to automatic.
 */
package com.gardetro.mylibrary.widget.indicatorseekbar;

public interface ShowMode {

    int MODE_NONE = 0;         // 隐藏
    int MODE_ALWAYS = 1;       // 显示
    int MODE_ON_TOUCH = 2;     // 触摸时显示
    int MODE_ON_DRAG = 3;      // 拖动时显示
    int MODE_AUTO = 4;         // 自动控制
}
