package app.download.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.browser.DeleteConfirmDialog;
import app.browser.FileShareDialogFactory;
import app.browser.RenameFileDialog;
import app.media.model.DownloadedLiveDataObject;
import app.media.model.MediaFile;
import app.media.model.SortOrder;
import app.ui.categories.CategoriesFragment;
import com.google.android.material.tabs.TabLayout;
import com.rensaren.files.App;
import com.rensaren.files.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AudiosTabTest {

    private static final long NOON = LocalDate.now().atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();

    private File song;
    private AudiosFragment audios;
    private RecyclerView list;

    @Before
    public void openTheAudiosTab() throws Exception {
        MediaStoreFixture.install();
        song = MediaStoreFixture.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Music", "song.mp3", "audio/mpeg", 4000, NOON, 61_000);
        MediaStoreFixture.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Music", "anthem.mp3", "audio/mpeg", 2000, NOON - 86_400_000L, 90_000);
        MediaStoreFixture.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Music", "blues.mp3", "audio/mpeg", 3000, NOON - 1000, 30_000);
        CategoriesFragment categories = MediaStoreFixture.startCategories();
        ((TabLayout) categories.requireView().findViewById(R.id.tabs)).getTabAt(1).select();
        MediaStoreFixture.settle();
        audios = categories.adapter.getAudioFragment();
        list = audios.requireView().findViewById(R.id.recycler);
    }

    @Test
    public void anAudioFileIsSharedRenamedAndDeletedOnDisk() throws Exception {
        popup(0, R.id.share);
        ((FileShareDialogFactory) audios.getFragmentManager().findFragmentByTag("dialog_fragment_tag_confirm_sharing")).shareButton.performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        popup(0, R.id.edit);
        RenameFileDialog rename = (RenameFileDialog) audios.getChildFragmentManager().findFragmentByTag("dialog_fragment_tag_rename_file");
        rename.nameInput.setText("n".repeat(300) + ".mp3"); // longer than a file name may be: the file and its row keep their name
        rename.okButton.performClick();
        MediaStoreFixture.settle();
        assertTrue(song.exists());
        assertEquals("song.mp3", ((TextView) list.getChildAt(0).findViewById(R.id.text_view_name)).getText().toString());
        popup(0, R.id.edit);
        rename = (RenameFileDialog) audios.getChildFragmentManager().findFragmentByTag("dialog_fragment_tag_rename_file");
        rename.nameInput.setText("tune.mp3");
        rename.okButton.performClick();
        MediaStoreFixture.settle();
        File renamed = new File(song.getParent(), "tune.mp3");
        assertTrue(renamed.exists());
        assertFalse(song.exists());
        assertEquals("tune.mp3", ((TextView) list.getChildAt(0).findViewById(R.id.text_view_name)).getText().toString());

        popup(0, R.id.delete);
        ((DeleteConfirmDialog) audios.getChildFragmentManager().findFragmentByTag("dialog_fragment_tag_confirm_delete")).deleteButton.performClick();
        MediaStoreFixture.settle();
        assertFalse(renamed.exists());
        assertEquals("blues.mp3 anthem.mp3", VideosTabTest.names(audios.mediaFiles));
    }

    @Test
    public void theShareDialogOutlivesTheScreensRecreationAndTheDeleteDialogCloses() throws Exception {
        popup(0, R.id.share);
        popup(0, R.id.delete);
        FragmentActivity main = audios.requireActivity();
        main.recreate();
        MediaStoreFixture.settle();
        FragmentActivity recreated = ReflectionHelpers.<ActivityController<FragmentActivity>>getField(shadowOf(main), "controller").get();
        assertEquals("song.mp3", find(recreated.getSupportFragmentManager(), FileShareDialogFactory.class).nameText.getText().toString());
        assertNull(find(recreated.getSupportFragmentManager(), DeleteConfirmDialog.class));
        assertTrue(song.exists());
    }

    private static <T> T find(FragmentManager fragments, Class<T> type) {
        for (Fragment fragment : fragments.getFragments()) {
            T found = type.isInstance(fragment) ? type.cast(fragment) : find(fragment.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void everyFileHasItsOwnRowBelowTheDownloadStripInEachSortOrder() throws Exception {
        MediaFile download = new MediaFile("http://127.0.0.1/talk.mp3", "talk", "MP3", "", false, "talk", "", 0, "", false);
        App.itemsLiveData.setValue(new ArrayList<>());
        App.stateLiveData.setValue(new DownloadedLiveDataObject(40, "talk", 1000, 30_000, download));
        MediaStoreFixture.settle();

        assertEquals(":song.mp3 :blues.mp3 :anthem.mp3", VideosTabTest.rows(audios, SortOrder.NAME));
        MediaStoreFixture.settle();
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("song.mp3", ((TextView) list.getChildAt(1).findViewById(R.id.text_view_name)).getText().toString());
        assertEquals("1:01", ((TextView) list.getChildAt(1).findViewById(R.id.text_view_duration)).getText().toString());
        assertEquals("blues.mp3", ((TextView) list.getChildAt(2).findViewById(R.id.text_view_name)).getText().toString());

        assertEquals("3 KB:song.mp3 2 KB:blues.mp3 1 KB:anthem.mp3", VideosTabTest.rows(audios, SortOrder.SIZE));
        SimpleDateFormat day = new SimpleDateFormat("dd, MMM yyyy", Locale.getDefault());
        String today = day.format(new Date(NOON)), yesterday = day.format(new Date(NOON - 86_400_000L));
        assertEquals(today + ":song.mp3 " + today + ":blues.mp3 " + yesterday + ":anthem.mp3", VideosTabTest.rows(audios, SortOrder.DATE));
    }

    private void popup(int row, int action) throws InterruptedException {
        list.getChildAt(row).findViewById(R.id.viewClickAreaMenu).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View item = popup.getContentView().findViewById(action);
        item.performClick();
        MediaStoreFixture.settle();
    }
}
