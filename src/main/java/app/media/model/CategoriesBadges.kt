/*
 * Groups one BadgeCount each for videos, audio, images and documents.
 */
package app.media.model

data class CategoriesBadges(
    val videoBadge: BadgeCount,
    val audiosBadge: BadgeCount,
    val imagesBadge: BadgeCount,
    val docsBadge: BadgeCount
)
