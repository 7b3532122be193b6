/*
 * Gives every item the same four offsets, fixed at construction. Neighbours' offsets add up, so
 * two stacked items end up bottom plus top apart and two side-by-side items end up right plus left
 * apart.
 */
package com.gardetro.mylibrary.views.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 每个条目四周留固定间距
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int left, top, right, bottom;

    public SpacingItemDecoration(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(left, top, right, bottom);
    }
}
