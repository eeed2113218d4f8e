/*
 * Stores combined badge counts on the fragment, then rebuilds its tabs from them.
 */
package app.ui.categories

import app.media.model.CategoriesBadges
import io.reactivex.functions.Consumer

internal class ResultConsumer(
    private val fragment: CategoriesFragment,
) : Consumer<CategoriesBadges> {

    override fun accept(value: CategoriesBadges) {
        fragment.tabBadges = value
        fragment.initTabs()
    }
}
