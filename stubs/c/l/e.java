// Stands in for PRDownloader's OnStartOrResumeListener (obfuscated name): a = onStartOrResume.
package c.l;

public interface e {
    void a();
}
