/*
 * Used as an RxJava mapping step, each call rescans storage for the category chosen by the
 * category field. Case 0 lists audio, 2 images and 3 videos through FileUtils, and case 1 walks
 * documents with FileBrowser from two levels above the external storage directory. The incoming
 * value is only checked for null and otherwise ignored, so the result depends only on the files on
 * disk and the saved dates.
 */
package unnamed;

import android.os.Environment;

import app.files.FileBrowser;
import app.files.FileUtils;
import app.media.model.AppInfo;
import app.media.model.BadgeCount;
import app.preferences.AppPreferences;
import app.ui.categories.CategoriesFragment;
import app.ui.categories.DateComparator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import io.reactivex.functions.Function;
import kotlin.collections.CollectionsKt;

/**
 * Counts the files of one category whose date is after the one stored for that category
 * in the preferences, and returns that count with the date of the first file of the sorted list.
 */
public final class FileStatsMapper<T, R> implements Function<T, R> {
    /**
     * Only 0 to 3 are handled; any other value throws on each apply call.
     */
    public final int category;
    public final CategoriesFragment fragment;

    public FileStatsMapper(int category, CategoriesFragment fragment) {
        this.category = category;
        this.fragment = fragment;
    }

    @Override
    public final Object apply(Object o) {
        switch (this.category) {
            case 0:
                if (o != null) {
                    List<AppInfo> audios = new FileUtils().listAudio(this.fragment.getContext());
                    // Both passes use the same newest-first order by lastModified, so the first
                    // element is the newest file; for example, times 300, 100 and 200 sort to 300,
                    // 200, 100.
                    List sortedAudios = CollectionsKt.sortedWith(CollectionsKt.sortedWith(audios, new FileDateComparator(0)), new FileDateComparator(1));
                    ArrayList newAudios = new ArrayList();
                    for (Object file : sortedAudios) {
                        AppPreferences settings = this.fragment.settings;
                        // The comparison is strict, so a file dated exactly at the saved audio
                        // date is not counted; for example, saved 200 with files 300, 200 and 100
                        // gives a count of 1.
                        if (((AppInfo) file).lastModified > settings.getAudiosDate()) {
                            newAudios.add(file);
                        }
                    }
                    int newAudioCount = newAudios.size();
                    AppInfo newestAudio = (AppInfo) CollectionsKt.firstOrNull(sortedAudios);
                    // With no files, the count is 0 and the date falls back to the current time in
                    // milliseconds.
                    return new BadgeCount(newAudioCount, newestAudio != null ? newestAudio.lastModified : Calendar.getInstance().getTimeInMillis());
                }
                // A null trigger throws a NullPointerException naming "it"; the same holds in
                // every case.
                throw new NullPointerException("it");
            case 1:
                if (o != null) {
                    // Documents are searched from the grandparent of the external storage
                    // directory and sorted by DateComparator, and the badge date is that of the
                    // first element in that order.
                    List<AppInfo> docs = new FileBrowser().listDocuments(Environment.getExternalStorageDirectory().getParentFile().getParentFile());
                    List sortedDocs = CollectionsKt.sortedWith(docs, new DateComparator());
                    ArrayList newDocs = new ArrayList();
                    for (Object file : sortedDocs) {
                        AppPreferences settings = this.fragment.settings;
                        if (((AppInfo) file).lastModified > settings.getDocsDate()) {
                            newDocs.add(file);
                        }
                    }
                    int newDocCount = newDocs.size();
                    AppInfo newestDoc = (AppInfo) CollectionsKt.firstOrNull(sortedDocs);
                    return new BadgeCount(newDocCount, newestDoc != null ? newestDoc.lastModified : Calendar.getInstance().getTimeInMillis());
                }
                throw new NullPointerException("it");
            case 2:
                if (o != null) {
                    List<AppInfo> images = new FileUtils().listImages(this.fragment.getContext());
                    List sortedImages = CollectionsKt.sortedWith(CollectionsKt.sortedWith(images, new FileDateComparator(0)), new FileDateComparator(1));
                    ArrayList newImages = new ArrayList();
                    for (Object file : sortedImages) {
                        AppPreferences settings = this.fragment.settings;
                        // Counts as in the audio case, but against the saved images date.
                        if (((AppInfo) file).lastModified > settings.getImagesDate()) {
                            newImages.add(file);
                        }
                    }
                    int newImageCount = newImages.size();
                    AppInfo newestImage = (AppInfo) CollectionsKt.firstOrNull(sortedImages);
                    return new BadgeCount(newImageCount, newestImage != null ? newestImage.lastModified : Calendar.getInstance().getTimeInMillis());
                }
                throw new NullPointerException("it");
            case 3:
                if (o != null) {
                    List<AppInfo> videos = new FileUtils().listVideos(this.fragment.getContext());
                    List sortedVideos = CollectionsKt.sortedWith(CollectionsKt.sortedWith(videos, new FileDateComparator(0)), new FileDateComparator(1));
                    ArrayList newVideos = new ArrayList();
                    for (Object file : sortedVideos) {
                        AppPreferences settings = this.fragment.settings;
                        // Counts as in the audio case, but against the saved videos date.
                        if (((AppInfo) file).lastModified > settings.getVideosDate()) {
                            newVideos.add(file);
                        }
                    }
                    int newVideoCount = newVideos.size();
                    AppInfo newestVideo = (AppInfo) CollectionsKt.firstOrNull(sortedVideos);
                    return new BadgeCount(newVideoCount, newestVideo != null ? newestVideo.lastModified : Calendar.getInstance().getTimeInMillis());
                }
                throw new NullPointerException("it");
            default:
                throw new NullPointerException();
        }
    }
}
