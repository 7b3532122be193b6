/*
 * Holds the settings for a drop shadow through chained setters: which sides get it, the blur, the
 * x and y offsets and the color. From these it derives how much room the shadow needs on each
 * side.
 */
package com.gardetro.mylibrary.views.shadow;

/**
 * 阴影配置类
 */
public class ShadowConfig {
    public static final int SIDE_LEFT = 1;
    /**
     * Multiplication binds before the shift, so the flags are 1, 16, 256 and 4096 and SIDE_ALL is
     * 4369. Combine them with | and test them with &.
     */
    public static final int SIDE_TOP = 1 << SIDE_LEFT * 4;
    public static final int SIDE_RIGHT = 1 << SIDE_LEFT * 8;
    public static final int SIDE_BOTTOM = 1 << SIDE_LEFT * 12;
    public static final int SIDE_ALL = SIDE_LEFT | SIDE_TOP | SIDE_RIGHT | SIDE_BOTTOM;
    private int sides = SIDE_ALL;
    private int blur;//模糊
    private int offsetX;//X轴偏移
    private int offsetY;//Y轴偏移
    private int shadowColor;//阴影颜色

    public int getSides() {
        return sides;
    }

    public ShadowConfig setSides(int sides) {
        this.sides = sides;
        return this;
    }

    /**
     * 总Extent
     */
    public int getTotalExtent() {
        return getExtent() * 2;
    }

    /**
     * @return offsetX和offsetY中的最大值加图片模糊
     */
    public int getExtent() {
        // With no blur the extent is zero whatever the offsets are. Example: blur 8 with offsets 2
        // and 4 gives 4 + 8 = 12, and getTotalExtent gives 24.
        return blur <= 0 ? 0 : Math.max(offsetX, offsetY) + blur;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public ShadowConfig setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        return this;
    }

    public int getBlur() {
        return blur;
    }

    public ShadowConfig setBlur(int blur) {
        this.blur = blur;
        return this;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public ShadowConfig setOffsetX(int offsetX) {
        this.offsetX = offsetX;
        return this;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public ShadowConfig setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        return this;
    }
}
