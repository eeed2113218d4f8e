// Stands in for PRDownloader's database helper: the record of requests, kept in SharedPreferences.
package com.downloader.database;

import android.content.Context;
import android.content.SharedPreferences;

public class AppDbHelper {
    public final SharedPreferences prefs;

    public AppDbHelper(Context context) {
        prefs = context.getSharedPreferences("prdownloader_requests", Context.MODE_PRIVATE);
    }

    public DownloadModel find(int id) {
        String url = prefs.getString(id + ".url", null);
        if (url == null) {
            return null;
        }
        return new DownloadModel(id, url, prefs.getString(id + ".dirPath", null), prefs.getString(id + ".fileName", null),
                prefs.getLong(id + ".downloadedBytes", 0));
    }

    public void put(DownloadModel model) {
        prefs.edit().putString(model.id + ".url", model.url)
                .putString(model.id + ".dirPath", model.dirPath)
                .putString(model.id + ".fileName", model.fileName)
                .putLong(model.id + ".downloadedBytes", model.downloadedBytes).apply();
    }

    public void remove(int id) {
        prefs.edit().remove(id + ".url").remove(id + ".dirPath").remove(id + ".fileName")
                .remove(id + ".downloadedBytes").apply();
    }
}
