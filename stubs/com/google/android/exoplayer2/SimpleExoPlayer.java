// Stand-in for ExoPlayer's com.google.android.exoplayer2.SimpleExoPlayer: keeps the playlist, window, position and play/pause state and tells its listeners; no decoding or rendering.
package com.google.android.exoplayer2;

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

public class SimpleExoPlayer extends BasePlayer {

    /** C.TIME_UNSET */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    /** ExoPlayerImpl, whose list holds the listeners */
    public static final class ExoPlayerImpl {
        public final CopyOnWriteArrayList<ListenerHolder> listeners = new CopyOnWriteArrayList<>();
    }

    public final ExoPlayerImpl player = new ExoPlayerImpl();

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

    public SimpleExoPlayer(Context context) {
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
        setPosition(getCurrentPosition());
        playbackState = STATE_IDLE;
        player.listeners.clear();
    }

    public void verifyApplicationThread() {
        if (Looper.myLooper() != handler.getLooper()) {
            Log.w("SimpleExoPlayer", "Player is accessed on the wrong thread.");
        }
    }

    @Override
    public long getDuration() {
        return windowIndex < durations.size() ? durations.get(windowIndex) : TIME_UNSET;
    }

    @Override
    public long getContentPosition() {
        return getCurrentPosition();
    }

    @Override
    public long getCurrentPosition() {
        long position = positionMs + (isPlaying() ? SystemClock.elapsedRealtime() - positionTimeMs : 0);
        return getDuration() != TIME_UNSET ? Math.min(position, getDuration()) : position;
    }

    @Override
    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    @Override
    public void seekTo(int windowIndex, long positionMs) {
        verifyApplicationThread();
        this.windowIndex = windowIndex;
        setPosition(positionMs);
        for (ListenerHolder holder : player.listeners) {
            holder.listener.onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK);
        }
        if (playbackState == STATE_ENDED) {
            setState(STATE_READY);
        }
        scheduleWindowEnd();
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        verifyApplicationThread();
        setPosition(getCurrentPosition());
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
    public void addListener(Player.EventListener listener) {
        player.listeners.addIfAbsent(new ListenerHolder(listener));
    }

    @Override
    public void removeListener(Player.EventListener listener) {
        player.listeners.remove(new ListenerHolder(listener));
    }

    private boolean isPlaying() {
        return playWhenReady && playbackState == STATE_READY;
    }

    private void setPosition(long positionMs) {
        this.positionMs = positionMs;
        positionTimeMs = SystemClock.elapsedRealtime();
    }

    private void setState(int state) {
        setPosition(getCurrentPosition());
        playbackState = state;
        notifyStateChanged();
        scheduleWindowEnd();
    }

    private void notifyStateChanged() {
        for (ListenerHolder holder : player.listeners) {
            holder.listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    /** While playing an item of known duration, its end moves on to the next window (or ends the playlist) */
    private void scheduleWindowEnd() {
        handler.removeCallbacks(windowEnd);
        if (isPlaying() && getDuration() != TIME_UNSET) {
            handler.postDelayed(windowEnd, Math.max(0, getDuration() - getCurrentPosition()));
        }
    }

    private void onWindowEnded() {
        if (windowIndex + 1 < mediaItems.size()) {
            windowIndex++;
            setPosition(0);
            for (ListenerHolder holder : player.listeners) {
                holder.listener.onPositionDiscontinuity(DISCONTINUITY_REASON_PERIOD_TRANSITION);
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
