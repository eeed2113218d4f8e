package app.ui.categories

import app.media.model.BadgeCount
import app.media.model.CategoriesBadges
import p.e.h.d

internal class ValuesCombiner : d<BadgeCount, BadgeCount, BadgeCount, BadgeCount, CategoriesBadges> {

    override fun a(t1: BadgeCount, t2: BadgeCount, t3: BadgeCount, t4: BadgeCount): CategoriesBadges {
        return CategoriesBadges(t1, t2, t3, t4)
    }
}
