package app.ui.categories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;


import app.browser.CreateDirectoryDialog;
import app.browser.DeleteConfirmDialog;
import app.browser.FileListFragment;
import app.download.tasks.BaseFileListFragment;
import app.download.tasks.MediaStoreFixture;
import app.media.model.AppInfo;
import app.media.model.SortOrder;
import com.google.android.material.tabs.TabLayout;
import com.rensaren.files.App;
import com.rensaren.files.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class CategoriesScreenTest {

    private static final long NOON = java.time.LocalDate.now().atTime(12, 0).atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
    private static final long DAY = 86_400_000L;

    @Before
    public void putMediaOnTheDevice() throws Exception {
        MediaStoreFixture.install();
        MediaStoreFixture.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies", "beach.mp4", "video/mp4", 3000, NOON - DAY, 0);
        MediaStoreFixture.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "Movies", "city.mp4", "video/mp4", 2000, NOON, 0);
        MediaStoreFixture.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Music", "song.mp3", "audio/mpeg", 1000, NOON, 60000);
        MediaStoreFixture.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Music", "anthem.mp3", "audio/mpeg", 1500, NOON - DAY, 60000);
        for (int i = 0; i < 3; i++) {
            MediaStoreFixture.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "Pictures", "pic" + i + ".jpg", "image/jpeg", 100, NOON - i * DAY, 0);
        }
    }

    @Test
    public void sixTabsWithIconsTitlesAndNewFileBadgesThatSelectingClears() throws Exception {
        CategoriesFragment categories = MediaStoreFixture.startCategories();
        TabLayout tabs = categories.requireView().findViewById(R.id.tabs);

        String[] titles = {"Videos", "Audios", "Images", "Documents", "Downloads", "All files"};
        for (int i = 0; i < 6; i++) {
            assertEquals(titles[i], ((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tabTitle)).getText());
            assertNotNull(((ImageView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tabImage)).getDrawable());
        }
        assertEquals("", badge(tabs, 0));
        assertEquals("2", badge(tabs, 1));
        assertEquals("3", badge(tabs, 2));

        tabs.getTabAt(1).select();
        assertEquals("", badge(tabs, 1));
        assertEquals(NOON, App.settings.getAudiosDate());
    }

    @Test
    public void aBadgeCountsOnlyTheFilesNewerThanTheDateStoredForItsTab() throws Exception {
        App.settings.setImagesDate(NOON - DAY);
        App.settings.setAudiosDate(NOON);

        TabLayout tabs = MediaStoreFixture.startCategories().requireView().findViewById(R.id.tabs);

        assertEquals("1", badge(tabs, 2));
        assertEquals("", badge(tabs, 1));
    }

    @Test
    public void theSortPopupReordersTheTabsAndASecondTapOnTheSameKeyReversesIt() throws Exception {
        CategoriesFragment categories = MediaStoreFixture.startCategories();
        assertEquals("city.mp4 beach.mp4", names(categories.adapter.getVideosFragment()));

        sortBy(categories, R.id.action_sort_by_name);
        assertEquals(SortOrder.NAME, App.settings.getSortType());
        assertEquals("city.mp4 beach.mp4", names(categories.adapter.getVideosFragment()));
        assertEquals("song.mp3 anthem.mp3", names(categories.adapter.getAudioFragment()));

        sortBy(categories, R.id.action_sort_by_name);
        assertEquals(SortOrder.NAME_DESC, App.settings.getSortType());
        assertEquals("beach.mp4 city.mp4", names(categories.adapter.getVideosFragment()));
        assertEquals("anthem.mp3 song.mp3", names(categories.adapter.getAudioFragment()));

        sortBy(categories, R.id.action_sort_by_size);
        assertEquals(SortOrder.SIZE, App.settings.getSortType());
        assertEquals("beach.mp4 city.mp4", names(categories.adapter.getVideosFragment()));
        assertEquals("anthem.mp3 song.mp3", names(categories.adapter.getAudioFragment()));
    }

    @Test
    public void searchListsTheMatchingVideosAndAFolderFoundFromAllFilesOpensThere() throws Exception {
        new File(android.os.Environment.getExternalStorageDirectory(), "Holidays/Rome").mkdirs();
        CategoriesFragment categories = MediaStoreFixture.startCategories();
        FileListFragment videos = search(categories, "bea");
        assertEquals(1, videos.adapter.items.size());
        assertEquals("beach.mp4", videos.adapter.items.get(0).name);
        videos.searchEditText.setText("rome");
        MediaStoreFixture.settle();
        assertEquals(0, videos.adapter.items.size());
        videos.backButton.performClick();

        TabLayout tabs = categories.requireView().findViewById(R.id.tabs);
        tabs.getTabAt(5).select();
        MediaStoreFixture.settle();
        categories.requireView().findViewById(R.id.newFolder).performClick();
        MediaStoreFixture.settle();
        assertTrue(categories.getFileOptions().getFragmentManager()
                .findFragmentByTag("dialog_fragment_tag_create_directory") instanceof CreateDirectoryDialog);
        ((CreateDirectoryDialog) categories.getFileOptions().getFragmentManager()
                .findFragmentByTag("dialog_fragment_tag_create_directory")).dismiss();

        FileListFragment search = search(categories, "holi");
        assertEquals(1, search.adapter.items.size());
        assertEquals("Holidays", search.adapter.items.get(0).name);
        search.recyclerViewFiles.getChildAt(0).findViewById(R.id.constraint_layout_item).performClick();
        MediaStoreFixture.settle();
        assertEquals(5, tabs.getSelectedTabPosition());
        ArrayList<AppInfo> listed = categories.getFileOptions().requireArguments().getParcelableArrayList("bundle_array_list_file_manager_items");
        assertEquals("Rome", listed.get(0).name);
        assertEquals(1, listed.size());
    }

    @Test
    public void aFolderFoundBySearchIsRenamedThenDeletedWithWhatItHolds() throws Exception {
        File root = android.os.Environment.getExternalStorageDirectory();
        File plan = new File(root, "Holidays/Rome/plan.txt");
        plan.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(plan)) {
            out.write(new byte[500]);
        }
        CategoriesFragment categories = MediaStoreFixture.startCategories();
        ((TabLayout) categories.requireView().findViewById(R.id.tabs)).getTabAt(5).select();
        MediaStoreFixture.settle();
        FileListFragment search = search(categories, "plan");
        assertEquals("0.1 Mb •", ((TextView) search.recyclerViewFiles.getChildAt(0).findViewById(R.id.text_view_size)).getText().toString());

        search.searchEditText.setText("holi");
        MediaStoreFixture.settle();
        menu(search, R.id.action_rename);
        search.adapter.renameDialog.nameInput.setText("Trips");
        search.adapter.renameDialog.okButton.performClick();
        MediaStoreFixture.settle();
        assertTrue(new File(root, "Trips/Rome/plan.txt").exists());
        assertEquals("Trips", search.adapter.items.get(0).name);

        menu(search, R.id.action_delete);
        ((DeleteConfirmDialog) search.adapter.fragmentManager.findFragmentByTag("dialog_fragment_tag_confirm_delete")).deleteButton.performClick();
        MediaStoreFixture.settle();
        assertFalse(new File(root, "Trips").exists());
    }

    private static void menu(FileListFragment search, int action) throws InterruptedException {
        search.recyclerViewFiles.getChildAt(0).findViewById(R.id.image_view_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(action));
        MediaStoreFixture.settle();
    }

    /** Opens the search of the selected tab and types {@code text}; the search runs through WorkManager as the app starts it. */
    private static FileListFragment search(CategoriesFragment categories, String text) throws InterruptedException {
        categories.requireView().findViewById(R.id.search).performClick();
        MediaStoreFixture.settle();
        FileListFragment search = (FileListFragment) categories.requireActivity().getSupportFragmentManager()
                .findFragmentById(R.id.frame_layout_fragment_container);
        search.searchEditText.setText(text);
        MediaStoreFixture.settle();
        return search;
    }

    private static void sortBy(CategoriesFragment categories, int item) throws InterruptedException {
        categories.requireView().findViewById(R.id.sort).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        MediaStoreFixture.settle();
    }

    private static String names(BaseFileListFragment tab) {
        List<String> names = new ArrayList<>();
        for (AppInfo file : tab.mediaFiles) {
            names.add(file.name);
        }
        return String.join(" ", names);
    }

    private static String badge(TabLayout tabs, int position) {
        TextView badge = tabs.getTabAt(position).getCustomView().findViewById(R.id.badge);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }
}
