/*
 * Adds onDraw to GridSpacingItemDecoration and paints light gray strips into the gaps around each
 * visible child, using the inherited spacing and includeEdge.
 */
package com.gardetro.mylibrary.views.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格分割线：按GridSpacingItemDecoration留出间隙，并把条目右侧和上方的间隙画成线
 */
public class GridDividerItemDecoration extends GridSpacingItemDecoration {
    private Paint paint = new Paint();

    public GridDividerItemDecoration(int spanCount, int width, boolean includeEdge) {
        super(spanCount, width, includeEdge);
        // 0xffd7d7d7 is opaque light gray.
        paint.setColor(0xffd7d7d7);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int left = child.getLeft();
            int top = child.getTop();
            int right = child.getRight();
            int bottom = child.getBottom();
            // onDraw paints beneath the items. A child at left 0, top 100, right 200, bottom 300
            // with spacing 2 gets the strip (200,100,202,300) on its right and (0,98,202,100)
            // above it.
            c.drawRect(right, top, right + spacing, bottom, paint);
            c.drawRect(left, top - spacing, right + spacing, top, paint);
            // With includeEdge the left and bottom gaps are painted too, and the left strip spans
            // from top - spacing to bottom + spacing.
            if (includeEdge) {
                c.drawRect(left - spacing, top - spacing, left, bottom + spacing, paint);
                c.drawRect(left, bottom, right + spacing, bottom + spacing, paint);
            }
        }
    }
}
