// Stands in for PRDownloader's PRDownloaderConfig (obfuscated name): a() = newBuilder.
package c.l;

public class f {
    public final boolean databaseEnabled;

    public f(boolean databaseEnabled) {
        this.databaseEnabled = databaseEnabled;
    }

    public static b a() {
        return new b();
    }

    // PRDownloaderConfig.Builder
    public static class b {
        public boolean databaseEnabled;

        // setDatabaseEnabled
        public b a(boolean databaseEnabled) {
            this.databaseEnabled = databaseEnabled;
            return this;
        }

        // build
        public f a() {
            return new f(databaseEnabled);
        }
    }
}
