// PRDownloader's facade: initialize, cancel and resume the downloads of the working replacement.
package com.downloader;

import android.content.Context;

import com.downloader.internal.DownloadRequestQueue;
import com.downloader.request.DownloadRequest;

public class PRDownloader {

    public static void initialize(Context context, PRDownloaderConfig config) {
        DownloadRequestQueue queue = DownloadRequestQueue.getInstance();
        queue.context = context.getApplicationContext();
        queue.databaseEnabled = config.databaseEnabled;
    }

    // cancel: the request is removed; its record and the bytes written stay for a later start
    public static void cancel(int downloadId) {
        DownloadRequest request = DownloadRequestQueue.getInstance().currentRequestMap.remove(downloadId);
        if (request != null) {
            request.cancel();
        }
    }

    public static void resume(int downloadId) {
        DownloadRequest request = DownloadRequestQueue.getInstance().currentRequestMap.get(downloadId);
        if (request != null) {
            request.resume();
        }
    }
}
