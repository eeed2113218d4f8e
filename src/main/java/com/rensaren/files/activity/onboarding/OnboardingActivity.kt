/*
 * Runs a first-launch walkthrough in a pager. Taps on the swipe arrow, the swipe text or the close
 * button go through OnboardingClickListener to advancePage or finishFromClose, and both paths end
 * in completeOnboarding. A page-change listener keeps the views in step with the pager: page 0
 * shows the swipe hint with left swipe off, and later pages show a four-dot indicator with left
 * swipe on. completeOnboarding stores a preference flag, opens MainActivity and closes this
 * screen.
 */
package com.rensaren.files.activity.onboarding

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import app.ids.ViewIds
import app.files.common.activities.onboarding.adapter.OnboardingPagerAdapter
import app.preferences.PrefKey
import com.rd.PageIndicatorView
import com.rensaren.files.App
import com.rensaren.files.R
import com.rensaren.files.activity.MainActivity
import com.rensaren.files.ui.CustomViewPager

class OnboardingActivity : AppCompatActivity() {

    // Index 0 and 1 advance the pager, 2 closes the onboarding
    class OnboardingClickListener(val index: Int, val target: Any) : View.OnClickListener {

        override fun onClick(view: View) {
            when (index) {
                0, 1 -> (target as OnboardingActivity).advancePage(target)
                2 -> (target as OnboardingActivity).finishFromClose(target)
                else -> throw NullPointerException()
            }
        }

    }

    fun advancePage(activity: OnboardingActivity) {
        // Pages with index below 4 move one page forward with smooth scrolling, and index 4 or
        // later ends onboarding instead. For example, on page 2 a tap selects page 3, but on page
        // 4 it calls completeOnboarding.
        if (activity.findViewById<CustomViewPager>(ViewIds.onboardingPager).currentItem < 4) {
            activity.showPageIndicator()
            activity.findViewById<CustomViewPager>(ViewIds.onboardingPager).setCurrentItem(
                activity.findViewById<CustomViewPager>(ViewIds.onboardingPager).currentItem + 1,
                true
            )
        } else {
            activity.completeOnboarding()

        }
    }

    fun finishFromClose(activity: OnboardingActivity) {
        activity.completeOnboarding()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)
        prepareViews()
        findViewById<CustomViewPager>(ViewIds.onboardingPager).setDisableLeftSwipe(true)
        val viewPager = findViewById<ViewPager>(ViewIds.onboardingPager)

        viewPager.setAdapter(OnboardingPagerAdapter(this))
        findViewById<CustomViewPager>(ViewIds.onboardingPager).setListener(object :
            CustomViewPager.SwipeListener {})
        findViewById<CustomViewPager>(ViewIds.onboardingPager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    findViewById<CustomViewPager>(ViewIds.onboardingPager).setDisableLeftSwipe(true)
                    // Returning to page 0 shows the swipe hint again and hides the indicator,
                    // undoing what showPageIndicator did.
                    findViewById<TextView>(ViewIds.swipeText).visibility = View.VISIBLE
                    findViewById<PageIndicatorView>(ViewIds.pageIndicatorView).visibility = View.GONE
                } else {
                    findViewById<CustomViewPager>(ViewIds.onboardingPager).setDisableLeftSwipe(false)
                    showPageIndicator()
                    // The indicator covers pages 1 to 4 only, so its selection is position minus
                    // one. Page 1 selects dot 0 and page 4 selects dot 3.
                    findViewById<PageIndicatorView>(ViewIds.pageIndicatorView).setCount(4)
                    findViewById<PageIndicatorView>(ViewIds.pageIndicatorView).setSelection(position - 1)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        findViewById<ImageView>(ViewIds.swipe).setOnClickListener(OnboardingClickListener(0, this))
        findViewById<TextView>(ViewIds.swipeText).setOnClickListener(
            OnboardingClickListener(
                1,
                this
            )
        )
        findViewById<TextView>(ViewIds.close).setOnClickListener(OnboardingClickListener(2, this))
    }

    fun completeOnboarding() {
        prepareViews()
        // The inner apply is Kotlin's scope function around putBoolean. The outer apply is
        // SharedPreferences.Editor.apply, which saves the change asynchronously.
        App.settings.prefs.edit().apply {
            putBoolean(PrefKey.ONBOARDING_IS_SHOWN.value, true)
        }.apply()
        startActivity(Intent(this, MainActivity::class.java))
        // Finishing removes this screen from the back stack, so Back from MainActivity does not
        // return to onboarding.
        finish()
    }

    fun showPageIndicator() {
        // Swaps the hint for the indicator only while the hint is visible, so repeated calls
        // change nothing.
        if (findViewById<TextView>(ViewIds.swipeText).visibility == View.VISIBLE) {
            findViewById<TextView>(ViewIds.swipeText).visibility = View.GONE
            findViewById<PageIndicatorView>(ViewIds.pageIndicatorView).visibility = View.VISIBLE
        }
    }

    fun prepareViews() {
    }
}
