package app.fenvetec.reverse

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/**
 * Grid of the Images tab; it does not scroll while the guide background is shown.
 */
class GalleryLayoutManager(context: Context, val ownerContext: Context, spanCount: Int, private val fragment: ImagesFragment) :
    GridLayoutManager(context, spanCount) {

    override fun canScrollVertically(): Boolean {
        return !fragment.guideShown
    }
}
