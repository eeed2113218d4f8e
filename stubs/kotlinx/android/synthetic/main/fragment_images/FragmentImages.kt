// Stands in for the Kotlin Android Extensions accessors of layout fragment_images (the names ImagesFragment uses).
package kotlinx.android.synthetic.main.fragment_images

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.rensaren.files.R
import kotlinx.android.synthetic.main.FragmentViews

val Fragment.recycler: RecyclerView get() = FragmentViews.find(this, R.id.recycler)
val Fragment.loading: View get() = FragmentViews.find(this, R.id.loading)
val Fragment.emptyState: View get() = FragmentViews.find(this, R.id.emptyState)
val Fragment.guide: View get() = FragmentViews.find(this, R.id.guide)
val Fragment.guideBg: View get() = FragmentViews.find(this, R.id.guideBg)
val Fragment.guideBgItem: View get() = FragmentViews.find(this, R.id.guideBgItem)
val Fragment.guideBgItemSecond: View get() = FragmentViews.find(this, R.id.guideBgItemSecond)
