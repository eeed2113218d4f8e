package app.fenvetec.reverse

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide

/**
 * One page of ImagesActivity: the image whose uri or path comes as "argument_page_number".
 */
class ImagePageFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val image = ImageView(inflater.context)
        Glide.with(this).load(arguments?.getString("argument_page_number")).into(image)
        return image
    }
}
