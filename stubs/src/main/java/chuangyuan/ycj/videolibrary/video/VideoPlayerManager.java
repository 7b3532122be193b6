// Stand-in for the chuangyuan video player library: builds a player for a VideoPlayerView of an Activity.
package chuangyuan.ycj.videolibrary.video;

import android.app.Activity;

import chuangyuan.ycj.videolibrary.listener.VideoInfoListener;
import chuangyuan.ycj.videolibrary.listener.VideoWindowListener;
import chuangyuan.ycj.videolibrary.widget.VideoPlayerView;

public class VideoPlayerManager {

    public static class Builder {
        private final VideoPlayerView view;
        private String uri;
        private VideoWindowListener windowListener;
        private VideoInfoListener infoListener;

        /** type: 1 = player with touch gestures (the only kind this stand-in has). */
        public Builder(Activity activity, int type, int viewId) {
            view = (VideoPlayerView) activity.findViewById(viewId);
        }

        public Builder setPlayUri(String uri) {
            this.uri = uri;
            return this;
        }

        /**
         * This flag and the one given to setShowVideoSwitch are ignored in this stub, while the
         * library applies both to the player it builds.
         */
        public Builder setPlayerGestureOnTouch(boolean enabled) {
            return this;
        }

        public Builder setShowVideoSwitch(boolean show) {
            return this;
        }

        public Builder addOnWindowListener(VideoWindowListener listener) {
            windowListener = listener;
            return this;
        }

        public Builder addVideoInfoListener(VideoInfoListener listener) {
            infoListener = listener;
            return this;
        }

        public ExoUserPlayer create() {
            return new ExoUserPlayer(view, uri, windowListener, infoListener);
        }
    }
}
