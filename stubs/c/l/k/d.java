// Stands in for PRDownloader's DownloadModel (obfuscated name): one request's record.
package c.l.k;

public class d {
    // id
    public final int a;
    // url
    public final String b;
    // dirPath
    public final String d;
    // fileName
    public final String e;
    // downloadedBytes
    public final long g;

    public d(int id, String url, String dirPath, String fileName, long downloadedBytes) {
        this.a = id;
        this.b = url;
        this.d = dirPath;
        this.e = fileName;
        this.g = downloadedBytes;
    }
}
