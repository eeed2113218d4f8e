package app.media.model

/**
 * Download mode options.
 */
enum class DownloadMode {
    MAX_QUALITY,
    MAX_SPEED
}
