package com.rensaren.files.service;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.files.FileBrowser;
import app.files.FileUtils;
import app.media.model.AppInfo;
import app.media.model.MediaCategory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Searches the storage for the files whose name contains the typed text, keeps those of the searched category and
 * broadcasts them to the search screen.
 */
public class SearchFilesWorker extends Worker {

    public static final List<String> DOCUMENT_EXTENSIONS = Arrays.asList("pdf", "doc", "docx", "xls", "xlsx", "txt", "ppt", "pptx");

    public SearchFilesWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        String query = getInputData().getString("search_combination");
        MediaCategory category = MediaCategory.valueOf(getInputData().getString("file_name"));
        String downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
        FileUtils fileUtils = new FileUtils();
        ArrayList<AppInfo> found = new ArrayList<>();
        for (AppInfo item : new FileBrowser().search(query)) {
            String mimeType = fileUtils.getMimeType(item);
            boolean matches;
            switch (category) {
                case VIDEO:
                    matches = mimeType.equals("video/*");
                    break;
                case AUDIO:
                    matches = mimeType.equals("audio/*");
                    break;
                case IMAGES:
                    matches = mimeType.equals("image/*");
                    break;
                case DOCUMENTS:
                    matches = DOCUMENT_EXTENSIONS.contains(item.extension);
                    break;
                case DOWNLOADS:
                    matches = item.path.startsWith(downloads + "/");
                    break;
                default:
                    matches = true;
                    break;
            }
            if (matches) {
                found.add(item);
            }
        }
        Intent intent = new Intent("intent_filter_broadcast_founded_files");
        intent.putParcelableArrayListExtra("founded_files", found);
        getApplicationContext().sendBroadcast(intent);
        return Result.success();
    }
}
