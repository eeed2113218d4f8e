/*
 * Hides a view once its animation finishes; GONE also removes it from layout, and start and repeat
 * events are ignored.
 */
package app.gallery.adapter

import android.view.View
import android.view.animation.Animation

internal class HideAfterAnimationListener(private val view: View) : Animation.AnimationListener {
    override fun onAnimationEnd(animation: Animation?) {
        view.visibility = View.GONE
    }

    override fun onAnimationRepeat(animation: Animation?) {

    }

    override fun onAnimationStart(animation: Animation?) {

    }
}
