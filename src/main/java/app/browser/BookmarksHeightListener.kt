/*
 * Resizes the top bookmarks section on every animator frame by writing the animator's current Int
 * value into that section's layout params.
 */
package app.browser

import android.animation.ValueAnimator
import android.widget.LinearLayout
import app.ids.ViewIds

// Both modes apply the animated height to the top bookmarks section
class BookmarksHeightListener(
    private val mode: Int,
    private val holder: BrowserFragment.BookmarksHolder
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val height = animation.animatedValue as Int
        val layoutParams = holder.fragment.requireView().findViewById<LinearLayout>(ViewIds.topBookmarksSection).layoutParams
        layoutParams.height = height
        // Reassigning the params, rather than only mutating them, makes the view request a new
        // layout so the height change shows.
        holder.fragment.requireView().findViewById<LinearLayout>(ViewIds.topBookmarksSection).layoutParams = layoutParams
    }
}
