/*
 * Implements RxJava's Function4 to pack four BadgeCount values into one CategoriesBadges, keeping
 * the order videos, audios, images, documents.
 */
package app.ui.categories

import app.media.model.BadgeCount
import app.media.model.CategoriesBadges
import io.reactivex.functions.Function4

internal class ValuesCombiner : Function4<BadgeCount, BadgeCount, BadgeCount, BadgeCount, CategoriesBadges> {

    override fun apply(videos: BadgeCount, audios: BadgeCount, images: BadgeCount, docs: BadgeCount): CategoriesBadges {
        return CategoriesBadges(videos, audios, images, docs)
    }
}
