package com.rensaren.files.activity.videoPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import app.media.model.AppInfo;
import app.receivers.playback.PlaybackManager;
import app.ui.categories.CategoriesFragment;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.rensaren.files.App;
import com.rensaren.files.Launcher;
import com.rensaren.files.R;
import com.rensaren.files.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/** J14: the video/audio player and the mini-player it collapses into. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    @Before
    public void noPlayerSession() {
        App.collapsedPlayerActive = false; // as the screens that start the player do
    }

    /** A media file of the given length, as the tabs list it. */
    static AppInfo media(String name, long durationMs) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[16]);
        }
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(file)),
                MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        String extension = name.substring(name.indexOf('.') + 1);
        return new AppInfo(name, file.lastModified(), file.getPath(), name, extension, file.length(), durationMs, "", "audio");
    }

    static Intent playlist(int position, AppInfo... files) {
        return new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putParcelableArrayListExtra("files", new ArrayList<>(Arrays.asList(files)))
                .putExtra("videoPosition", position).putExtra("calling_tab_index", 2).putExtra("senderTab", "audios");
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static SimpleExoPlayer player() {
        return ((PlaybackManager) App.mediaHelper).getPlayer();
    }

    @Test
    public void playsThePlaylistToTheNextTrackAndCollapsesIntoTheMiniPlayer() throws IOException {
        MainActivity main = (MainActivity) Launcher.start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        main.startActivityForResult(playlist(0, media("one.mp3", 60000), media("two.mp3", 2000), media("three.mp3", 60000)), 7848);
        ShadowActivity.IntentForResult started = Shadows.shadowOf(main).getNextStartedActivityForResult();
        ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayerActivity.class, started.intent).setup();
        VideoPlayerActivity activity = controller.get();
        ShadowLooper.idleMainLooper();
        assertEquals("one.mp3", text(activity.getWindow().getDecorView(), R.id.audioTitle));
        assertTrue(player().getPlayWhenReady());

        activity.findViewById(R.id.exo_next).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, player().getCurrentWindowIndex());
        assertEquals("two.mp3", text(activity.getWindow().getDecorView(), R.id.audioTitle));
        Notification notification = Shadows.shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("two.mp3", notification.extras.getString(Notification.EXTRA_TITLE));

        activity.findViewById(R.id.image_view_collapse_player).performClick();
        assertTrue(activity.isFinishing());
        Shadows.shadowOf(main).receiveResult(started.intent, Shadows.shadowOf(activity).getResultCode(), Shadows.shadowOf(activity).getResultIntent());
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, main.collapsedPlayerLayout.getVisibility());
        assertEquals("two.mp3", main.playerItemNameView.getText().toString());
        assertEquals("0:02", main.playerItemDurationView.getText().toString());
        assertEquals("0:00", main.playerItemTimeView.getText().toString());

        main.pauseImage.performClick();
        assertFalse(player().getPlayWhenReady());
        main.resumeImage.performClick();
        assertTrue(player().getPlayWhenReady());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // two.mp3 ends, the playlist goes on
        assertEquals(2, player().getCurrentWindowIndex());
        assertEquals("three.mp3", main.playerItemNameView.getText().toString());
        assertEquals("1:00", main.playerItemDurationView.getText().toString());
        assertEquals("0:01", main.playerItemTimeView.getText().toString());

        main.closeImage.performClick();
        assertEquals(View.GONE, main.collapsedPlayerLayout.getVisibility());
        assertFalse(player().getPlayWhenReady());
    }

    @Test
    public void theMiniPlayerGoesOnToATrackNamedAsTheOneBefore() throws IOException {
        MainActivity main = (MainActivity) Launcher.start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        new File(Environment.getExternalStorageDirectory(), "Other").mkdirs();
        AppInfo namesake = media("Other/tune.mp3", 60000);
        namesake.name = "tune.mp3";
        main.startActivityForResult(playlist(0, media("tune.mp3", 2000), namesake), 7848);
        ShadowActivity.IntentForResult started = Shadows.shadowOf(main).getNextStartedActivityForResult();
        ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayerActivity.class, started.intent).setup();
        controller.get().findViewById(R.id.image_view_collapse_player).performClick();
        Shadows.shadowOf(main).receiveResult(started.intent, Shadows.shadowOf(controller.get()).getResultCode(), Shadows.shadowOf(controller.get()).getResultIntent());
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // the first ends, the namesake plays
        assertEquals(1, player().getCurrentWindowIndex());
        assertEquals("tune.mp3", main.playerItemNameView.getText().toString());
        assertEquals("1:00", main.playerItemDurationView.getText().toString());
    }

    @Test
    public void theGuideVolumeAndEditControlsAct() throws IOException {
        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class,
                playlist(0, media("a.mp4", 60000), media("b.mp4", 60000))).setup().get();
        View guide = activity.findViewById(R.id.guide);
        player().setPlayWhenReady(false); // stopped: the guide points to the next button
        assertEquals(View.VISIBLE, guide.getVisibility());
        activity.findViewById(R.id.closeGuide).performClick();
        assertEquals(View.GONE, guide.getVisibility());
        player().setPlayWhenReady(true);
        player().setPlayWhenReady(false);
        assertEquals(View.GONE, guide.getVisibility());

        activity.findViewById(R.id.volume).performClick();
        activity.findViewById(R.id.edit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(Launcher.texts(activity.getWindow().getDecorView()).contains("Coming soon"));
    }

    @Test
    public void nextAndPreviousStayInsideThePlaylist() throws IOException {
        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class,
                playlist(1, media("first.mp4", 60000), media("last.mp4", 60000))).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("last.mp4", text(activity.getWindow().getDecorView(), R.id.videoTitle));

        activity.findViewById(R.id.exo_next).performClick();
        assertEquals(1, player().getCurrentWindowIndex());
        activity.findViewById(R.id.exo_prev).performClick();
        activity.findViewById(R.id.exo_prev).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, player().getCurrentWindowIndex());
        assertEquals("first.mp4", text(activity.getWindow().getDecorView(), R.id.videoTitle));
    }

    @Test
    public void aVideoSentOrViewedFromAnotherAppPlaysAlone() throws IOException {
        Uri sent = Uri.fromFile(new File(media("clip.mp4", 5000).path));
        Intent send = new Intent(Intent.ACTION_SEND).setType("video/mp4").putExtra(Intent.EXTRA_STREAM, sent);
        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class, send).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("clip.mp4", text(activity.getWindow().getDecorView(), R.id.videoTitle));
        assertEquals(1, activity.viewModel.getPlaylist().size());
        assertTrue(activity.viewModel.isVideo() && player().getPlayWhenReady());

        Uri viewed = Uri.fromFile(new File(media("song.mp3", 5000).path));
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(viewed, "audio/mpeg");
        activity = Robolectric.buildActivity(VideoPlayerActivity.class, view).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("song.mp3", text(activity.getWindow().getDecorView(), R.id.audioTitle));
        assertEquals("song.mp3", ((PlaybackManager) App.mediaHelper).playlist.get(0).name);
    }

    @Test
    public void aStartTimeAppliesOnceAndAContentItemWithoutANamePlays() throws IOException {
        Intent reminded = playlist(0, media("long.mp4", 60000)).putExtra("startTime", 30000L);
        ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayerActivity.class, reminded).setup();
        assertEquals(30, player().getContentPosition() / 1000);
        player().seekTo(0, 45000);
        controller.pause().resume();
        assertTrue(player().getContentPosition() >= 45000);

        Uri unnamed = Uri.parse("content://other.app/clip");
        RoboCursor noRow = new RoboCursor();
        noRow.setColumnNames(Arrays.asList(OpenableColumns.DISPLAY_NAME));
        noRow.setResults(new Object[0][]);
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(unnamed, noRow);
        VideoPlayerActivity viewed = Robolectric.buildActivity(VideoPlayerActivity.class, new Intent(Intent.ACTION_VIEW).setDataAndType(unnamed, "video/mp4")).setup().get();
        assertEquals("", text(viewed.getWindow().getDecorView(), R.id.videoTitle));
        assertEquals(1, viewed.viewModel.getPlaylist().size());
    }

    @Test
    public void theExcludedAudioFormatsOpenOutsideThePlayer() throws IOException {
        FragmentActivity main = (FragmentActivity) Launcher.start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        CategoriesFragment categories = (CategoriesFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_layout_fragment_container);
        AppInfo mp3 = media("tune.mp3", 60000);
        AppInfo flac = media("tune.flac", 60000);
        categories.adapter.getAudioFragment().mediaFiles.addAll(Arrays.asList(flac, mp3));

        categories.adapter.getAudioFragment().playFile(mp3);
        Intent player = Shadows.shadowOf(main).getNextStartedActivity();
        ArrayList<AppInfo> files = player.getParcelableArrayListExtra("files");
        assertEquals(1, files.size());
        assertEquals(0, player.getIntExtra("videoPosition", -1));

        categories.adapter.getAudioFragment().playFile(flac);
        Intent outside = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("audio/*", outside.getType());
        assertEquals("content", outside.getData().getScheme());
    }
}
