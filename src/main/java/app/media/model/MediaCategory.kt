/*
 * Six file categories, from VIDEO through ALL_FILES, for grouping media.
 */
package app.media.model

enum class MediaCategory{
    VIDEO,
    AUDIO,
    IMAGES,
    DOWNLOADS,
    DOCUMENTS,
    ALL_FILES
}
