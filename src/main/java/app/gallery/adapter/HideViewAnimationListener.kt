/*
 * Sets the target view to GONE when an animation ends, freeing its layout space; start and repeat
 * events do nothing.
 */
package app.gallery.adapter

import android.view.View
import android.view.animation.Animation

class HideViewAnimationListener(val target: View) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationEnd(animation: Animation?) {
        target.visibility = View.GONE
    }

    override fun onAnimationRepeat(animation: Animation?) {}
}
