/*
 * Drives the small collapsed playback bar and wires its taps, close button and play/pause icons to
 * the player. It fills in the title, elapsed time, total length and icons from the shared playback
 * manager, then keeps the elapsed time ticking. updateCollapsedPlayer looks up the manager's
 * focused title by name in the playlist, and a player listener repeats that lookup after each
 * track transition. The shared-preferences flag "collapsed_players_timer_is_running" is set when
 * the one-second refresh loop starts. The loop keeps rescheduling itself only while that flag is
 * set, and the close button clears it.
 */
package app.files;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LiveData;

import app.media.model.AppInfo;
import app.receivers.playback.PlaybackManager;

import com.google.android.exoplayer2.BasePlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.rensaren.files.App;
import com.rensaren.files.R;
import com.rensaren.files.activity.videoPlayer.VideoPlayerActivity;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class CollapsedPlayer {

    /**
     * Y position of the last finger-down on the bar, read when the finger lifts to tell a tap from
     * a drag.
     */
    public float touchStartY;
    /**
     * Seeded with the player position and advanced by 1000 on each timer tick; the shown time is
     * read from the player instead.
     */
    public long elapsedMillis;

    public void updateCollapsedPlayer(Context context, TextView timeZero, ImageView pauseItem, ImageView playItem, TextView collapsedTitle, TextView collapsedDuration, ConstraintLayout collapsedItem, int caller){

        PlaybackManager playbackManager = (PlaybackManager) App.mediaHelper;

        SimpleExoPlayer player = playbackManager.getPlayer();

        if (player != null) {

            CollapsedPlayer collapsedPlayer = new CollapsedPlayer();
            // The refresh loop runs on this fresh instance, not on the one this method was called
            // on.
            collapsedPlayer.elapsedMillis = player.getCurrentPosition();

            SharedPreferences prefs = context.getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE);

            // The flag keeps later calls from starting a second loop; only the close button clears
            // it, after which the next call starts a new loop.
            if(!prefs.getBoolean("collapsed_players_timer_is_running", false)) {
                collapsedPlayer.startTimer(timeZero, context);
                prefs.edit().putBoolean("collapsed_players_timer_is_running", true).apply();
            }

            // the shown entry is the playlist item whose title matches the focused one
            boolean showCurrent = true;
            ArrayList<AppInfo> playlist = playbackManager.playlist;
            AppInfo shownItem = new AppInfo("");
            LiveData<String> focusedTitle = playbackManager.focusedTitle;
            if (focusedTitle != null) {
                String title = focusedTitle.getValue();
                if (playlist != null) {
                    // The loop does not stop at the first hit, so with duplicate titles the last
                    // match wins; with no match the blank placeholder entry is shown.
                    for (int i = 0; i < playlist.size(); i++) {
                        if (playlist.get(i).name.equals(title)) {
                            shownItem = showCurrent ? playlist.get(i) : playlist.get(i + 1);
                        }
                    }
                }
            }

            if(App.playbackPaused){
                pauseItem.setVisibility(View.GONE);
                playItem.setVisibility(View.VISIBLE);
            }else {
                playItem.setVisibility(View.GONE);
                pauseItem.setVisibility(View.VISIBLE);
            }

            Long elapsed = player.getCurrentPosition();

            // Minutes are whole minutes and the seconds field is the remainder; 125000 ms gives 2
            // minutes and 125 - 120 = 5 seconds, shown as "2:05".
            String videoDurationFormatted = String.format("%d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(elapsed),
                    TimeUnit.MILLISECONDS.toSeconds(elapsed)
                            - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(elapsed)));

            timeZero.setText(videoDurationFormatted);

            collapsedTitle.setText(shownItem.name);

            Long duration = shownItem.duration;

            String durationFormatted = String.format("%d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(duration),
                    TimeUnit.MILLISECONDS.toSeconds(duration) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
            );

            collapsedDuration.setText(durationFormatted);

            collapsedItem.setVisibility(View.VISIBLE);

            // The listener captures the views passed to this call, so later transitions update
            // those same views.
            Player.EventListener listener = new Player.EventListener() {
                @Override
                public void onPositionDiscontinuity(int reason) {

                    // Only automatic moves from one playlist item to the next are handled; seeks
                    // and other discontinuities leave the bar unchanged.
                    if (reason == Player.DISCONTINUITY_REASON_PERIOD_TRANSITION) {

                        // after a transition the entry following the focused title is shown
                        boolean showCurrent = false;
                        PlaybackManager manager = (PlaybackManager) App.mediaHelper;
                        ArrayList<AppInfo> playlist = manager.playlist;
                        AppInfo shownItem = new AppInfo("");
                        LiveData<String> focusedTitle = manager.focusedTitle;
                        if (focusedTitle != null) {
                            String title = focusedTitle.getValue();
                            if (playlist != null) {
                                for (int i = 0; i < playlist.size(); i++) {
                                    if (playlist.get(i).name.equals(title)) {
                                        // Shows the item after the match, or the match itself when
                                        // it is the final entry; in a three-item list with the
                                        // focused title at index 1, index 2 is shown, and at index
                                        // 2 the same item stays.
                                        shownItem = showCurrent || i + 1 == playlist.size() ? playlist.get(i) : playlist.get(i + 1);
                                    }
                                }
                            }
                        }

                        collapsedTitle.setText(shownItem.name);

                        Long duration = shownItem.duration;

                        collapsedDuration.setText(String.format("%d:%02d",
                                TimeUnit.MILLISECONDS.toMinutes(duration),
                                TimeUnit.MILLISECONDS.toSeconds(duration) -
                                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
                        ));

                        collapsedItem.setVisibility(View.VISIBLE);

                    }

                }

            };

            // The player's thread check runs before its internal listener list is modified
            // directly.
            player.verifyApplicationThread();
            player.player.listeners.addIfAbsent(new BasePlayer.ListenerHolder(listener));

        }

    }

    /**
     * Same minutes:seconds format as the inline conversions, used by the refresh loop.
     */
    public String formatDuration(Long duration){

        return String.format("%d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(duration),
                TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
        );

    }

    public final void startTimer(TextView timeZero, Context context) {

        // The Handler binds to the calling thread's looper, so this must be called on a thread
        // that has one, such as the main thread.
        final Handler handler = new Handler();

        final int delay = 1000;

        handler.postDelayed(new Runnable() {

            public void run() {

                elapsedMillis = elapsedMillis + 1000;

                // Each second the label shows the live player position; the update is skipped when
                // the view or the player is absent.
                if(timeZero != null && ((PlaybackManager) App.mediaHelper).getPlayer() != null) {
                    timeZero.setText(formatDuration(((PlaybackManager) App.mediaHelper).getPlayer().getCurrentPosition()));
                        }
                SharedPreferences prefs = context.getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE);
                // Each tick re-reads the flag and schedules the next tick only while it is still
                // set, so clearing it ends the loop within about one second.
                if(prefs.getBoolean("collapsed_players_timer_is_running", false))
                    startTimer(timeZero, context);

            }

        }, delay);

    }

    public void setupListeners(Activity activity, ImageView closeItem, ImageView pauseItem, ImageView playItem, ConstraintLayout collapsedItem, int caller){

        collapsedItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openVideoPlayer(activity);

            }
        });

        // The bar opens the full player only when the finger lifts less than 20 pixels below where
        // it went down.
        collapsedItem.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                float defaultTouchTolerance = 20;

                float scrollY = event.getY();

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        touchStartY = scrollY;
                        // Returning false on the down event lets the view's own touch handling
                        // continue.
                        return false;
                    }
                    case MotionEvent.ACTION_UP: {
                        // Upward movement also passes; a start at 100 opens on a lift at 115 (120
                        // > 115) but not on a lift at 130.
                        if ((touchStartY + defaultTouchTolerance) > scrollY) {
                            openVideoPlayer(activity);
                            // Returning true consumes the up event, so the view's own click
                            // handling does not also run for it.
                            return true;
                        }
                        return false;
                    }
                }

                return false;
            }
        });

        closeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((PlaybackManager) App.mediaHelper).collapsedPlayer = null;

                // Both global pause flags are reset, so a later bar shows the pause icon.
                App.downloadsPaused = false;
                App.playbackPaused = false;

                collapsedItem.setVisibility(View.GONE);

                // Clearing the flag stops the refresh loop at its next tick and lets a later
                // updateCollapsedPlayer start a new one.
                activity.getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE).edit()
                        .putBoolean("collapsed_players_timer_is_running", false).apply();

                ((PlaybackManager) App.mediaHelper).stopPlayback();

            }
        });

        pauseItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            
                // Acts only while the pause icon is showing, then swaps it for the play icon and
                // sets the active player not to play when ready.
                if(pauseItem.getVisibility() == View.VISIBLE){

                    pauseItem.setVisibility(View.GONE);
                    playItem.setVisibility(View.VISIBLE);

                    PlaybackManager manager = (PlaybackManager) App.mediaHelper;
                    SimpleExoPlayer player = manager.activePlayer;
                    if (player != null) {
                        player.setPlayWhenReady(false);
                    }
                    SimpleExoPlayer currentPlayer = manager.activePlayer;
                    if (currentPlayer != null) {
                        currentPlayer.getPlaybackState();
                    }

                }

            }
        });

        playItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Does the reverse without a visibility check: shows the pause icon and lets the
                // active player resume.
                playItem.setVisibility(View.GONE);
                pauseItem.setVisibility(View.VISIBLE);

                PlaybackManager manager = (PlaybackManager) App.mediaHelper;
                SimpleExoPlayer player = manager.activePlayer;
                if (player != null) {
                    player.setPlayWhenReady(true);
                }
                SimpleExoPlayer currentPlayer = manager.activePlayer;
                if (currentPlayer != null) {
                    currentPlayer.getPlaybackState();
                }

            }
        });

    }

    public final void openVideoPlayer(Activity activity){

        Intent intent = new Intent(activity, VideoPlayerActivity.class);
        intent.putExtra("calling_tab_index", 5);

        PlaybackManager playbackManager = (PlaybackManager) App.mediaHelper;

        ArrayList<AppInfo> playlist = playbackManager.playlist;

        // position of the last playlist entry whose title matches the focused one
        int currentVideoPosition = 0;
        // Falls back to position 0 when there is no focused title, no playlist or no match.
        LiveData<String> focusedTitle = playbackManager.focusedTitle;
        if (focusedTitle != null) {
            String title = focusedTitle.getValue();
            if (playlist != null) {
                for (int i = 0; i < playlist.size(); i++) {
                    if (playlist.get(i).name.equals(title)) {
                        currentVideoPosition = i;
                    }
                }
            }
        }

        intent.putParcelableArrayListExtra("files", playlist);
        intent.putExtra("videoPosition", currentVideoPosition);

        String extension = playlist.get(currentVideoPosition).extension;

        // For the listed lossless and MIDI audio extensions nothing is opened, so the tap has no
        // effect.
        if(!(extension.equals("flac") || extension.equals("ape") || extension.equals("wv") || extension.equals("mid") || extension.equals("tta") || extension.equals("tak") || extension.equals("midi"))) {

            // Request code 7848 identifies this launch when the result returns to the activity.
            activity.startActivityForResult(intent, 7848);

            activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_to_top);

        }

    }

}
