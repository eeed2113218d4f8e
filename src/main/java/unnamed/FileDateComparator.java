package unnamed;

import app.media.model.AppInfo;

import java.util.Comparator;

public final class FileDateComparator<T> implements Comparator<T> {
    public final int $r8$classId;

    public FileDateComparator(int i) {
        this.$r8$classId = i;
    }

    @Override
    public final int compare(T t, T t2) {
        switch (this.$r8$classId) {
            case 0:
                AppInfo appInfo = (AppInfo) t2;
                r.l.c.h.a((Object) appInfo, "file");
                Long valueOf = Long.valueOf(appInfo.lastModified);
                AppInfo appInfo2 = (AppInfo) t;
                r.l.c.h.a((Object) appInfo2, "file");
                return c.i.c.r.e.a(valueOf, Long.valueOf(appInfo2.lastModified));
            case 1:
                AppInfo appInfo3 = (AppInfo) t2;
                r.l.c.h.a((Object) appInfo3, "it");
                Long valueOf2 = Long.valueOf(appInfo3.lastModified);
                AppInfo appInfo4 = (AppInfo) t;
                r.l.c.h.a((Object) appInfo4, "it");
                return c.i.c.r.e.a(valueOf2, Long.valueOf(appInfo4.lastModified));
            default:
                throw null;
        }
    }
}
