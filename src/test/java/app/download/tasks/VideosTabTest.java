package app.download.tasks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.media.model.AppInfo;
import app.media.model.DownloadedLiveDataObject;
import app.media.model.GalleryItem;
import app.media.model.MediaFile;
import app.media.model.SortOrder;
import app.preferences.PrefKey;
import app.ui.categories.CategoriesFragment;
import com.rensaren.files.App;
import com.rensaren.files.R;
import com.rensaren.files.activity.videoPlayer.VideoPlayerActivity;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VideosTabTest {

    private static final long NOON = LocalDate.now().atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    private static final long DAY = 86_400_000L;

    private CategoriesFragment categories;

    @Before
    public void putVideosOnTheDevice() throws Exception {
        MediaStoreFixture.install();
        MediaStoreFixture.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies", "a.mp4", "video/mp4", 3_000_000, NOON - 3 * DAY, 0);
        MediaStoreFixture.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies", "b.mp4", "video/mp4", 200_000, NOON, 0);
        MediaStoreFixture.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "DCIM", "c.mp4", "video/mp4", 3_010_000, NOON - DAY / 24, 0);
        categories = MediaStoreFixture.startCategories();
    }

    @Test
    public void aTappedVideoPlaysInThePlayerWithThePlaylist() {
        RecyclerView list = categories.adapter.getVideosFragment().requireView().findViewById(R.id.recycler);
        list.getChildAt(0).findViewById(R.id.secondImage).performClick();

        Intent played = shadowOf(categories.requireActivity()).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), played.getComponent().getClassName());
        assertEquals("videos", played.getStringExtra("senderTab"));
        List<AppInfo> playlist = played.getParcelableArrayListExtra("files");
        assertEquals("b.mp4 c.mp4 a.mp4", names(playlist));
        assertEquals(1, played.getIntExtra("videoPosition", -1));
    }

    @Test
    public void rowsFollowTheSortKeyAndDirectionGroupedByDateNameOrSize() {
        VideosFragment videos = categories.adapter.getVideosFragment();
        String today = new SimpleDateFormat("dd, MMM yyyy", Locale.getDefault()).format(new Date(NOON));
        String threeDaysAgo = new SimpleDateFormat("dd, MMM yyyy", Locale.getDefault()).format(new Date(NOON - 3 * DAY));

        assertEquals(today + ":b.mp4+c.mp4 " + threeDaysAgo + ":a.mp4", rows(videos, SortOrder.DATE));
        assertEquals(threeDaysAgo + ":a.mp4 " + today + ":c.mp4+b.mp4", rows(videos, SortOrder.DATE_DESC));
        assertEquals(":c.mp4+b.mp4 :a.mp4", rows(videos, SortOrder.NAME));
        assertEquals(":a.mp4+b.mp4 :c.mp4", rows(videos, SortOrder.NAME_DESC));
        assertEquals("2.9 MB:c.mp4+a.mp4 195 KB:b.mp4", rows(videos, SortOrder.SIZE));
        assertEquals("195 KB:b.mp4 2.9 MB:a.mp4+c.mp4", rows(videos, SortOrder.SIZE_DESC));
    }

    @Test
    public void aRunningDownloadShowsInTheStripAboveTheVideos() throws Exception {
        MediaFile download = new MediaFile("http://127.0.0.1/clip.mp4", "clip", "MP4", "", true, "clip", "", 0, "", false);
        App.itemsLiveData.setValue(new ArrayList<>());
        App.stateLiveData.setValue(new DownloadedLiveDataObject(40, "clip", 1000, 30_000, download));
        MediaStoreFixture.settle();

        RecyclerView list = categories.adapter.getVideosFragment().requireView().findViewById(R.id.recycler);
        RecyclerView strip = list.getChildAt(0).findViewById(R.id.downloadsRecycler);
        assertEquals(1, strip.getAdapter().getItemCount());
        assertEquals("clip", ((TextView) strip.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("b.mp4", ((TextView) list.getChildAt(1).findViewById(R.id.firstTitle)).getText().toString());

        MediaFile other = new MediaFile("http://127.0.0.1/talk.m4a", "talk", "M4A", "", false, "talk", "", 0, "", false);
        App.stateLiveData.setValue(new DownloadedLiveDataObject(10, "talk", 1000, 30_000, other)); // a format the app has no extension for
        MediaStoreFixture.settle();
        strip = list.getChildAt(0).findViewById(R.id.downloadsRecycler);
        assertEquals("talk", ((TextView) strip.getChildAt(0).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void aVideoOnAMemoryCardIsListedWithTheOthers() throws Exception {
        ContentValues card = new ContentValues();
        card.put(MediaStore.MediaColumns.DATA, "/mnt/sd/d.mp4");
        card.put(MediaStore.MediaColumns.DISPLAY_NAME, "d.mp4");
        card.put(MediaStore.MediaColumns.SIZE, 1000);
        card.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
        card.put(MediaStore.MediaColumns.DATE_MODIFIED, NOON / 1000);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, card);
        categories.adapter.getVideosFragment().reload();
        MediaStoreFixture.settle();
        assertEquals(4, categories.adapter.getVideosFragment().mediaFiles.size());
    }

    @Test
    public void aTabShownAgainListensForReloadsOnce() throws Exception {
        ViewPager pager = categories.requireView().findViewById(R.id.viewPager);
        int listening = ReflectionHelpers.getField(App.filesChangedLiveData, "mActiveCount");
        pager.setCurrentItem(5, false); // the pager lets the first tabs' views go
        MediaStoreFixture.settle();
        pager.setCurrentItem(0, false);
        MediaStoreFixture.settle();
        assertEquals(listening, (int) ReflectionHelpers.getField(App.filesChangedLiveData, "mActiveCount"));
    }

    static String rows(BaseFileListFragment tab, SortOrder order) {
        App.settings.getPrefs().edit().putString(PrefKey.SORTING.getValue(), order.name()).commit();
        tab.updateList(new ArrayList<>(tab.mediaFiles));
        List<GalleryItem> rows = tab.isVideoTab() ? tab.adapter.getState().getMediaFiles() : tab.audiosAdapter.getAudioData().getMediaFiles();
        List<String> out = new ArrayList<>();
        for (GalleryItem row : rows) {
            out.add(row.getDate() + ":" + row.getFirst().name + (row.getSecond() == null ? "" : "+" + row.getSecond().name));
        }
        return String.join(" ", out);
    }

    static String names(List<AppInfo> files) {
        List<String> names = new ArrayList<>();
        for (AppInfo file : files) {
            names.add(file.name);
        }
        return String.join(" ", names);
    }
}
