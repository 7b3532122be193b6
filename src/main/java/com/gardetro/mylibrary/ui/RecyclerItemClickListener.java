/*
 * Detects single taps on RecyclerView items. The constructor registers this as an item touch
 * listener, and every touch passes through the GestureDetector in onInterceptTouchEvent. A tap-up
 * looks up the child under the finger and reports its adapter position.
 */
package com.gardetro.mylibrary.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * RecyclerView条目点击，创建时即挂到recyclerView上
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private OnItemClickListener listener;
    private GestureDetector gestureDetector;

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // findChildViewUnder uses the event's coordinates in recyclerView, so it finds the
                // item even when a child view handles the touch.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && listener != null) {
                    // getChildAdapterPosition can be NO_POSITION (-1) while the adapter is
                    // changing, so the listener should check it.
                    listener.onItemClick(recyclerView.getChildAdapterPosition(child), child);
                }
                // This return value is ignored by onInterceptTouchEvent, which discards the
                // detector's result.
                return true;
            }
        });
        recyclerView.addOnItemTouchListener(this);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        // With a null listener, taps are ignored.
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // 只观察手势，不拦截，子view照常收到事件
        gestureDetector.onTouchEvent(e);
        return false;
    }

    /**
     * RecyclerView calls this only after an interception, and onInterceptTouchEvent returns false,
     * so it stays empty.
     */
    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position, View view);
    }
}
