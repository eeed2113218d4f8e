/*
 * Sort modes: name, date or size, each also with a descending variant.
 */
package app.media.model

enum class SortOrder {
    NAME, DATE, SIZE, NAME_DESC, DATE_DESC, SIZE_DESC
}
