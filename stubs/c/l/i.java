// Stands in for PRDownloader's Status (obfuscated name).
package c.l;

public enum i {
    RUNNING,
    PAUSED,
    CANCELLED,
    UNKNOWN
}
