// Stand-in for the chuangyuan video player library: a plain view where the video would be drawn.
package chuangyuan.ycj.videolibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VideoPlayerView extends FrameLayout {

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
