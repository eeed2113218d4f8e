package app.ui.categories

import app.media.model.CategoriesBadges
import p.e.h.c_2

internal class ResultConsumer(
    private val fragment: CategoriesFragment,
) : c_2<CategoriesBadges> {

    override fun accept(value: CategoriesBadges) {
        fragment.tabBadges = value
        fragment.initTabs()
    }
}
