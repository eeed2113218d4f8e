// Stands in for the Kotlin Android Extensions accessors of layout fragment_images (the names ImagesFragment uses).
package kotlinx.android.synthetic.main.fragment_images

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.rensaren.files.R

val Fragment.recycler: RecyclerView get() = requireView().findViewById(R.id.recycler)
val Fragment.loading: View get() = requireView().findViewById(R.id.loading)
val Fragment.emptyState: View get() = requireView().findViewById(R.id.emptyState)
val Fragment.guide: View get() = requireView().findViewById(R.id.guide)
val Fragment.guideBg: View get() = requireView().findViewById(R.id.guideBg)
val Fragment.guideBgItem: View get() = requireView().findViewById(R.id.guideBgItem)
val Fragment.guideBgItemSecond: View get() = requireView().findViewById(R.id.guideBgItemSecond)
