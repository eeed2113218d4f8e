package com.rensaren.files.fragment.documentsAndDownloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import app.fenvetec.menu.FileTabs;
import app.media.model.DocumentModel;
import app.preferences.PrefKey;
import com.rensaren.files.App;
import com.rensaren.files.Launcher;
import com.rensaren.files.activity.PdfViewerActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DocumentsTabTest {

    private static final long DAY = 24 * 60 * 60 * 1000L;
    private final long now = System.currentTimeMillis();

    @Test
    public void aPdfOpensInThePdfViewer() throws Exception {
        FileTabs app = new FileTabs();
        File pdf = FileTabs.put("Documents/report.pdf", 5000, now);
        FileTabs.put("Documents/notes.txt", 100, now);
        FileTabs.put("Music/song.mp3", 100, now);
        DocumentsFragment documents = app.start().select(3, DocumentsFragment.class);

        FileTabs.row(documents, "report.pdf").performClick();

        Intent opened = app.started();
        assertEquals(PdfViewerActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(pdf.getPath(), opened.getStringExtra("fileKey"));
        assertEquals("report.pdf", opened.getStringExtra("fileName"));
        assertEquals("tab_doc", opened.getStringExtra("senderTab"));
    }

    @Test
    public void labelsFollowTheSortOrder() throws Exception {
        FileTabs app = new FileTabs();
        FileTabs.put("Documents/report.pdf", 3 * 1024 * 1024, now);
        FileTabs.put("notes.txt", 2 * 1024, now - 5 * DAY);
        FileTabs.put("Work/old.doc", 10 * 1024, now - 40 * DAY);
        app.start();
        new File(Environment.getExternalStorageDirectory(), "VideoDownloaderPro/Welcome to VDP.pdf").delete();
        DocumentsFragment documents = app.select(3, DocumentsFragment.class);
        SimpleDateFormat day = new SimpleDateFormat("dd, MMM yyyy", Locale.getDefault());

        assertEquals("report.pdf:" + day.format(new Date(now)) + ";notes.txt:" + day.format(new Date(now - 5 * DAY))
                + ";old.doc:" + day.format(new Date(now - 40 * DAY)) + ";", sortBy("DATE", documents));
        assertEquals("Today | report.pdf", Launcher.texts(FileTabs.list(documents)).substring(0, 18));
        assertEquals("report.pdf:3.0 MB;old.doc:10 KB;notes.txt:2 KB;", sortBy("SIZE", documents));
        assertEquals("3.0 MB | report.pdf | 3.0 MB | 10 KB | old.doc | 10 KB | 2 KB | notes.txt | 2 KB",
                Launcher.texts(FileTabs.list(documents)));
        assertTrue(sortBy("NAME", documents).matches("(\\w+\\.\\w+:;){3}"));
        assertEquals(3, Launcher.texts(FileTabs.list(documents)).split(" \\| ").length);
    }

    private static String sortBy(String order, DocumentsFragment documents) throws InterruptedException {
        App.settings.getPrefs().edit().putString(PrefKey.SORTING.getValue(), order).commit();
        App.filesChangedLiveData.postValue(Unit.INSTANCE);
        FileTabs.settle();
        return labels(documents);
    }

    private static String labels(DocumentsFragment documents) {
        StringBuilder labels = new StringBuilder();
        for (DocumentModel item : documents.adapter.getItems()) {
            labels.append(item.getDocument().name).append(':').append(item.getDate()).append(';');
        }
        return labels.toString();
    }
}
