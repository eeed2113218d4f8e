// Stand-in for ExoPlayer's com.google.android.exoplayer2.Player (no decoding or rendering here).
package com.google.android.exoplayer2;

public interface Player {

    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    int DISCONTINUITY_REASON_PERIOD_TRANSITION = 0;
    int DISCONTINUITY_REASON_SEEK = 1;

    long getDuration();

    long getContentPosition();

    long getCurrentPosition();

    int getCurrentWindowIndex();

    void seekTo(int windowIndex, long positionMs);

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    int getPlaybackState();

    void addListener(EventListener listener);

    void removeListener(EventListener listener);

    interface EventListener {

        default void onPositionDiscontinuity(int reason) {
        }

        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }
    }
}
