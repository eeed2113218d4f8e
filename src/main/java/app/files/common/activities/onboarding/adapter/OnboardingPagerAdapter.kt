package app.files.common.activities.onboarding.adapter

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.rensaren.files.R
import com.rensaren.files.activity.onboarding.OnboardingActivity

/** The onboarding pages: the start page, then one page per feature. */
class OnboardingPagerAdapter(private val activity: OnboardingActivity) : PagerAdapter() {

    private val pages = activity.resources.getStringArray(R.array.onboarding_pages)

    override fun getCount(): Int = pages.size

    override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = TextView(activity)
        page.gravity = Gravity.CENTER
        page.text = pages[position]
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }
}
