// Stand-in for ExoPlayer's obfuscated com.google.android.exoplayer2.Player (no decoding or rendering here).
package c.i.a.a;

public interface k0 {

    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    int DISCONTINUITY_REASON_PERIOD_TRANSITION = 0;
    int DISCONTINUITY_REASON_SEEK = 1;

    /** getDuration */
    long k();

    /** getContentPosition */
    long d();

    /** getCurrentPosition */
    long r();

    /** getCurrentWindowIndex */
    int p();

    /** seekTo(windowIndex, positionMs) */
    void a(int windowIndex, long positionMs);

    /** setPlayWhenReady */
    void b(boolean playWhenReady);

    boolean getPlayWhenReady();

    int getPlaybackState();

    void addListener(b listener);

    void removeListener(b listener);

    /** Player.EventListener */
    interface b {

        /** onPositionDiscontinuity(reason) */
        default void b(int reason) {
        }

        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }
    }
}
