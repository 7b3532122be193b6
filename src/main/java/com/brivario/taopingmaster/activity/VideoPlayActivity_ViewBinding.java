/*
 * Binds VideoPlayActivity's single view field. The constructor finds view_videoplayer in the root,
 * checks that it is a VideoPlayerView and assigns it. unbind clears the field and throws if called
 * a second time.
 */
package com.brivario.taopingmaster.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import chuangyuan.ycj.videolibrary.widget.VideoPlayerView;

import com.brivario.taopingmaster.R;

public class VideoPlayActivity_ViewBinding implements Unbinder {

    @UiThread
    public VideoPlayActivity_ViewBinding(VideoPlayActivity target) {
        // Uses the activity's decor view as the search root, so the content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }
    private VideoPlayActivity target;

    @UiThread
    public VideoPlayActivity_ViewBinding(VideoPlayActivity target, View source) {
        this.target = target;

        target.videoPlayerView = Utils.findRequiredViewAsType(source, R.id.view_videoplayer, "field 'videoPlayerView'", VideoPlayerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoPlayActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.videoPlayerView = null;
    }
}
