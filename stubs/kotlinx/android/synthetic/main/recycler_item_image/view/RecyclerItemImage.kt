// Stands in for the Kotlin Android Extensions view accessors of layout recycler_item_image (the names ImageAdapter uses).
package kotlinx.android.synthetic.main.recycler_item_image.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.rensaren.files.R

val View.image: ImageView get() = findViewById(R.id.image)
val View.date: TextView get() = findViewById(R.id.date)
