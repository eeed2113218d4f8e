/*
 * After an animation ends, checks whether the guide view is still visible and, if so, calls
 * BrowserHome.startShineAnimation three seconds later; start and repeat events are ignored.
 */
package app.browser.ui

import android.os.Handler
import android.view.View
import android.view.animation.Animation
import android.widget.RelativeLayout
import app.ids.ViewIds
import com.rensaren.files.ui.BrowserHome

class GuideAnimationListener(private val browser: BrowserHome) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {}
    override fun onAnimationEnd(animation: Animation?) {
        if (browser.findViewById<RelativeLayout>(ViewIds.showGuide).visibility == View.VISIBLE) {
            // The no-argument Handler posts to the calling thread's looper.
            val handler = Handler()
            handler.postDelayed(object : Runnable {
                override fun run() {
                    BrowserHome.startShineAnimation(browser)
                }
            }, 3000)
        }
    }

    override fun onAnimationRepeat(animation: Animation?) {}
}
