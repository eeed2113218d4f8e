/*
 * Runs one download for each start command on a worker thread. It reads a MediaFile from the
 * intent, cleans its name into a file name that does not collide with folder entries, and probes
 * the content length over HTTP. It then either starts a fresh PRDownloader request or resumes or
 * rebuilds the one recorded under the item's rowId. Progress callbacks fire roughly every 2 MB and
 * feed the notification and a progress broadcast whose remaining-time estimate comes from shared
 * timing fields. On completion it requests a media scan, posts to App.stateLiveData and sends a
 * finished broadcast before the service stops; prepareDownload must run before either start method
 * because it fills the fields they read.
 */
package com.rensaren.files.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.webkit.MimeTypeMap;

import androidx.core.app.NotificationManagerCompat;

import app.files.DownloadNotification;
import app.media.model.AppConstants;
import app.media.model.DownloadedLiveDataObject;
import app.media.model.MediaFile;
import app.files.EventTracker;
import app.files.FileUtils;

import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.downloader.Status;
import com.downloader.database.AppDbHelper;
import com.downloader.database.DownloadModel;
import com.downloader.internal.DownloadRequestQueue;
import com.downloader.request.DownloadRequest;
import com.downloader.request.DownloadRequestBuilder;
import com.rensaren.files.App;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class DownloadService extends Service {


    /**
     * Names of the entries in the download folder, collected by prepareDownload and cleared once
     * the download has been started or resumed.
     */
    public ArrayList<String> existingNames = new ArrayList<>();

    /**
     * Item being downloaded; its mimeType field is used as the source of the file name and is
     * overwritten with the final saved name before the request starts.
     */
    public MediaFile downloadItem;

    public String fileName;
    public long fileLength;
    /**
     * Timing state shared by the progress listeners and estimateRemainingTime: downloadedTime
     * holds the kilobytes reported at the last tick (a count, not a time), tickDelta the
     * milliseconds between reporting ticks, accumulatedTime their running sum, averageTime the
     * mean per tick and estimatedRemaining the last estimate returned.
     */
    public long downloadedTime, estimatedRemaining, accumulatedTime, averageTime, tickDelta, lastTickTime;
    /**
     * Final unique name; the completion handlers rebuild the file path from it.
     */
    public String savedName;
    /**
     * Folder names containing the extensionless file name, rebuilt on each uniqueFileName call;
     * its size picks the numeric suffix.
     */
    public ArrayList<String> existingFiles;
    /**
     * Tick counter for estimateRemainingTime; prepareDownload and notifyDownloadFinished reset it
     * to 1.
     */
    public int phase;

    /**
     * A progress update goes out only when currentBytes passes chunkCount * chunkSize, so at 2 MB,
     * 4 MB and so on; for example 2097153 bytes crosses 2097152, chunkCount becomes 2 and the next
     * update waits for more than 4194304 bytes.
     */
    public int chunkCount = 1;
    public long chunkSize = 1024 * 1024 * 2; // 2 mb
    public long chunkUnit = 1024 * 1024 * 2; // 2 mb
    /**
     * Makes the first progress callback send one update reporting 1 KB before the first 2 MB
     * threshold is reached.
     */
    public boolean firstProgress = true;
    public Thread workerThread;
    public NotificationManagerCompat notificationManager;
    public DownloadNotification notifier;

    /** SAVE DATA OFFLINE IN PREFERENCES **/
    public SharedPreferences prefs;

    @Override
    public void onCreate() {
        super.onCreate();
        // This preferences file also receives the category of the finished file and the current
        // download's title, type, audio flag and size.
        prefs = getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {

        String action = intent.getAction();

        // Only the start action launches work; any other action just returns.
        if (action.equals("service_start_action")) {

            // Runs on a new thread because prepareDownload opens a network connection, which
            // Android does not allow on the main thread.
            workerThread = new Thread(new Runnable() {
                public void run() {

                    downloadItem = intent.getParcelableExtra("current_download_object");

                    // Quotes are removed, and a name without one of the five listed extensions
                    // gets the FileUtils extension appended; for example it's.mp4 becomes its.mp4
                    // and keeps its extension.
                    fileName = downloadItem.mimeType.replace("'","");

                    if (!fileName.contains(".3gpp") && !fileName.contains(".mp4")
                            && !fileName.contains(".mp3") && !fileName.contains(".webm")
                            && !fileName.contains(".jpg")) {
                        fileName += new FileUtils().getExtension(downloadItem);
                    }

                    notifier = new DownloadNotification(DownloadService.this, downloadItem, fileName);

                    // Notification channels exist only from API 26; creating one again with the
                    // same id does not add a second channel.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                        NotificationChannel notificationChannel = new NotificationChannel("notif_channel_vdp_local_notif",
                                AppConstants.DEFAULT_TITLE, NotificationManager.IMPORTANCE_LOW);

                        NotificationManager manager = (NotificationManager) DownloadService.this.getSystemService(Context.NOTIFICATION_SERVICE);
                        manager.createNotificationChannel(notificationChannel);

                    }

                    notificationManager = NotificationManagerCompat.from(DownloadService.this);

                    prepareDownload();

                }

            });
            workerThread.start();
        }
        // If the process is killed, the service is not recreated, so onStartCommand never sees a
        // redelivered or null intent from a restart.
        return Service.START_NOT_STICKY;
    }

    //#################
    //prepare download and resolve duplication issue
    //#################
    public final void prepareDownload() {

        try {

            long fileTime = downloadItem.duration;

            // A name over 100 characters is rebuilt from the first 90 characters of the original
            // mimeType, quotes included, plus the extension, so a 150-character name ends up as 90
            // characters plus extension.
            if (fileName.length() > 100) {

                fileName = downloadItem.mimeType.substring(0, 90) + new FileUtils().getExtension(downloadItem);

            }

            // Removes #, ', !, * and ~ from the name; for example a!b*c~.mp4 becomes abc.mp4.
            String strippedName = fileName.replace("#", "");

            if (strippedName.contains("'")){
                strippedName = strippedName.replace("'",  "");
            }

            if (strippedName.contains("!")){
                strippedName = strippedName.replace("!",  "");
            }

            if (strippedName.contains("*")){
                strippedName = strippedName.replace("*",  "");
            }

            if (strippedName.contains("~")){
                strippedName = strippedName.replace("~",  "");
            }

            fileName = strippedName;

            // Restarts the estimator: phase 1 begins the warm-up count again and accumulatedTime
            // its running sum.
            phase = 1;
            accumulatedTime = 0;

            // The connection is opened only to read the Content-Length header, which is -1 when
            // the server does not send one.
            URL url = new URL(downloadItem.path);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            fileLength = connection.getContentLengthLong();

            File directory = new File(Environment.getExternalStorageDirectory() + "");
            long freeSpace = directory.getFreeSpace();

            // Low space only sends a broadcast; preparation continues.
            if (freeSpace <= fileLength) {
                sendBroadcast(new Intent("intent_filter_broadcast_no_free_space"));
            }

            connection.disconnect();

            // A missing or zero length (-1 or 0) stops the service before any folder or file is
            // touched.
            if (fileLength <= 0) {
                sendBroadcast(new Intent("intent_filter_broadcast_stop_download"));
                stopSelf();
                return;
            }

            File myDir;
            myDir = null;

            // mkdir creates only the last folder level; the external storage root must already
            // exist.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                myDir = new File(Environment.getExternalStorageDirectory() + "/VideoDownloaderPro");
            }
            if (!myDir.exists()) {

                myDir.mkdir();
            }

            File file = new File(Environment.getExternalStorageDirectory() + "/VideoDownloaderPro");
            File[] files = file.listFiles();

            for (int i = 0; files != null && i < files.length; i++) {
                File existingFile = files[i];
                existingNames.add(existingFile.getName());
            }

            // Picks a name that does not collide with the folder contents just listed.
            savedName = uniqueFileName(existingNames);

            // Exposes the active file name app-wide; both completion handlers reset it to an empty
            // string.
            App.currentDownloadName = savedName;

            //for download
            String destinationSavePath = Environment.getExternalStorageDirectory() + "/VideoDownloaderPro";
            String destinationSaveName = savedName;

            // From here on mimeType holds the saved name, which the pre-download broadcast,
            // preferences and live data read.
            downloadItem.mimeType = destinationSaveName;

            // rowId 0 means no request id was recorded for this item, so a new request is started;
            // any other value is looked up in the downloader's in-memory request map.
            if (downloadItem.rowId == 0) {

                startFileDownload(destinationSavePath, destinationSaveName);

            } else { // download request tag already exists in library


                int requestId = downloadItem.rowId;

                DownloadRequest download = DownloadRequestQueue.getInstance().currentRequestMap.get(requestId);

                Status status;
                if (download == null) {
                    status = Status.UNKNOWN;
                } else {
                    status = download.status;
                }

                // A request still present in the queue map is resumed in place; one missing from
                // memory is rebuilt from the downloader database by startDownload.
                boolean isKnown = status != Status.UNKNOWN;

                if (isKnown) {

                    PRDownloader.resume(downloadItem.rowId);

                } else {

                    startDownload();

                }
            }

            // Both lists are fields and existingNames is never reallocated, so clearing them keeps
            // the next start from counting stale names.
            existingFiles.clear();
            existingNames.clear();
            // Resetting lastTickTime keeps tickDelta from being measured against a previous
            // download's tick.
            lastTickTime = 0;


        } catch (Exception e) {
            // the download could not be prepared: it stops, and the queue goes on as after a failed download
            sendBroadcast(new Intent("intent_filter_broadcast_stop_download"));
            stopSelf();
        }
    }


    //######################
    // async download worker
    //######################
    public final void startFileDownload(String destinationSavePath, String destinationSaveName) {

        // Builds a new request for folder and name, attaches the listeners and starts it; the id
        // returned by start goes into downloadItem.rowId through the pre-download broadcast, so a
        // later start can resume it.
        String downloadUrl = downloadItem.path;

        DownloadRequestBuilder request = new DownloadRequestBuilder(downloadUrl, destinationSavePath, destinationSaveName);


        DownloadRequest downloadTask = new DownloadRequest(request);
        downloadTask.onStartOrResumeListener = new OnStartOrResumeListener() {
            public void onStartOrResume() {
                // Start and resume both go to the foreground with notification id 2355, the same
                // id startDownload uses.
                startForeground(2355, notifier.buildNotification());
            }
        };

        downloadTask.onPauseListener = new OnPauseListener() {
            // Pausing ends the service; a later resume comes through a new start command that
            // carries the stored rowId.
            public void onPause() {
                notifier.showCanceled(notificationManager);
                stopForeground(true);
                stopSelf();
            }
        };

        downloadTask.onProgressListener = new OnProgressListener() {
            public void onProgress(Progress progress) {

                // Kilobytes are the unit for both notification progress and the estimator; the int
                // cast holds up to about 2 TB.
                int kilobyteProgress = (int) (progress.currentBytes / 1024);

                // tickDelta is the time since the previous reporting tick and keeps its old value
                // until a first tick has set lastTickTime.
                if (lastTickTime != 0) {

                    tickDelta = System.currentTimeMillis() - lastTickTime;

                }

                if (firstProgress) {

                    notifier.updateProgress(fileLength, 1, notificationManager);
                    sendProgressBroadcast(1, fileLength, downloadItem, estimateRemainingTime(DownloadService.this, fileLength, downloadedTime));
                    firstProgress = false;
                }

                if (progress.currentBytes > chunkCount * chunkSize) {

                    lastTickTime = System.currentTimeMillis();

                    notifier.updateProgress(fileLength, kilobyteProgress, notificationManager);
                    sendProgressBroadcast(kilobyteProgress, fileLength, downloadItem, estimateRemainingTime(DownloadService.this, fileLength, downloadedTime));

                    // The kilobytes stored here are passed to the estimator on the next tick, so
                    // the estimate runs one tick behind the bytes reported.
                    downloadedTime = kilobyteProgress;
                    chunkCount++;
                }

            }
        };

        int downloadId = downloadTask.start(new OnDownloadListener() {
            public void onDownloadComplete() {

                // Rebuilds the destination path from savedName so the scan and the category lookup
                // target the file just written.
                String downloadedFileUri = "file://" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoDownloaderPro" + "/" + savedName;

                // The media scan broadcast makes the new file visible to apps that read the media
                // store.
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.parse(downloadedFileUri);
                mediaScanIntent.setData(contentUri);
                DownloadService.this.sendBroadcast(mediaScanIntent);


                File downloadedFile = new File(downloadedFileUri);

                Uri fileUri = Uri.fromFile(downloadedFile);
                String url = fileUri.toString();
                // The URI's extension decides the stored category: 3 for documents, 4 for
                // archives, 1 for audio, 2 for images and 0 otherwise, for example mp4 video;
                // song.mp3 stores 1. Matching is case-sensitive, so PHOTO.JPG stores 0, and an
                // empty extension also gives 0.
                String ext = MimeTypeMap.getFileExtensionFromUrl(url);

                int categoryCode;

                switch (ext) {

                    case "pdf":
                    case "doc":
                    case "docx":
                    case "xls":
                    case "xlsx":
                    case "txt":

                        categoryCode = 3;
                        break;

                    case "zip":
                    case "rar":

                        categoryCode = 4;
                        break;

                    case "mp3":
                    case "ogg":
                    case "mid":
                    case "midi":
                    case "mpeg":
                    case "m4a":

                        categoryCode = 1;
                        break;

                    case "jpeg":
                    case "png":
                    case "jpg":
                        categoryCode = 2;
                        break;

                    default:
                        categoryCode = 0;
                        break;

                }

                if (prefs != null) {

                    prefs.edit().putInt("downloaded_file_type", categoryCode).apply();

                }

                stopForeground(true);


                App.currentDownloadName = "";

                // postValue can be called from any thread, which matters because this callback
                // does not necessarily run on the main thread.
                App.stateLiveData.postValue(new DownloadedLiveDataObject(100, downloadItem.mimeType, fileLength, downloadedTime, downloadItem));
                notifyDownloadFinished(DownloadService.this);
                stopSelf();
            }


            @Override
            public void onError(Error error) {

                // On error the service leaves the foreground and broadcasts a stop; it does not
                // call stopSelf here.
                stopForeground(true);
                sendBroadcast(new Intent("intent_filter_broadcast_stop_download"));
            }
        });

        // Sent after start returns so the broadcast can carry the new request id.
        sendPreDownloadBroadcast(fileLength, downloadItem, 0, downloadId);
    }

    //################################################
    //duplication solution
    //################################################
    public final String uniqueFileName(ArrayList<String> names) {

        // A folder entry named fileName plus .temp is taken as a partial file of the same name,
        // and the name is kept as it is. Otherwise N entries containing the extensionless name
        // give name(N) plus the FileUtils extension: with video.mp4 and video(1).mp4 present,
        // video.mp4 yields video(2). The match is a substring test, so myvideo.mp4 also counts.
        existingFiles = new ArrayList<>();

        for (int i = 0; i < names.size(); i++) {

            if (names.get(i).contains(stripExtension(fileName))) {

                existingFiles.add(names.get(i));
            }
        }

        if (names.contains(fileName + ".temp")) {

            return fileName;

        } else {

            if (existingFiles.size() > 0) {
                int size = existingFiles.size();
                return stripExtension(fileName) + "(" + String.valueOf(size) + ")" + new FileUtils().getExtension(downloadItem);

            } else {

                return fileName;

            }
        }
    }

    /**
     * Drops the last 5 characters when the name contains .3gpp or .webm and the last 4 otherwise,
     * so a.webm and a.mp4 both give a; a name shorter than the cut throws, which prepareDownload's
     * catch turns into a stop broadcast.
     */
    public final String stripExtension(String nameGiven) {

        String strippedName;

        if (nameGiven.contains(".3gpp") || nameGiven.contains(".webm")) {

            strippedName = nameGiven.substring(0, nameGiven.length() - 5);
        } else {

            strippedName = nameGiven.substring(0, nameGiven.length() - 4);
        }
        return strippedName;
    }

    // notify finished download - broadcast
    public static void notifyDownloadFinished(DownloadService service) {
        // Resets phase so estimator state does not carry into the next download; downloadedTime is
        // zeroed only at the end because the intent reads it first.
        service.phase = 1;

        service.notifier.showComplete(service.notificationManager);

        MediaFile downloadObject = service.downloadItem;

        // The item's album field is sent as the subtitle name.
        String subtitleName = downloadObject.album;
        long downloadedFileLength = service.fileLength;
        long downloadTime = service.downloadedTime;

        Intent finishedDownloadIntent = new Intent("intent_filter_broadcast_download_finished");

        finishedDownloadIntent.putExtra("subname", subtitleName);
        finishedDownloadIntent.putExtra("download_object", downloadObject);
        // Extra keys must stay exactly as written, file_lenght included, because receivers look
        // them up by string.
        finishedDownloadIntent.putExtra("file_lenght", downloadedFileLength);
        finishedDownloadIntent.putExtra("file_download_time", downloadTime);
        service.sendBroadcast(finishedDownloadIntent);

        EventTracker tracker = new EventTracker(service);

        String eventLabel = service.downloadItem.title;
        // Logs a finished-download event labelled with the item title.
        tracker.logEventWithValue("browser", eventLabel, "download_finished", "browser", "download_finished", eventLabel, null, 0);

        service.downloadedTime = 0;
    }

    // broadcast download progress
    public final void sendProgressBroadcast(int progressInteger, long downloadedFileLength, MediaFile downloadObject, long remainingTime) {

        // count carries the kilobytes received, and file_download_time carries the remaining-time
        // estimate rather than elapsed time.
        Intent progressIntent = new Intent("intent_filter_broadcast_download_progress");

        progressIntent.putExtra("count", progressInteger);
        progressIntent.putExtra("file_lenght", downloadedFileLength);
        progressIntent.putExtra("download_object", downloadObject);
        progressIntent.putExtra("file_download_time", remainingTime);
        this.sendBroadcast(progressIntent);
    }

    // broadcast pre download
    public final void sendPreDownloadBroadcast(long downloadedFileLength, MediaFile downloadObject, long downloadTime, int downloadRequestId) {
        Intent preDownloadIntent = new Intent("intent_filter_broadcast_pre_download");

        // The request id is written onto the item before it is parceled, so receivers get the id a
        // later start needs to resume. Preferences record the saved name, the artist field as
        // type, and isVideo under the is_no_audio key.
        downloadObject.rowId = downloadRequestId;
        prefs.edit().putString("shared_prefs_current_download_file_title", downloadObject.mimeType).putString("shared_prefs_current_download_file_type", downloadObject.artist)
                .putBoolean("shared_prefs_current_download_file_is_no_audio", downloadObject.isVideo).putLong("shared_prefs_current_download_file_size", downloadedFileLength).apply();

        preDownloadIntent.putExtra("download_object", downloadObject);
        preDownloadIntent.putExtra("file_lenght", downloadedFileLength);
        preDownloadIntent.putExtra("file_download_time", downloadTime);
        this.sendBroadcast(preDownloadIntent);
    }

    public static long estimateRemainingTime(DownloadService service, long totalBytes, long downloadedKb) {

        // Size bands set the warm-up tick count and the tick after which the average stops
        // updating: up to 200 MB 16 and 100, 200–500 MB 30 and 100, 500 MB–2 GB 40 and 110, above
        // 2 GB 60 and 130. Exact values such as 500000000, 500000001, 2000000000 and 2000000001
        // fall into the 16 and 100 band.
        int phaseLength;
        int percentageToAdd;
        // totalBytes is in bytes and downloadedKb in kilobytes, so the total is converted before
        // subtracting.
        long remainingKb = totalBytes / 1024 - downloadedKb;

        if (service.fileLength > 200000000 && service.fileLength < 500000000) {
            percentageToAdd = 30;
            phaseLength = 100;
        } else if (service.fileLength > 500000001 && service.fileLength < 2000000000) {
            percentageToAdd = 40;
            phaseLength = 110;
        } else if (service.fileLength > 2000000001) {
            percentageToAdd = 60;
            phaseLength = 130;

        } else {
            percentageToAdd = 16;
            phaseLength = 100;
        }

        // After warm-up each call adds the latest tickDelta and divides by the number of ticks
        // since warm-up; with 16 warm-up ticks the divisor is 1 at phase 16 and 2 at phase 17.
        if (service.phase < phaseLength) {

            // warm-up ticks return a fixed marker instead of an estimate
            if (service.phase < percentageToAdd) {

                service.phase++;
                return -456804802L;
            }

            service.accumulatedTime += service.tickDelta;

            long milliEstimatedReqSpeed = (service.accumulatedTime) / (service.phase - (percentageToAdd - 1));

            service.averageTime = milliEstimatedReqSpeed;
            service.phase++;
        }

        if (service.averageTime != 0) {
            // Remaining time counts one averageTime per 512 KB left; 10240 KB left with a 400 ms
            // average gives 20 × 400 = 8000 ms. Until averageTime is nonzero, the previous
            // estimate (initially 0) is returned.
            service.estimatedRemaining = (remainingKb / (512)) * service.averageTime;
        }

        return service.estimatedRemaining;
    }

    // download file from manager /////////////////////////////////////////////////////////////////////////////////////////
    public final void startDownload() {

        // Rebuilds a request that is not held in memory from the downloader's stored record for
        // rowId, restoring its id and downloaded byte count.
        DownloadModel info = new AppDbHelper(getApplicationContext()).find(downloadItem.rowId);

        DownloadRequestBuilder request = new DownloadRequestBuilder(info.url, info.dirPath, info.fileName);

        long chunkTotal = fileLength / chunkUnit;

        DownloadRequest downloadTask = new DownloadRequest(request);
        downloadTask.downloadId = info.id;
        downloadTask.downloadedBytes = info.downloadedBytes;
        downloadTask.status = Status.PAUSED;

        downloadTask.onStartOrResumeListener = new OnStartOrResumeListener() {
            @Override
            public void onStartOrResume() {
                startForeground(2355, notifier.buildNotification());
            }
        };

        downloadTask.onPauseListener = new OnPauseListener() {
            @Override
            public void onPause() {
                notifier.showCanceled(notificationManager);
                stopForeground(true);
                stopSelf();
            }
        };

        downloadTask.onProgressListener = new OnProgressListener() {
            @Override
            public void onProgress(Progress progress) {

                int kilobyteProgress = (int) (progress.currentBytes / 1024);


                if (lastTickTime != 0) {

                    tickDelta = System.currentTimeMillis() - lastTickTime;

                }

                if (firstProgress) {


                    // Unlike startFileDownload, these updates take the size from the callback's
                    // totalBytes instead of fileLength.
                    notifier.updateProgress((int) progress.totalBytes, 1, notificationManager);
                    sendProgressBroadcast(1, (int) progress.totalBytes, downloadItem, estimateRemainingTime(DownloadService.this, (int) progress.totalBytes, downloadedTime));
                    firstProgress = false;
                }

                if (progress.currentBytes > chunkCount * chunkSize) {

                    lastTickTime = System.currentTimeMillis();

                    notifier.updateProgress((int) progress.totalBytes, kilobyteProgress, notificationManager);

                    sendProgressBroadcast(kilobyteProgress, (int) progress.totalBytes, downloadItem, estimateRemainingTime(DownloadService.this, (int) progress.totalBytes, downloadedTime));

                    downloadedTime = kilobyteProgress;
                    chunkCount++;

                }
            }
        };

        downloadTask.start(new OnDownloadListener() {
            @Override
            public void onDownloadComplete() {

                // Unlike startFileDownload's completion, this path saves no file category to
                // preferences.
                String downloadedFileUri = "file://" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoDownloaderPro" + "/" + savedName;

                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.parse(downloadedFileUri);
                mediaScanIntent.setData(contentUri);
                DownloadService.this.sendBroadcast(mediaScanIntent);

                stopForeground(true);

                App.currentDownloadName = "";
                App.stateLiveData.postValue(new DownloadedLiveDataObject(100, downloadItem.mimeType, fileLength, downloadedTime, downloadItem));
                notifyDownloadFinished(DownloadService.this);
                stopSelf();


            }


            @Override
            public void onError(Error error) {

                stopForeground(true);
                sendBroadcast(new Intent("intent_filter_broadcast_stop_download"));
            }
        });

        // Reuses the stored rowId, since this request keeps its recorded id.
        sendPreDownloadBroadcast(fileLength, downloadItem, 0, downloadItem.rowId);

    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }


}
