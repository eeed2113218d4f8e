// Stands in for PRDownloader's DownloadModel: one request's record.
package com.downloader.database;

public class DownloadModel {
    public final int id;
    public final String url;
    public final String dirPath;
    public final String fileName;
    public final long downloadedBytes;

    public DownloadModel(int id, String url, String dirPath, String fileName, long downloadedBytes) {
        this.id = id;
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
        this.downloadedBytes = downloadedBytes;
    }
}
