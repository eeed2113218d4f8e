/*
 * Displays a PDF that comes either from another app's SEND or VIEW intent, or from a path and name
 * this app passes as extras, and shows its name as the title. The title text then serves as the
 * key for first-open bookkeeping: a database record is stored and a local notification is
 * scheduled. After that, the document loads, the back and edit buttons are wired up, and analytics
 * events are logged according to the sender tab. The edit dialog logs a "buy" event and only shows
 * a snackbar.
 */
package com.rensaren.files.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.provider.OpenableColumns
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.net.toFile
import app.common.text.utils.toBulletList
import app.files.EventTracker
import app.files.LocalNotificationScheduler
import app.media.model.UsageRecord
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener
import com.google.android.material.snackbar.Snackbar
import com.rensaren.files.App
import com.rensaren.files.R
import java.io.File
import java.util.Random

class PdfViewerActivity : AppCompatActivity() {

    /**
     * Holds the "senderTab" extra, or "other_app" when that extra is absent. It is passed as the
     * tab argument of the analytics events logged from this activity.
     */
    lateinit var sender: String
    lateinit var analyticHelper: EventTracker
    /**
     * Stays empty unless the intent has no MIME type, so the "VideoDownloaderPro" checks in
     * onCreate can only match paths passed through "fileKey".
     */
    var filePath: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pdf_viewer)

        analyticHelper = EventTracker(this)
        sender = intent.getStringExtra("senderTab") ?: "other_app"

        val configurator: PDFView.Configurator
        var source: Uri? = null
        // A MIME type marks an intent that arrived through SEND or VIEW. Without one, the path and
        // display name are read from this app's extras.
        if (intent.type != null) {
            if (Intent.ACTION_SEND == intent.action) {
                source = getIntent().getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM) as Uri
            } else if (Intent.ACTION_VIEW == intent.action) {
                source = intent.data as Uri
            }

            var fileName: String = ""
            if (source != null) {
                // A content URI is not a file path, so the display name is queried from its
                // provider. The name stays empty if the cursor is null or empty, or has no
                // DISPLAY_NAME column.
                if ("content" == source.scheme) {
                    val cursor = this.getContentResolver().query(source, null, null, null, null)
                    if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME) >= 0) {
                        fileName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                    }
                    cursor?.close()
                } else {
                    // Any other scheme is turned into a File, and the last path segment becomes
                    // the name.
                    fileName = source.toFile().getName()
                }
            }
            findViewById<TextView>(R.id.pdfTitle).setText(fileName)
            // Both branches assign the configurator, but it is loaded only after the notification
            // bookkeeping below.
            configurator = findViewById<PDFView>(R.id.pdfView).fromUri(source)
        } else {
            filePath = intent.getStringExtra("fileKey")
            findViewById<TextView>(R.id.pdfTitle).setText(getIntent().getStringExtra("fileName"))
            configurator = findViewById<PDFView>(R.id.pdfView).fromFile(File(filePath))
        }

        // The name is read back from the title view so that both branches share one key. For
        // example, a shared content URI named "report.pdf" yields the key "report.pdf".
        val fileName = findViewById<TextView>(R.id.pdfTitle).text.toString()
        // A file opened for the first time is stored and gets a local notification scheduled
        if (App.instance.getDatabase().docLocalNotificationDao().getByFileName(fileName) == null) {
            val fileDao = App.instance.getDatabase().fileLocalNotificationDao()
            // A name already present in either the doc table or the file table gets no new record
            // and no notification.
            if (fileName != null && fileDao.getByFileName(fileName) == null) {
                // The same random id goes into the stored record and to the scheduler, which links
                // the row to its notification.
                val notificationId = Random().nextInt()
                val record = UsageRecord(fileName, 673722, notificationId, 1L)
                fileDao.insert(record)

                val localNotificationScheduler = LocalNotificationScheduler(this, notificationId)
                localNotificationScheduler.scheduleNotification(
                    localNotificationScheduler.context,
                    true,
                    673722,
                    fileName,
                    1L
                )
            }
        }

        configurator.onLoadCompleteListener = object : OnLoadCompleteListener {}
        // Rendering of the chosen URI or file starts here.
        configurator.load()

        findViewById<ImageView>(R.id.arrowBack).setOnClickListener { onBackPressed() }

        // A PDF opened from another app logs one fixed "oa_play" event under "undefined_tab",
        // separately from the tab events below.
        if ("other_app" == sender) {
            EventTracker(this).logEventWithValue(
                "undefined_tab",
                "pdf",
                "oa_play",
                "undefined_tab",
                "oa_play",
                "pdf",
                null,
                0
            )
        }

        findViewById<ImageView>(R.id.edit).setOnClickListener {
            analyticHelper.logEventWithValue(
                sender,
                "pdf",
                "edit",
                sender,
                "edit",
                "pdf",
                null,
                0
            )
            showEditDialog()
        }
        // Only these three tabs log "play". Any other sender, including "other_app", logs nothing
        // here.
        when (sender) {
            "tab_files" -> {
                trackTabEvent("tab_files", "play")
                // A path containing this substring adds a second "browser_play" event after the
                // "play" event.
                if (filePath.contains("VideoDownloaderPro")) {
                    trackTabEvent("tab_files", "browser_play")
                }
            }
            "tab_doc" -> {
                trackTabEvent("tab_doc", "play")
                if (filePath.contains("VideoDownloaderPro")) {
                    trackTabEvent("tab_doc", "browser_play")
                }
            }
            "tab_downloads" -> {
                trackTabEvent("tab_downloads", "play")
                if (filePath.contains("VideoDownloaderPro")) {
                    trackTabEvent("tab_downloads", "browser_play")
                }
            }
        }
    }

    /**
     * Creates a new EventTracker on each call instead of reusing analyticHelper. The tab and
     * action are each passed twice, with "pdf" in the second and sixth positions, as in the other
     * calls here.
     */
    fun trackTabEvent(tabName: String?, eventAction: String?) {
        val trackingDelegate = EventTracker(this)
        trackingDelegate.logEventWithValue(
            tabName,
            "pdf",
            eventAction,
            tabName,
            eventAction,
            "pdf",
            null,
            0
        )
    }

    /**
     * The message is the pdf_edit_desc string formatted as a bullet list. Cancel simply dismisses
     * the dialog and logs nothing.
     */
    fun showEditDialog() {
        val builder = AlertDialog.Builder(this)
            .setTitle(R.string.pdf_edit_title)
            .setPositiveButton(
                R.string.buy,
                DialogInterface.OnClickListener { _, _ ->
                    Snackbar.make(findViewById<ImageView>(R.id.edit), R.string.coming_soon, Snackbar.LENGTH_LONG).show()
                    // Buy logs under the sender tab right after the "coming soon" snackbar, which
                    // is anchored to the edit icon.
                    analyticHelper.logEventWithValue(
                        sender,
                        "pdf",
                        "buy",
                        sender,
                        "buy",
                        "pdf",
                        null,
                        0
                    )
                })
            .setNegativeButton(R.string.cancel, null)

        builder.setMessage(
            getString(R.string.pdf_edit_desc)
                .toBulletList(this)
        )
        val dialog = builder.create()
        dialog.show()
    }
}
