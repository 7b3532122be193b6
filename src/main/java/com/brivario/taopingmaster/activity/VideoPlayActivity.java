/*
 * Plays one video whose path arrives in the "mVideoPath" extra. onCreate keeps the screen on,
 * reads the path, builds an ExoUserPlayer bound to the view_videoplayer view and starts playback.
 * Later lifecycle events, configuration changes and back presses are forwarded to that player, so
 * it must exist before any of them runs.
 */
package com.brivario.taopingmaster.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.BindView;

import chuangyuan.ycj.videolibrary.listener.VideoInfoListener;
import chuangyuan.ycj.videolibrary.listener.VideoWindowListener;
import chuangyuan.ycj.videolibrary.video.ExoUserPlayer;
import chuangyuan.ycj.videolibrary.video.VideoPlayerManager;
import chuangyuan.ycj.videolibrary.widget.VideoPlayerView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.brivario.taopingmaster.R;
import com.brivario.taopingmaster.activity.base.BaseActivity;

public class VideoPlayActivity extends BaseActivity {

    @BindView(R.id.view_videoplayer)
    VideoPlayerView videoPlayerView;

    /**
     * Created once in initPlayer and used by each lifecycle method below; it is non-null after
     * onCreate.
     */
    private ExoUserPlayer player;
    private String videoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        //应用运行时，保持屏幕高亮，不锁屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // A missing extra gives a null path, which is passed unchanged to setPlayUri.
        videoPath = getIntent().getStringExtra("mVideoPath");
        initPlayer();
    }

    private void initPlayer() {
        // The builder ties the player to this activity and to the view with id view_videoplayer;
        // the second argument is passed as 1.
        player=new VideoPlayerManager.
                Builder(this, 1, R.id.view_videoplayer)
                .setPlayUri(videoPath)//设置视频地址
                .setPlayerGestureOnTouch(true)//设置是否触屏
                .setShowVideoSwitch(true)//设置视频源切换按钮是否可见
                .addOnWindowListener(new VideoWindowListener() {
                    @Override
                    public void onCurrentIndex(int index, int windowCount) {
                        // Shows the new window index and the count, for example "0windowCount:2"
                        // for the first of two sources.
                        Toast.makeText(VideoPlayActivity.this.getApplication(),index+"windowCount:"+windowCount, Toast.LENGTH_SHORT).show();
                    }
                })
                .addVideoInfoListener(new VideoInfoListener() {
                    @Override
                    public void onLoadingChanged() {

                    }

                    @Override
                    public void isPlaying(boolean playWhenReady) {

                    }

                    @Override
                    public void onPlayerError(ExoPlaybackException e) {

                    }

                    @Override
                    public void onPlayEnd() {

                    }

                    @Override
                    public void onPlayStart(long position) {

                    }
                })//设置视频监听器
                .create();
        player.startPlayer();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Passes the new configuration on to the player after the base class handles it.
        player.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // The player decides first; the activity finishes only when it returns true, and a false
        // return leaves the press handled by the player.
        if (player.onBackPressed())
            finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        player.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        player.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the player before the base class tears down.
        player.onDestroy();
        super.onDestroy();
    }

    @Override
    protected boolean isDarkStatusBar() {
        return true;
    }
}
