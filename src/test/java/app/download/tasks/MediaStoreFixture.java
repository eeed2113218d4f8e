package app.download.tasks;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import app.ui.categories.CategoriesFragment;
import com.rensaren.files.App;
import com.rensaren.files.Launcher;
import com.rensaren.files.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The device's MediaStore for the tests: the rows inserted into each table (external video, audio, images) are
 * read back with the columns a query asks for. Queries with a selection (album-art lookups) find nothing.
 */
public class MediaStoreFixture extends ContentProvider {

    private final Map<String, List<ContentValues>> tables = new HashMap<>();

    /** Installs the store; the app's download state starts empty as in a fresh process. */
    public static void install() {
        Robolectric.setupContentProvider(MediaStoreFixture.class, "media");
        App.stateLiveData = new MutableLiveData<>();
        App.itemsLiveData = new MutableLiveData<>();
    }

    /** Puts a file of {@code size} bytes on external storage under {@code folder} and inserts its row. */
    public static File add(Uri table, String folder, String name, String mime, int size, long modifiedMillis, long duration)
            throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), folder + "/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, file.getPath());
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        row.put(MediaStore.MediaColumns.SIZE, size);
        row.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        row.put(MediaStore.MediaColumns.DATE_MODIFIED, modifiedMillis / 1000);
        row.put(MediaStore.Audio.Media.DURATION, duration);
        RuntimeEnvironment.getApplication().getContentResolver().insert(table, row);
        return file;
    }

    /** Starts the app as a user does and returns the Categories screen once its tabs have loaded. */
    public static CategoriesFragment startCategories() throws InterruptedException {
        FragmentActivity activity = (FragmentActivity) Launcher.start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        settle();
        return (CategoriesFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout_fragment_container);
    }

    /** Lets the lists' background loads finish and their results reach the screen. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            Thread.sleep(40);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (ContentValues row : selection == null ? rows(uri) : new ArrayList<ContentValues>()) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        rows(uri).add(values);
        return ContentUris.withAppendedId(uri, rows(uri).size());
    }

    private List<ContentValues> rows(Uri uri) {
        return tables.computeIfAbsent(uri.getPath(), path -> new ArrayList<>());
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
