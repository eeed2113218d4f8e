// Stands in for PRDownloader's OnPauseListener (obfuscated name).
package c.l;

public interface c_2 {
    void onPause();
}
