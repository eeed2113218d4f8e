package app.files;

import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import app.media.model.AppInfo;

import java.io.File;

public class DirectoryScanner implements Runnable {
    public final String relativePath;
    public final boolean includeFolders;
    public final boolean showAll;
    public final boolean ascending;
    public final String sortKey;
    public final FileBrowser owner;

    public DirectoryScanner(FileBrowser browser, String relativePath, boolean
            includeFolders, boolean showAll, boolean ascending,
                            String sortKey) {
        owner = browser;
        this.relativePath = relativePath;
        this.includeFolders = includeFolders;
        this.showAll = showAll;
        this.ascending = ascending;
        this.sortKey = sortKey;

    }

    @Override
    public void run() {
        String path =  Environment.getExternalStorageDirectory()+"/"+relativePath;
        File directory = new File(path);
        File[] filesList = directory.listFiles();
        owner.currentName = owner.lastSegment(relativePath);
        owner.breadcrumb = owner.formatBreadcrumb(directory.getPath().substring(owner.rootPath.length()), relativePath);
        owner.crumbs = owner.buildBreadcrumbs(directory);
        owner.currentPath =  Environment.getExternalStorageDirectory()+"/"+relativePath;

        if (filesList != null) {// null when the path is not a readable directory
            for (int j = 0; j < filesList.length; j++) {
                if (filesList[j].isDirectory()) {
                    owner.results.add(new AppInfo(filesList[j].getName(),
                            filesList[j].lastModified(), filesList[j].getPath(),
                            filesList[j].getPath().substring(owner.rootPath.length()+1),
                            "folder", 0, 0, null));
                } else {
                    owner.removeSpecialCharacters(filesList[j]);
                    Uri uri = Uri.fromFile(filesList[j]);

                    if (!uri.getScheme().equals("content")) {
                        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
                        owner.results.add(new AppInfo(filesList[j].getName(),
                                filesList[j].lastModified(), filesList[j].getPath(), filesList[j].getPath().substring(owner.rootPath.length()+1),
                                extension, filesList[j].length(),
                                owner.getAudioDuration(extension, filesList[j]),
                                owner.getVideoHeight(extension, filesList[j])));
                    }
                }

            }
        }
        new Handler(Looper.getMainLooper()).post(() -> owner.callback.onListed(owner.results, includeFolders,
                owner.currentName, owner.breadcrumb,
                owner.currentPath, showAll, ascending,
                sortKey, relativePath, owner.crumbs));
    }
}
