package unnamed;

import app.media.model.AppInfo;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class FileItemComparator<T> implements Comparator<T> {
    public final int id;

    public FileItemComparator(int id) {
        this.id = id;
    }

    @Override
    public final int compare(T t, T t2) {
        String name = null;
        switch (this.id) {
            case 0:
                AppInfo appInfo = (AppInfo) t;
                Long valueOf = appInfo != null ? Long.valueOf(appInfo.lastModified) : null;
                AppInfo appInfo2 = (AppInfo) t2;
                return ComparisonsKt.compareValues(valueOf, appInfo2 != null ? Long.valueOf(appInfo2.lastModified) : null);
            case 1:
                AppInfo appInfo3 = (AppInfo) t;
                Long valueOf2 = appInfo3 != null ? Long.valueOf(appInfo3.cacheSize) : null;
                AppInfo appInfo4 = (AppInfo) t2;
                return ComparisonsKt.compareValues(valueOf2, appInfo4 != null ? Long.valueOf(appInfo4.cacheSize) : null);
            case 2:
                AppInfo appInfo5 = (AppInfo) t;
                if (appInfo5 != null) {
                    name = appInfo5.packageName;
                }
                AppInfo appInfo6 = (AppInfo) t2;
                return ComparisonsKt.compareValues(name, appInfo6 != null ? appInfo6.packageName : null);
            case 3:
                AppInfo appInfo7 = (AppInfo) t2;
                Long valueOf3 = appInfo7 != null ? Long.valueOf(appInfo7.lastModified) : null;
                AppInfo appInfo8 = (AppInfo) t;
                return ComparisonsKt.compareValues(valueOf3, appInfo8 != null ? Long.valueOf(appInfo8.lastModified) : null);
            case 4:
                AppInfo appInfo9 = (AppInfo) t2;
                Long valueOf4 = appInfo9 != null ? Long.valueOf(appInfo9.cacheSize) : null;
                AppInfo appInfo10 = (AppInfo) t;
                return ComparisonsKt.compareValues(valueOf4, appInfo10 != null ? Long.valueOf(appInfo10.cacheSize) : null);
            case 5:
                AppInfo appInfo11 = (AppInfo) t2;
                if (appInfo11 != null) {
                    name = appInfo11.packageName;
                }
                AppInfo appInfo12 = (AppInfo) t;
                return ComparisonsKt.compareValues(name, appInfo12 != null ? appInfo12.packageName : null);
            default:
                throw new NullPointerException();
        }
    }
}
