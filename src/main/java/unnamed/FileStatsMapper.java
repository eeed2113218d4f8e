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

/**
 * Counts the files of one category whose date is after the one stored for that category
 * in the preferences, and returns that count with the date of the first file of the sorted list.
 */
public final class FileStatsMapper<T, R> implements p.e.h.e<T, R> {
    public final int $r8$classId;
    public final Object $this;

    public FileStatsMapper(int i, Object obj) {
        this.$r8$classId = i;
        this.$this = obj;
    }

    @Override // p.e.h.e
    public final Object apply(Object o) {
        switch (this.$r8$classId) {
            case 0:
                if (o != null) {
                    List<AppInfo> audios = new FileUtils().listAudio(((CategoriesFragment) this.$this).getContext());
                    r.l.c.h.a((Object) audios, "FileManagerItemHelper().getAudios(context)");
                    List a = r.i.d.a(r.i.d.a(audios, new FileDateComparator(0)), new FileDateComparator(1));
                    ArrayList arrayList = new ArrayList();
                    for (Object obj : a) {
                        r.l.c.h.a(obj, "it");
                        AppPreferences settings = ((CategoriesFragment) this.$this).settings;
                        if (((AppInfo) obj).lastModified > settings.getAudiosDate()) {
                            arrayList.add(obj);
                        }
                    }
                    int size = arrayList.size();
                    AppInfo appInfo = (AppInfo) r.i.d.b(a);
                    return new BadgeCount(size, appInfo != null ? appInfo.lastModified : Calendar.getInstance().getTimeInMillis());
                }
                r.l.c.h.a("it");
                throw null;
            case 1:
                if (o != null) {
                    List<AppInfo> docs = new FileBrowser().listDocuments(Environment.getExternalStorageDirectory().getParentFile().getParentFile());
                    r.l.c.h.a((Object) docs, "docs");
                    List a2 = r.i.d.a(docs, new DateComparator());
                    ArrayList arrayList2 = new ArrayList();
                    for (Object obj2 : a2) {
                        r.l.c.h.a(obj2, "it");
                        AppPreferences settings = ((CategoriesFragment) this.$this).settings;
                        if (((AppInfo) obj2).lastModified > settings.getDocsDate()) {
                            arrayList2.add(obj2);
                        }
                    }
                    int size2 = arrayList2.size();
                    AppInfo appInfo2 = (AppInfo) r.i.d.b(a2);
                    return new BadgeCount(size2, appInfo2 != null ? appInfo2.lastModified : Calendar.getInstance().getTimeInMillis());
                }
                r.l.c.h.a("it");
                throw null;
            case 2:
                if (o != null) {
                    List<AppInfo> images = new FileUtils().listImages(((CategoriesFragment) this.$this).getContext());
                    r.l.c.h.a((Object) images, "FileManagerItemHelper().getImages(context)");
                    List a3 = r.i.d.a(r.i.d.a(images, new FileDateComparator(0)), new FileDateComparator(1));
                    ArrayList arrayList3 = new ArrayList();
                    for (Object obj3 : a3) {
                        r.l.c.h.a(obj3, "it");
                        AppPreferences settings = ((CategoriesFragment) this.$this).settings;
                        if (((AppInfo) obj3).lastModified > settings.getImagesDate()) {
                            arrayList3.add(obj3);
                        }
                    }
                    int size3 = arrayList3.size();
                    AppInfo appInfo3 = (AppInfo) r.i.d.b(a3);
                    return new BadgeCount(size3, appInfo3 != null ? appInfo3.lastModified : Calendar.getInstance().getTimeInMillis());
                }
                r.l.c.h.a("it");
                throw null;
            case 3:
                if (o != null) {
                    List<AppInfo> videos = new FileUtils().listVideos(((CategoriesFragment) this.$this).getContext());
                    r.l.c.h.a((Object) videos, "FileManagerItemHelper().getVideos(context)");
                    List a4 = r.i.d.a(r.i.d.a(videos, new FileDateComparator(0)), new FileDateComparator(1));
                    ArrayList arrayList4 = new ArrayList();
                    for (Object obj4 : a4) {
                        r.l.c.h.a(obj4, "it");
                        AppPreferences settings = ((CategoriesFragment) this.$this).settings;
                        if (((AppInfo) obj4).lastModified > settings.getVideosDate()) {
                            arrayList4.add(obj4);
                        }
                    }
                    int size4 = arrayList4.size();
                    AppInfo appInfo4 = (AppInfo) r.i.d.b(a4);
                    return new BadgeCount(size4, appInfo4 != null ? appInfo4.lastModified : Calendar.getInstance().getTimeInMillis());
                }
                r.l.c.h.a("it");
                throw null;
            default:
                throw null;
        }
    }
}
