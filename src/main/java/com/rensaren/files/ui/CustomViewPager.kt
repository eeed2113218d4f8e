package com.rensaren.files.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/** A ViewPager whose swipe to the left (on to the next page) can be switched off. */
class CustomViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    private var disableLeftSwipe = false
    private var listener: SwipeListener? = null
    private var initialX = 0f

    fun setDisableLeftSwipe(disable: Boolean) {
        disableLeftSwipe = disable
    }

    fun setListener(listener: SwipeListener) {
        this.listener = listener
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean =
        isSwipeAllowed(event) && super.onInterceptTouchEvent(event)

    override fun onTouchEvent(event: MotionEvent): Boolean =
        isSwipeAllowed(event) && super.onTouchEvent(event)

    private fun isSwipeAllowed(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            initialX = event.x
            return true
        }
        // a finger moving to the left swipes on to the next page
        return !(disableLeftSwipe && event.action == MotionEvent.ACTION_MOVE && event.x < initialX)
    }

    interface SwipeListener
}
