package app.receivers.playback;

import android.content.Context;
import android.net.Uri;

import androidx.lifecycle.MutableLiveData;

import app.files.CollapsedPlayer;
import app.media.model.AppInfo;
import c.i.a.a.k0;
import c.i.a.a.r0;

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
    public r0 activePlayer;
    public ArrayList<AppInfo> playlist = new ArrayList<>();
    public MutableLiveData<String> focusedTitle;
    public CollapsedPlayer collapsedPlayer;

    private final k0.b eventListener = new k0.b() {
        @Override
        public void b(int reason) {
            // reason 0: the player went on to the next item by itself
            if (reason == 0 && listener != null) {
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

    public r0 getPlayer() {
        return activePlayer;
    }

    public k0 currentPlayer() {
        return activePlayer;
    }

    public k0 createPlayer(Context context) {
        releaseSession();
        activePlayer = new r0(context);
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
            activePlayer.b(false);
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
        activePlayer.b(true);
        activePlayer.prepare();
        postTitle();
    }

    private void postTitle() {
        if (focusedTitle != null && activePlayer != null && activePlayer.p() < playlist.size()) {
            focusedTitle.postValue(playlist.get(activePlayer.p()).name);
        }
    }
}
