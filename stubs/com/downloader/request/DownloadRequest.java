// Stands in for PRDownloader's DownloadRequest: a real download over HTTP into dirPath/fileName (written as fileName.temp until done), resumed with a Range request from the bytes already written; listeners are called on the main thread.
package com.downloader.request;

import android.os.Handler;
import android.os.Looper;

import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.Progress;
import com.downloader.Status;
import com.downloader.database.AppDbHelper;
import com.downloader.database.DownloadModel;
import com.downloader.internal.DownloadRequestQueue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadRequest {
    public final String url;
    public final String dirPath;
    public final String fileName;
    public long downloadedBytes;
    public long totalBytes = -1;
    public OnProgressListener onProgressListener;
    public OnStartOrResumeListener onStartOrResumeListener;
    public OnPauseListener onPauseListener;
    public int downloadId;
    public Status status = Status.UNKNOWN;
    public OnDownloadListener listener;
    // a thread is downloading it
    public boolean working;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DownloadRequest(DownloadRequestBuilder builder) {
        this.url = builder.url;
        this.dirPath = builder.dirPath;
        this.fileName = builder.fileName;
    }

    // records the request and downloads it; returns its id
    public int start(OnDownloadListener listener) {
        this.listener = listener;
        if (downloadId == 0) {
            downloadId = (url + File.separator + dirPath + File.separator + fileName).hashCode();
        }
        DownloadRequestQueue.getInstance().currentRequestMap.put(downloadId, this);
        record();
        resume();
        return downloadId;
    }

    public synchronized void resume() {
        status = Status.RUNNING;
        if (!working) {
            working = true;
            DownloadRequestQueue.getInstance().executor.execute(this::run);
        }
    }

    public synchronized void cancel() {
        status = Status.CANCELLED;
    }

    public void run() {
        File temp = new File(dirPath, fileName + ".temp");
        Status stoppedAs = null;
        if (onStartOrResumeListener != null) {
            mainHandler.post(onStartOrResumeListener::onStartOrResume);
        }
        HttpURLConnection connection = null;
        try {
            downloadedBytes = temp.length();
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (downloadedBytes > 0) {
                connection.setRequestProperty("Range", "bytes=" + downloadedBytes + "-");
            }
            int code = connection.getResponseCode();
            if (code >= 400) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            if (code != HttpURLConnection.HTTP_PARTIAL) {
                downloadedBytes = 0;
            }
            long length = connection.getContentLengthLong();
            totalBytes = length < 0 ? -1 : downloadedBytes + length;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp, downloadedBytes > 0)) {
                byte[] buffer = new byte[8192];
                int count;
                while (stoppedAs == null && (count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    downloadedBytes += count;
                    if (onProgressListener != null) {
                        Progress progress = new Progress(downloadedBytes, totalBytes);
                        mainHandler.post(() -> {
                            // a request cancelled meanwhile reports no more progress
                            if (status == Status.RUNNING) {
                                onProgressListener.onProgress(progress);
                            }
                        });
                    }
                    synchronized (this) {
                        if (status != Status.RUNNING) {
                            stoppedAs = status;
                            working = false;
                        }
                    }
                }
            }
            synchronized (this) {
                // cancelled as the last bytes came: not complete
                if (stoppedAs == null && status != Status.RUNNING) {
                    stoppedAs = status;
                    working = false;
                }
            }
        } catch (IOException error) {
            finish();
            record();
            // a cancelled or paused request reports nothing more
            if (status == Status.RUNNING) {
                mainHandler.post(() -> listener.onError(new Error(error)));
            }
            return;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        if (stoppedAs == null) {
            finish();
            temp.renameTo(new File(dirPath, fileName));
            DownloadRequestQueue queue = DownloadRequestQueue.getInstance();
            if (queue.databaseEnabled) {
                new AppDbHelper(queue.context).remove(downloadId);
            }
            mainHandler.post(listener::onDownloadComplete);
        } else {
            record();
            if (stoppedAs == Status.PAUSED && onPauseListener != null) {
                mainHandler.post(onPauseListener::onPause);
            }
        }
    }

    // the download ended (done or failed): no longer a current request
    public synchronized void finish() {
        working = false;
        DownloadRequestQueue.getInstance().currentRequestMap.remove(downloadId, this);
    }

    // keeps the request and the bytes written so far in the record
    public void record() {
        DownloadRequestQueue queue = DownloadRequestQueue.getInstance();
        if (queue.databaseEnabled) {
            new AppDbHelper(queue.context).put(new DownloadModel(downloadId, url, dirPath, fileName, downloadedBytes));
        }
    }
}
