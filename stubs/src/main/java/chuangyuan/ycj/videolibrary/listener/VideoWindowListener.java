// Stand-in for the chuangyuan video player library: tells which of the sources is playing.
package chuangyuan.ycj.videolibrary.listener;

public interface VideoWindowListener {
    void onCurrentIndex(int currentIndex, int windowCount);
}
