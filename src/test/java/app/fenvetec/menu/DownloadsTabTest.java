package app.fenvetec.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import app.browser.DeleteConfirmDialog;
import app.browser.RenameFileDialog;
import app.fenvetec.detail.AllFilesFragment;
import app.ids.ViewIds;
import com.rensaren.files.R;
import com.rensaren.files.activity.ImagesActivity;
import com.rensaren.files.activity.MainActivity;
import com.rensaren.files.activity.videoPlayer.VideoPlayerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTabTest {

    private final long now = System.currentTimeMillis();

    @Test
    public void aDownloadIsRenamedThenDeleted() throws Exception {
        FileTabs app = new FileTabs();
        FileTabs.put("Download/report.pdf", 100, now);
        File notes = FileTabs.put("Download/notes.txt", 100, now - 1000);
        DownloadsFragment downloads = app.start().select(4, DownloadsFragment.class);

        menu(downloads, "notes.txt", ViewIds.edit);
        RenameFileDialog rename = (RenameFileDialog) downloads.getChildFragmentManager().findFragmentByTag("dialog_fragment_tag_rename_file");
        rename.nameInput.setText("n".repeat(300) + ".txt"); // longer than a file name may be: the file and its row keep their name
        rename.okButton.performClick();
        FileTabs.settle();
        menu(downloads, "notes.txt", ViewIds.edit);
        rename = (RenameFileDialog) downloads.getChildFragmentManager().findFragmentByTag("dialog_fragment_tag_rename_file");
        rename.nameInput.setText("kept.txt");
        rename.okButton.performClick();
        FileTabs.settle();
        File kept = new File(notes.getParent(), "kept.txt");
        assertTrue(kept.exists() && !notes.exists());
        menu(downloads, "kept.txt", ViewIds.delete);
        ((DeleteConfirmDialog) downloads.getChildFragmentManager().findFragmentByTag("dialog_fragment_tag_confirm_delete")).deleteButton.performClick();
        FileTabs.settle();

        assertFalse(kept.exists());
        assertEquals("Today | report.pdf | Modified", com.rensaren.files.Launcher.texts(FileTabs.list(downloads)).substring(0, 29));
        assertEquals(1, FileTabs.list(downloads).getAdapter().getItemCount());
    }

    @Test
    public void filesOpenByTypeAndAZipIsShownInAllFiles() throws Exception {
        FileTabs app = new FileTabs();
        FileTabs.put("Download/pic.jpg", 100, now);
        FileTabs.put("Download/tune.mp3", 100, now);
        File zip = FileTabs.put("Download/pack.zip", 0, now);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("inside.txt"));
            out.write("hello".getBytes());
        }
        DownloadsFragment downloads = app.start().select(4, DownloadsFragment.class);

        FileTabs.row(downloads, "pic.jpg").performClick();
        Intent image = app.started();
        assertEquals(ImagesActivity.class.getName(), image.getComponent().getClassName());
        assertEquals(new File(zip.getParent(), "pic.jpg").getPath(), image.getStringArrayExtra("list_uris")[0]);
        assertEquals("downloads", image.getStringExtra("senderTab"));
        FileTabs.row(downloads, "tune.mp3").performClick();
        Intent player = app.started();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("tune.mp3", player.<app.media.model.AppInfo>getParcelableArrayListExtra("files").get(0).name);
        FileTabs.row(downloads, "pack.zip").performClick();
        FileTabs.settle();

        assertTrue(new File(zip.getParent(), "inside.txt").exists());
        assertEquals(5, app.tabs.getSelectedTabPosition());
        AllFilesFragment allFiles = app.categories.adapter.getFallbackFragment();
        assertTrue(com.rensaren.files.Launcher.texts(allFiles.requireView()).contains("DOWNLOAD"));
    }

    @Test
    public void anEmptyFolderSendsTheUserToTheBrowser() throws Exception {
        FileTabs app = new FileTabs();
        DownloadsFragment downloads = app.start().select(4, DownloadsFragment.class);
        app.activity.onBackPressed(); // closes the first-run guide, which holds the bottom bar
        ShadowLooper.idleMainLooper();

        View button = downloads.requireView().findViewById(ViewIds.downloadSomething);
        assertTrue(button.isShown());
        button.performClick();

        assertEquals(R.id.action_processing_link, ((MainActivity) app.activity).bottomNavigation.getSelectedItemId());
    }

    private static void menu(DownloadsFragment downloads, String name, int action) throws InterruptedException {
        FileTabs.row(downloads, name).performLongClick();
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(action).performClick();
        FileTabs.settle();
    }
}
