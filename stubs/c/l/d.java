// Stands in for PRDownloader's OnProgressListener (obfuscated name): a = onProgress.
package c.l;

public interface d {
    void a(h progress);
}
