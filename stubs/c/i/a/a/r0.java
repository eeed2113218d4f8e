// Stand-in for ExoPlayer's obfuscated com.google.android.exoplayer2.SimpleExoPlayer: keeps the playlist, window, position and play/pause state and tells its listeners; no decoding or rendering.
package c.i.a.a;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class r0 extends o {

    /** C.TIME_UNSET */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    /** ExoPlayerImpl, whose list h holds the listeners */
    public static final class ExoPlayerImpl {
        public final CopyOnWriteArrayList<o.a> h = new CopyOnWriteArrayList<>();
    }

    public final ExoPlayerImpl c_4 = new ExoPlayerImpl();

    private final Context context;
    private final Handler handler;
    private final List<Uri> mediaItems = new ArrayList<>();
    private final List<Long> durations = new ArrayList<>();
    private final Runnable windowEnd = this::onWindowEnded;
    private int windowIndex;
    private long positionMs;
    private long positionTimeMs;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;

    public r0(Context context) {
        this.context = context.getApplicationContext();
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    /** The playlist, starting at the given window and position */
    public void setMediaItems(List<Uri> uris, int startWindowIndex, long startPositionMs) {
        mediaItems.clear();
        mediaItems.addAll(uris);
        durations.clear();
        windowIndex = startWindowIndex;
        setPosition(startPositionMs);
    }

    /** Reads each item's duration and gets ready */
    public void prepare() {
        durations.clear();
        for (Uri uri : mediaItems) {
            durations.add(readDuration(uri));
        }
        setState(mediaItems.isEmpty() ? STATE_ENDED : STATE_READY);
    }

    public void release() {
        handler.removeCallbacks(windowEnd);
        setPosition(r());
        playbackState = STATE_IDLE;
        c_4.h.clear();
    }

    /** verifyApplicationThread */
    public void E() {
        if (Looper.myLooper() != handler.getLooper()) {
            Log.w("SimpleExoPlayer", "Player is accessed on the wrong thread.");
        }
    }

    @Override
    public long k() {
        return windowIndex < durations.size() ? durations.get(windowIndex) : TIME_UNSET;
    }

    @Override
    public long d() {
        return r();
    }

    @Override
    public long r() {
        long position = positionMs + (isPlaying() ? SystemClock.elapsedRealtime() - positionTimeMs : 0);
        return k() != TIME_UNSET ? Math.min(position, k()) : position;
    }

    @Override
    public int p() {
        return windowIndex;
    }

    @Override
    public void a(int windowIndex, long positionMs) {
        E();
        this.windowIndex = windowIndex;
        setPosition(positionMs);
        for (o.a holder : c_4.h) {
            holder.listener.b(DISCONTINUITY_REASON_SEEK);
        }
        if (playbackState == STATE_ENDED) {
            setState(STATE_READY);
        }
        scheduleWindowEnd();
    }

    @Override
    public void b(boolean playWhenReady) {
        E();
        setPosition(r());
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            notifyStateChanged();
        }
        scheduleWindowEnd();
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void addListener(k0.b listener) {
        c_4.h.addIfAbsent(new o.a(listener));
    }

    @Override
    public void removeListener(k0.b listener) {
        c_4.h.remove(new o.a(listener));
    }

    private boolean isPlaying() {
        return playWhenReady && playbackState == STATE_READY;
    }

    private void setPosition(long positionMs) {
        this.positionMs = positionMs;
        positionTimeMs = SystemClock.elapsedRealtime();
    }

    private void setState(int state) {
        setPosition(r());
        playbackState = state;
        notifyStateChanged();
        scheduleWindowEnd();
    }

    private void notifyStateChanged() {
        for (o.a holder : c_4.h) {
            holder.listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    /** While playing an item of known duration, its end moves on to the next window (or ends the playlist) */
    private void scheduleWindowEnd() {
        handler.removeCallbacks(windowEnd);
        if (isPlaying() && k() != TIME_UNSET) {
            handler.postDelayed(windowEnd, Math.max(0, k() - r()));
        }
    }

    private void onWindowEnded() {
        if (windowIndex + 1 < mediaItems.size()) {
            windowIndex++;
            setPosition(0);
            for (o.a holder : c_4.h) {
                holder.listener.b(DISCONTINUITY_REASON_PERIOD_TRANSITION);
            }
            scheduleWindowEnd();
        } else {
            setState(STATE_ENDED);
        }
    }

    private long readDuration(Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration != null ? Long.parseLong(duration) : TIME_UNSET;
        } catch (RuntimeException e) {
            return TIME_UNSET;
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
                // nothing was opened
            }
        }
    }
}
