package app.ui.categories.pager

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * The categories pager; while [disable] is set (the guide is shown) it ignores swipes.
 */
class LockableViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    var disable = false

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = !disable && super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(ev: MotionEvent): Boolean = !disable && super.onTouchEvent(ev)
}
