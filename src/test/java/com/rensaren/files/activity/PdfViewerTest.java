package com.rensaren.files.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Pair;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.rensaren.files.App;
import com.rensaren.files.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;

/** J13: the PDF viewer. */
@RunWith(RobolectricTestRunner.class)
public class PdfViewerTest {

    static File pdf(String name) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("%PDF-1.4\n1 0 obj << /Type /Pages /Count 2 >> endobj\n2 0 obj << /Type /Page >> endobj\n3 0 obj << /Type /Page >> endobj\n%%EOF"
                    .getBytes(StandardCharsets.ISO_8859_1));
        }
        return file;
    }

    static String title(PdfViewerActivity activity) {
        return ((TextView) activity.findViewById(R.id.pdfTitle)).getText().toString();
    }

    @Test
    public void opensTheDocumentAndSchedulesItsContinueReminderOnce() throws IOException {
        File file = pdf("report.pdf");
        Intent intent = new Intent().putExtra("fileKey", file.getPath()).putExtra("fileName", "report.pdf").putExtra("senderTab", "tab_doc");
        PdfViewerActivity activity = Robolectric.buildActivity(PdfViewerActivity.class, intent).setup().get();

        assertEquals("report.pdf", title(activity));
        assertEquals(2, ((PDFView) activity.findViewById(R.id.pdfView)).getPageCount());
        assertEquals(673722, App.instance.getDatabase().fileLocalNotificationDao().getByFileName("report.pdf").launchCount);
        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(1, scheduled.size());
        Intent reminder = Shadows.shadowOf(scheduled.get(0).operation).getSavedIntent();
        assertEquals(673722, reminder.getIntExtra("local_notif_state", 0));
        assertEquals("report.pdf", reminder.getStringExtra("local_notif_file_name"));
        // the play is counted for the tab that sent it
        boolean counted = false;
        for (Pair<String, Bundle> event : FirebaseAnalytics.getInstance(activity).events) {
            counted |= event.first.equals("tab_doc") && "pdf".equals(event.second.getString("play"));
        }
        assertTrue(counted);

        Robolectric.buildActivity(PdfViewerActivity.class, intent).setup();
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    @Test
    public void aPdfViewedFromAnotherAppOpensAlsoAfterARecreate() throws IOException {
        Uri uri = Uri.fromFile(pdf("manual.pdf"));
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/pdf");
        PdfViewerActivity activity = ImageViewerTest.recreated(PdfViewerActivity.class, view);
        assertEquals("manual.pdf", title(activity));
        assertEquals(2, ((PDFView) activity.findViewById(R.id.pdfView)).getPageCount());
    }
}
