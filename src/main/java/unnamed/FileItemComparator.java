package unnamed;

import app.media.model.AppInfo;

import java.util.Comparator;

public final class FileItemComparator<T> implements Comparator<T> {
    public final int $r8$classId;

    public FileItemComparator(int i) {
        this.$r8$classId = i;
    }

    @Override
    public final int compare(T t, T t2) {
        String str = null;
        switch (this.$r8$classId) {
            case 0:
                AppInfo appInfo = (AppInfo) t;
                Long valueOf = appInfo != null ? Long.valueOf(appInfo.lastModified) : null;
                AppInfo appInfo2 = (AppInfo) t2;
                return c.i.c.r.e.a(valueOf, appInfo2 != null ? Long.valueOf(appInfo2.lastModified) : null);
            case 1:
                AppInfo appInfo3 = (AppInfo) t;
                Long valueOf2 = appInfo3 != null ? Long.valueOf(appInfo3.size) : null;
                AppInfo appInfo4 = (AppInfo) t2;
                return c.i.c.r.e.a(valueOf2, appInfo4 != null ? Long.valueOf(appInfo4.size) : null);
            case 2:
                AppInfo appInfo5 = (AppInfo) t;
                if (appInfo5 != null) {
                    str = appInfo5.name;
                }
                AppInfo appInfo6 = (AppInfo) t2;
                return c.i.c.r.e.a(str, appInfo6 != null ? appInfo6.name : null);
            case 3:
                AppInfo appInfo7 = (AppInfo) t2;
                Long valueOf3 = appInfo7 != null ? Long.valueOf(appInfo7.lastModified) : null;
                AppInfo appInfo8 = (AppInfo) t;
                return c.i.c.r.e.a(valueOf3, appInfo8 != null ? Long.valueOf(appInfo8.lastModified) : null);
            case 4:
                AppInfo appInfo9 = (AppInfo) t2;
                Long valueOf4 = appInfo9 != null ? Long.valueOf(appInfo9.size) : null;
                AppInfo appInfo10 = (AppInfo) t;
                return c.i.c.r.e.a(valueOf4, appInfo10 != null ? Long.valueOf(appInfo10.size) : null);
            case 5:
                AppInfo appInfo11 = (AppInfo) t2;
                if (appInfo11 != null) {
                    str = appInfo11.name;
                }
                AppInfo appInfo12 = (AppInfo) t;
                return c.i.c.r.e.a(str, appInfo12 != null ? appInfo12.name : null);
            default:
                throw null;
        }
    }
}
