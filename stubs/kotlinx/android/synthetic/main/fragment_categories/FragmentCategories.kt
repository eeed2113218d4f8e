// Stands in for the Kotlin Android Extensions accessors of layout fragment_categories (the names CategoriesFragment uses).
package kotlinx.android.synthetic.main.fragment_categories

import android.view.View
import androidx.fragment.app.Fragment
import app.ui.categories.pager.LockableViewPager
import com.google.android.material.tabs.TabLayout
import com.rensaren.files.R
import kotlinx.android.synthetic.main.FragmentViews

val Fragment.viewPager: LockableViewPager get() = FragmentViews.find(this, R.id.viewPager)
val Fragment.tabs: TabLayout get() = FragmentViews.find(this, R.id.tabs)
val Fragment.sort: View get() = FragmentViews.find(this, R.id.sort)
val Fragment.newFolder: View get() = FragmentViews.find(this, R.id.newFolder)
val Fragment.search: View get() = FragmentViews.find(this, R.id.search)
val Fragment.guideBg: View get() = FragmentViews.find(this, R.id.guideBg)
