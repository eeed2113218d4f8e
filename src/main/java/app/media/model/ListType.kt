/*
 * Names the two list kinds, DOWNLOADS and MEDIA, as constants.
 */
package app.media.model

enum class ListType {
    DOWNLOADS,
    MEDIA
}
