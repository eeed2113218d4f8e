package unnamed;

import app.media.model.AppInfo;

import java.util.Comparator;

public final class FileDateComparator<T> implements Comparator<T> {
    public final int id;

    public FileDateComparator(int id) {
        this.id = id;
    }

    @Override
    public final int compare(T t, T t2) {
        switch (this.id) {
            case 0:
                return Long.compare(((AppInfo) t2).lastModified, ((AppInfo) t).lastModified);
            case 1:
                return Long.compare(((AppInfo) t2).lastModified, ((AppInfo) t).lastModified);
            default:
                throw new NullPointerException();
        }
    }
}
