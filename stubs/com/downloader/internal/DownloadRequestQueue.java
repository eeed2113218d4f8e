// Stands in for PRDownloader's DownloadRequestQueue: the current requests by id; their downloads run on its threads.
package com.downloader.internal;

import android.content.Context;

import com.downloader.request.DownloadRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadRequestQueue {
    public static DownloadRequestQueue instance;
    public final Map<Integer, DownloadRequest> currentRequestMap = new ConcurrentHashMap<>();
    public final ExecutorService executor = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "PRDownloader");
        thread.setDaemon(true);
        return thread;
    });
    // set by PRDownloader.initialize
    public Context context;
    public boolean databaseEnabled;

    public static synchronized DownloadRequestQueue getInstance() {
        if (instance == null) {
            instance = new DownloadRequestQueue();
        }
        return instance;
    }
}
