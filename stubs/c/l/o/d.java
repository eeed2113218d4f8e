// Stands in for PRDownloader's DownloadRequestBuilder (obfuscated name).
package c.l.o;

public class d {
    public final String url;
    public final String dirPath;
    public final String fileName;

    public d(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }
}
