package app.fenvetec.reverse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import androidx.core.content.FileProvider;

import app.fenvetec.menu.FileTabs;
import app.media.model.DocumentModel;
import com.rensaren.files.App;
import com.rensaren.files.Launcher;
import com.rensaren.files.activity.ImagesActivity;

import gallery.adapter.ImageAdapter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImagesTabTest {

    private static final long DAY = 24 * 60 * 60 * 1000L;
    private final long now = System.currentTimeMillis();

    @Test
    public void imagesListedAndOneOpenedAtItsPlace() throws Exception {
        App.imagesGuideShown = false;
        FileTabs app = new FileTabs();
        FileTabs.image("Pictures/new.jpg", 2000, now);
        File old = FileTabs.image("DCIM/old.png", 3000, now - 40 * DAY);
        ImagesFragment images = app.start().select(2, ImagesFragment.class);
        View guide = images.requireView().findViewById(com.rensaren.files.R.id.guide);
        assertEquals(View.VISIBLE, guide.getVisibility());

        FileTabs.list(images).findViewHolderForAdapterPosition(3).itemView.performClick();

        Intent opened = app.started();
        assertEquals(ImagesActivity.class.getName(), opened.getComponent().getClassName());
        String[] uris = opened.getStringArrayExtra("list_uris");
        assertEquals(FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.rensaren.files.provider", old).toString(), uris[3]);
        assertNull(uris[1]);
        assertEquals(3, opened.getIntExtra("position", -1));
        assertEquals("images", opened.getStringExtra("senderTab"));
        assertEquals(3, opened.getIntExtra("calling_tab_index", 0));
        assertEquals(View.GONE, guide.getVisibility());
        assertFalse(images.getGuideShown());
        assertEquals(1, App.settings.getFileOpenedCount());
    }

    @Test
    public void eachDateStartsARowUnderItsHeader() throws Exception {
        FileTabs app = new FileTabs();
        FileTabs.image("a.jpg", 1000, now);
        FileTabs.image("b.jpg", 1000, now - 3 * DAY);
        FileTabs.image("c.jpg", 1000, now - 3 * DAY - 1000);
        FileTabs.image("d.jpg", 1000, now - 9 * DAY);
        ImagesFragment images = app.start().select(2, ImagesFragment.class);

        List<DocumentModel> rows = ((ImageAdapter) FileTabs.list(images).getAdapter()).getImages();
        StringBuilder names = new StringBuilder();
        for (DocumentModel row : rows) {
            names.append(row == null ? "-" : row.getDocument().name.substring(0, 1));
        }
        assertEquals("a--bc-d", names.toString());
        SimpleDateFormat format = new SimpleDateFormat("dd, MMM yyyy", Locale.getDefault());
        assertEquals("Today | " + format.format(new Date(now - 3 * DAY)) + " | " + format.format(new Date(now - 9 * DAY)),
                Launcher.texts(FileTabs.list(images)));
    }
}
