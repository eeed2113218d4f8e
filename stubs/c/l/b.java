// Stands in for PRDownloader's OnDownloadListener (obfuscated name): a() = onDownloadComplete, a(Error) = onError.
package c.l;

public interface b {
    void a();

    void a(a error);
}
