// Stands in for the Kotlin Android Extensions accessors of layout fragment_categories (the names CategoriesFragment uses).
package kotlinx.android.synthetic.main.fragment_categories

import android.view.View
import androidx.fragment.app.Fragment
import app.ui.categories.pager.LockableViewPager
import com.google.android.material.tabs.TabLayout
import com.rensaren.files.R

val Fragment.viewPager: LockableViewPager get() = requireView().findViewById(R.id.viewPager)
val Fragment.tabs: TabLayout get() = requireView().findViewById(R.id.tabs)
val Fragment.sort: View get() = requireView().findViewById(R.id.sort)
val Fragment.newFolder: View get() = requireView().findViewById(R.id.newFolder)
val Fragment.search: View get() = requireView().findViewById(R.id.search)
val Fragment.guideBg: View get() = requireView().findViewById(R.id.guideBg)
