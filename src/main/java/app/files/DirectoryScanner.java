/*
 * Lists one folder under external storage and hands the listing to the owning FileBrowser. run
 * builds the absolute path from relativePath, updates the owner's name, breadcrumb, crumbs and
 * currentPath fields, then appends one AppInfo per entry to owner.results. It then posts
 * owner.callback.onListed to the main thread with those shared values and the flags stored by the
 * constructor. The scanner keeps no state beyond the constructor values, and everything it
 * produces lives on the owner.
 */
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
    public final boolean listSongs;
    public final boolean unsupported;
    public final boolean downloads;
    public final String fileName;
    public final FileBrowser owner;

    public DirectoryScanner(FileBrowser browser, String relativePath, boolean
            listSongs, boolean unsupported, boolean downloads,
                            String fileName) {
        owner = browser;
        this.relativePath = relativePath;
        this.listSongs = listSongs;
        this.unsupported = unsupported;
        this.downloads = downloads;
        this.fileName = fileName;

    }

    @Override
    public void run() {
        String path =  Environment.getExternalStorageDirectory()+"/"+relativePath;
        File directory = new File(path);
        File[] filesList = directory.listFiles();
        // The owner fields are set before listing, so they are updated and the callback still
        // fires even when the directory cannot be read.
        owner.currentName = owner.lastSegment(relativePath);
        owner.breadcrumb = owner.formatBreadcrumb(directory.getPath().substring(owner.rootPath.length()), relativePath);
        owner.crumbs = owner.buildBreadcrumbs(directory);
        owner.currentPath =  Environment.getExternalStorageDirectory()+"/"+relativePath;

        if (filesList != null) {// null when the path is not a readable directory
            for (int j = 0; j < filesList.length; j++) {
                if (filesList[j].isDirectory()) {
                    // Entries are appended to owner.results, which this method never clears. For a
                    // root of /storage/emulated/0, the entry /storage/emulated/0/Music/a gets the
                    // relative path Music/a, because the +1 drops the separator.
                    owner.results.add(new AppInfo(filesList[j].getName(),
                            filesList[j].lastModified(), filesList[j].getPath(),
                            filesList[j].getPath().substring(owner.rootPath.length()+1),
                            "folder", 0, 0, null));
                } else {
                    // removeSpecialCharacters gets the File before its Uri and extension are
                    // derived from that same object.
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
        // Posting through a main-looper Handler runs onListed on the main thread, and it receives
        // the owner's results list itself rather than a copy.
        new Handler(Looper.getMainLooper()).post(() -> owner.callback.onListed(owner.results, listSongs,
                owner.currentName, owner.breadcrumb,
                owner.currentPath, unsupported, downloads,
                fileName, relativePath, owner.crumbs));
    }
}
