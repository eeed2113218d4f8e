package app.receivers.playback;

import android.content.Context;
import android.net.Uri;

import androidx.lifecycle.MutableLiveData;

import app.files.CollapsedPlayer;
import app.media.model.AppInfo;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.io.File;
import java.util.ArrayList;

/**
 * The app's one player: the playlist it plays, the title in focus and the screen listening to it.
 * It outlives the player screen, so the collapsed player in MainActivity can take the playback over.
 */
public class PlaybackManager implements PlaybackController {

    public interface PlaybackListener {
        void onPlaybackResumed();

        void onPlaybackStopped();

        void onAutoNext();
    }

    public PlaybackListener listener;
    public SimpleExoPlayer activePlayer;
    public ArrayList<AppInfo> playlist = new ArrayList<>();
    public MutableLiveData<String> focusedTitle;
    public CollapsedPlayer collapsedPlayer;

    private final Player.EventListener eventListener = new Player.EventListener() {
        @Override
        public void onPositionDiscontinuity(int reason) {
            // the player went on to the next item by itself
            if (reason == Player.DISCONTINUITY_REASON_PERIOD_TRANSITION && listener != null) {
                listener.onAutoNext();
            }
            postTitle();
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            if (listener != null) {
                if (playWhenReady) {
                    listener.onPlaybackResumed();
                } else {
                    listener.onPlaybackStopped();
                }
            }
        }
    };

    public SimpleExoPlayer getPlayer() {
        return activePlayer;
    }

    public Player currentPlayer() {
        return activePlayer;
    }

    public Player createPlayer(Context context) {
        releaseSession();
        activePlayer = new SimpleExoPlayer(context);
        activePlayer.addListener(eventListener);
        return activePlayer;
    }

    public void playPlaylist(ArrayList<AppInfo> files, int position) {
        playlist = files;
        ArrayList<Uri> uris = new ArrayList<>();
        for (AppInfo file : files) {
            uris.add(Uri.fromFile(new File(file.path)));
        }
        play(uris, position);
    }

    public void playUri(Uri uri) {
        playlist = new ArrayList<>();
        playlist.add(new AppInfo(uri.getLastPathSegment()));
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(uri);
        play(uris, 0);
    }

    public void bindTitles(MutableLiveData<String> titles) {
        focusedTitle = titles;
        postTitle();
    }

    public void stopPlayback() {
        if (activePlayer != null) {
            activePlayer.setPlayWhenReady(false);
        }
    }

    public void releaseSession() {
        if (activePlayer != null) {
            activePlayer.release();
            activePlayer = null;
        }
    }

    private void play(ArrayList<Uri> uris, int position) {
        activePlayer.setMediaItems(uris, position, 0L);
        activePlayer.setPlayWhenReady(true);
        activePlayer.prepare();
        postTitle();
    }

    private void postTitle() {
        if (focusedTitle != null && activePlayer != null && activePlayer.getCurrentWindowIndex() < playlist.size()) {
            focusedTitle.postValue(playlist.get(activePlayer.getCurrentWindowIndex()).name);
        }
    }
}
