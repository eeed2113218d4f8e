package app.fenvetec.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.PopupMenu;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.browser.CreateDirectoryDialog;
import app.browser.FileManagerFragment;
import app.browser.RenameFileDialog;
import app.ui.categories.CategoriesFragment;
import app.viewholder.FileViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.rensaren.files.Launcher;
import com.rensaren.files.R;
import com.rensaren.files.activity.ImagesActivity;
import com.rensaren.files.activity.MainActivity;
import com.rensaren.files.activity.PdfViewerActivity;
import com.rensaren.files.activity.videoPlayer.VideoPlayerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** J11: the All files tab (tab 5) of the Categories screen on a tree of folders and files. */
@RunWith(RobolectricTestRunner.class)
public class AllFilesTest {

    private final File root = Environment.getExternalStorageDirectory();
    private MainActivity main;
    private AllFilesFragment allFiles;

    @Before
    public void startOnAllFiles() throws IOException {
        new File(root, "Music").mkdirs();
        write(new File(root, "Docs/note.txt"));
        main = (MainActivity) Launcher.start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        showAllFiles();
    }

    @Test
    public void opensAFolderAndCopiesAFileIntoAnother() {
        open("Docs");
        menu("note.txt", R.id.action_copy_to);
        assertEquals(View.VISIBLE, main.copyLayout.getVisibility());

        RecyclerView crumbs = shown().pathRecycler;
        RecyclerView.ViewHolder home = crumbs.getAdapter().createViewHolder(crumbs, 0);
        crumbs.getAdapter().bindViewHolder(home, 0);
        home.itemView.performClick();
        settle(() -> "".equals(shown().currentPath));
        open("Music");
        main.findViewById(R.id.text_view_copy).performClick();

        settle(() -> shown().fileItems.size() == 1);
        assertEquals("note.txt", shown().fileItems.get(0).name);
        assertTrue(new File(root, "Docs/note.txt").exists());
        assertEquals(View.GONE, main.copyLayout.getVisibility());
    }

    @Test
    public void movingRemovesTheSourceAndBackGoesUpOneFolder() {
        open("Docs");
        menu("note.txt", R.id.action_move_to);
        main.onBackPressed();
        settle(() -> "".equals(shown().currentPath));
        main.findViewById(R.id.text_view_paste).performClick();

        settle(() -> names().contains("note.txt,"));
        assertTrue(new File(root, "note.txt").exists());
        assertFalse(new File(root, "Docs/note.txt").exists());
    }

    @Test
    public void aFolderMovesWithItsSubfolders() throws IOException {
        write(new File(root, "Docs/Old/draft.txt"));
        menu("Docs", R.id.action_move_to);
        open("Music");
        main.findViewById(R.id.text_view_paste).performClick();

        settle(() -> "Music".equals(shown().currentPath) && names().contains("Docs,"));
        assertTrue(new File(root, "Music/Docs/Old/draft.txt").exists());
        assertFalse(new File(root, "Docs").exists());
    }

    @Test
    public void aFileIsRenamedAndANameTheDiskRefusesLeavesItsRow() {
        open("Docs");
        rename("note.txt", "n".repeat(300) + ".txt");
        assertTrue(names().contains("note.txt,"));
        rename("note.txt", "memo.txt");
        assertTrue(new File(root, "Docs/memo.txt").exists());
        assertTrue(names().contains("memo.txt,"));
    }

    private void rename(String name, String newName) {
        menu(name, R.id.action_rename);
        RenameFileDialog dialog = shown().fileAdapter.renameDialog;
        ShadowLooper.idleMainLooper();
        dialog.nameInput.setText(newName);
        dialog.okButton.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aCopyTakesAFreeNameOnlyOnACollision() throws IOException {
        write(new File(root, "Music/notebook.txt"));
        FileManagerFragment files = shown();
        assertEquals("note(1).txt", files.copyRecursive(root + "/Docs/note.txt", root + "/Docs"));
        assertEquals("note(2).txt", files.copyRecursive(root + "/Docs/note.txt", root + "/Docs"));
        assertEquals("Docs(1)", files.copyRecursive(root + "/Docs", root.getPath()));
        assertTrue(new File(root, "Docs(1)/note(2).txt").exists());
        assertEquals("note.txt", files.copyRecursive(root + "/Docs/note.txt", root + "/Music"));
    }

    @Test
    public void newFolderRefusesAnEmptyOrExistingName() {
        categories().requireView().findViewById(R.id.newFolder).performClick();
        ShadowLooper.idleMainLooper();
        CreateDirectoryDialog dialog = shown().createDialog;
        dialog.okButton.performClick();
        assertEquals(main.getString(R.string.directory_name_cannot_be_empty), ShadowToast.getTextOfLatestToast());
        dialog.nameInput.setText("Music");
        dialog.okButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(main.getString(R.string.such_directory_name_already_exists), ShadowToast.getTextOfLatestToast());

        dialog.nameInput.setText("Fresh");
        dialog.okButton.performClick();
        settle(() -> names().contains("Fresh,"));
        assertTrue(new File(root, "Fresh").isDirectory());
    }

    @Test
    public void opensEachFileByItsType() throws IOException {
        for (String name : new String[]{"a.jpg", "b.pdf", "c.mp4"}) {
            write(new File(root, "Docs/" + name));
        }
        open("Docs");
        ShadowActivity shadow = Shadows.shadowOf(main);
        row("a.jpg").itemLayout.performClick();
        Intent image = shadow.getNextStartedActivity();
        assertEquals(ImagesActivity.class.getName(), image.getComponent().getClassName());
        assertTrue(image.getStringArrayExtra("list_uris")[0].startsWith("content://com.rensaren.files.provider/"));
        row("b.pdf").itemLayout.performClick();
        assertEquals(root + "/Docs/b.pdf", shadow.getNextStartedActivity().getStringExtra("fileKey"));
        row("c.mp4").itemLayout.performClick();
        Intent video = shadow.getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(1, video.getParcelableArrayListExtra("files").size());
        row("note.txt").itemLayout.performClick();
        Intent other = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, other.getAction());
        assertEquals("com.rensaren.files.provider", other.getData().getAuthority());
    }

    @Test
    public void anArchiveUnzipsInsideItsOwnFolder() throws IOException {
        zip(new File(root, "Docs/arch.zip"), "inner/x.txt", "../escape.txt");
        open("Docs");
        menu("arch.zip", R.id.action_open_with);
        assertEquals("application/zip", Shadows.shadowOf(main).getNextStartedActivity().getType());
        row("arch.zip").itemLayout.performClick();

        settle(() -> names().contains("arch,"));
        assertEquals("arch", shown().fileName);
        assertTrue(new File(root, "Docs/arch/inner/x.txt").exists());
        assertFalse(new File(root, "Docs/escape.txt").exists());
    }

    @Test
    public void aZipOpenedFromAnotherAppIsUnzippedAndShown() throws IOException {
        zip(new File(root, "Backup/photos.zip"), "p.jpg");
        Robolectric.setupContentProvider(OtherAppFiles.class, "other.app.files");
        main.onNewIntent(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("content://other.app.files/Backup/photos.zip"), "application/zip"));
        ShadowLooper.idleMainLooper();
        showAllFiles();

        settle(() -> "Backup".equals(shown().currentPath) && names().contains("photos,"));
        assertTrue(new File(root, "Backup/photos/p.jpg").exists());

        zip(new File(root, "Backup/more.zip"), "q.jpg"); // shared by a provider that names no path: found by its address
        Uri shared = FileProvider.getUriForFile(main, "com.rensaren.files.provider", new File(root, "Backup/more.zip"));
        main.onNewIntent(new Intent(Intent.ACTION_VIEW).setDataAndType(shared, "application/zip"));
        ShadowLooper.idleMainLooper();
        showAllFiles();
        settle(() -> names().contains("more,"));
        assertTrue(new File(root, "Backup/more/q.jpg").exists());
    }

    /** Another app's files, answering the path of each as the media store does. */
    public static class OtherAppFiles extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{Environment.getExternalStorageDirectory() + uri.getPath()});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "application/zip"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private CategoriesFragment categories() {
        return (CategoriesFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_layout_fragment_container);
    }

    private void showAllFiles() {
        ((TabLayout) categories().requireView().findViewById(R.id.tabs)).getTabAt(5).select();
        settle(() -> (allFiles = categories().adapter.getFallbackFragment()) != null && shown() != null);
    }

    private FileManagerFragment shown() {
        return (FileManagerFragment) allFiles.getChildFragmentManager().findFragmentById(R.id.container);
    }

    private String names() {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < shown().fileItems.size(); i++) {
            names.append(shown().fileItems.get(i).name).append(',');
        }
        return names.toString();
    }

    private void open(String folder) {
        row(folder).itemLayout.performClick();
        settle(() -> folder.equals(shown().currentPath));
    }

    private FileViewHolder row(String name) {
        FileManagerFragment files = shown();
        for (int i = 0; i < files.fileAdapter.items.size(); i++) {
            if (files.fileAdapter.items.get(i).name.equals(name)) {
                FileViewHolder holder = (FileViewHolder) files.fileAdapter.createViewHolder(files.filesRecycler, 0);
                files.fileAdapter.bindViewHolder(holder, i);
                return holder;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    private void menu(String name, int action) {
        row(name).menuButton.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Shadows.shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(action));
    }

    /** Lets the listing and copying threads finish and the main thread handle what they posted. */
    private static void settle(Callable<Boolean> done) {
        try {
            for (int i = 0; i < 200; i++) {
                ShadowLooper.idleMainLooper();
                if (done.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("never settled");
    }

    private static void write(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(file.getName().getBytes());
        }
    }

    private static void zip(File file, String... entries) throws IOException {
        file.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (String entry : entries) {
                out.putNextEntry(new ZipEntry(entry));
                out.write(entry.getBytes());
            }
        }
    }
}
