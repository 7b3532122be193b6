// Stand-in for the chuangyuan video player library: a player that keeps its state and reports it (nothing is decoded).
package chuangyuan.ycj.videolibrary.video;

import android.content.res.Configuration;

import chuangyuan.ycj.videolibrary.listener.VideoInfoListener;
import chuangyuan.ycj.videolibrary.listener.VideoWindowListener;
import chuangyuan.ycj.videolibrary.widget.VideoPlayerView;

public class ExoUserPlayer {
    private final VideoPlayerView view;
    private final String uri;
    private final VideoWindowListener windowListener;
    private final VideoInfoListener infoListener;
    private boolean started;

    ExoUserPlayer(VideoPlayerView view, String uri, VideoWindowListener windowListener, VideoInfoListener infoListener) {
        this.view = view;
        this.uri = uri;
        this.windowListener = windowListener;
        this.infoListener = infoListener;
    }

    public void startPlayer() {
        started = true;
        view.setContentDescription(uri);
        if (windowListener != null) windowListener.onCurrentIndex(0, 1);
        if (infoListener != null) {
            infoListener.onPlayStart(0);
            infoListener.isPlaying(true);
        }
    }

    public void onResume() {
        if (started && infoListener != null) infoListener.isPlaying(true);
    }

    public void onPause() {
        if (started && infoListener != null) infoListener.isPlaying(false);
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    /** True when the press is not used by the player (no full screen here), so the screen may close. */
    public boolean onBackPressed() {
        return true;
    }

    public void onDestroy() {
        started = false;
    }
}
