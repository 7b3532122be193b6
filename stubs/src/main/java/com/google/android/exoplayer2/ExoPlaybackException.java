// Stand-in for ExoPlayer: the error a player reports when playback fails.
package com.google.android.exoplayer2;

public class ExoPlaybackException extends Exception {
}
