// Stands in for PRDownloader's Status.
package com.downloader;

public enum Status {
    RUNNING,
    PAUSED,
    CANCELLED,
    UNKNOWN
}
