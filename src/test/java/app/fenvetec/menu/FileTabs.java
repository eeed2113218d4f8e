package app.fenvetec.menu;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.ViewIds;
import app.ui.categories.CategoriesFragment;
import com.google.android.material.tabs.TabLayout;
import com.rensaren.files.Launcher;
import com.rensaren.files.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The file tabs' fixture: files on external storage (the public Download folder inside it, as on a device),
 *  images in the MediaStore, and the app started on the Categories screen with a tab selected. */
public class FileTabs {

    public static File put(String path, int size, long modified) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        file.setLastModified(modified);
        return file;
    }

    /** Puts an image file and its MediaStore row, inserted through the ContentResolver. */
    public static File image(String path, int size, long modified) throws IOException {
        File file = put(path, size, modified);
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, file.getPath());
        row.put(MediaStore.Images.Media.SIZE, file.length());
        row.put(MediaStore.Images.Media.MIME_TYPE, path.endsWith(".png") ? "image/png" : "image/jpeg");
        row.put(MediaStore.Images.Media.DATE_MODIFIED, modified / 1000);
        row.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        return file;
    }

    public Activity activity;
    public CategoriesFragment categories;
    public TabLayout tabs;

    public FileTabs() {
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    public FileTabs start() {
        activity = Launcher.start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        categories = (CategoriesFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.frame_layout_fragment_container);
        tabs = categories.requireView().findViewById(R.id.tabs);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends Fragment> T select(int position, Class<T> type) throws InterruptedException {
        tabs.getTabAt(position).select();
        settle();
        for (Fragment fragment : categories.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (T) fragment;
            }
        }
        return null;
    }

    /** Lets the tabs' background loads finish and their results reach the screen. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(40);
        }
    }

    public static RecyclerView list(Fragment tab) {
        return tab.requireView().findViewById(ViewIds.recycler);
    }

    /** The row of a document list showing that file name. */
    public static View row(Fragment tab, String name) {
        RecyclerView list = list(tab);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Launcher.texts(list.getChildAt(i)).contains(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not listed: " + Launcher.texts(list));
    }

    public Intent started() {
        return org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
    }

    /** The MediaStore images table: keeps the rows inserted and answers queries of that table. */
    public static class Media extends ContentProvider {
        private final List<ContentValues> images = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) ? images : new ArrayList<ContentValues>()) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < values.length; i++) {
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override public Uri insert(Uri uri, ContentValues values) {
            images.add(values);
            return Uri.withAppendedPath(uri, String.valueOf(images.size()));
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
