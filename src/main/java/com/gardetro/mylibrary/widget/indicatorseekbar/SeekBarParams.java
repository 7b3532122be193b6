/*
 * Holds the configuration for a seek bar in one mutable, package-private object with default
 * values. Colors, counts and flags start from constants, while the size fields are computed in the
 * constructor from the given context through ApkInstaller, so they depend on the context passed at
 * construction.
 */
package com.gardetro.mylibrary.widget.indicatorseekbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.gardetro.mylibrary.gallery.ApkInstaller;

class SeekBarParams{

    Context context;             //上下文

    /**
     * Progress is an int while min, max and offset are floats; the defaults span 0 to 100.
     */
    int progress = 0;
    float max = 100;
    float min = 0;
    float offset = 0;
    boolean showTicks = false;
    boolean showThumb = false;
    int tickCount = 0;
    boolean enabled = true;

    int thumbColor = Color.parseColor("#FF4081");
    int thumbTextColor = Color.parseColor("#FFFFFF");
    int thumbRadius;             //滑块半径
    View leftView = null;
    View rightView = null;


    int trackColor = Color.parseColor("#D7D7D7");
    int trackActiveColor = Color.parseColor("#FF4081");
    int trackHeight;             //滑轨高度
    int trackPadding;            //滑轨padding

    boolean showProgressText = true;
    int stepSize = 5;
    int minStep = 1;
    int tickSize;                //小刻度大小
    int tickColor =  Color.parseColor("#FF4081");
    int arrowSize;               //进度显示arrow的大小
    int indicatorHeight;

    boolean reversed = false;         //是否反向
    boolean vertical = false;              //是否竖型

    Drawable thumbDrawable = null;        //thumb图片
    int indicatorColor =  Color.parseColor("#FF4081");
    String tickLabelStart = null;  //刻度范围
    String tickLabelEnd = null;    //刻度范围
    CharSequence[] tickLabels = null; //刻度字符
    int textColor =  Color.parseColor("#FF4081");

    Drawable customDrawable = null;   //自定义整体drawable

    boolean touchable = false;  //touch状态

    SeekBarParams(Context context) {
        this.context = context;
        // Thumb radius and arrow size go through sp2px, while track height, padding, tick size and
        // indicator height use dpToPx, each with the literal shown.
        thumbRadius = ApkInstaller.sp2px(this.context, 13f);
        trackHeight = ApkInstaller.dpToPx(this.context, 2f);
        trackPadding = ApkInstaller.dpToPx(this.context, 2f);
        tickSize = ApkInstaller.dpToPx(this.context, 8f);
        arrowSize =  ApkInstaller.sp2px(this.context, 13f);
        indicatorHeight = ApkInstaller.dpToPx(this.context, 18f);
    }

}
