package app.download.tasks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.files.FileUtils
import app.gallery.adapter.GalleryAdapter
import app.ids.ViewIds
import app.media.model.MediaFile
import com.rensaren.files.App
import com.rensaren.files.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

/**
 * The Videos tab: the device's videos, two to a row, with the downloads strip on top.
 * While the guide is highlighted only the first video can be played.
 */
class VideosFragment : BaseFileListFragment(), GalleryAdapter.ClickInterceptor {

  override val isVideoTab = true

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    return inflater.inflate(R.layout.fragment_media_tab, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // thumbnails are half the screen wide at 16:9
    adapter = GalleryAdapter(requireContext(), requireActivity(), this, resources.displayMetrics.widthPixels * 9 / 32)
    adapter.clickInterceptor = this
    view.findViewById<RecyclerView>(ViewIds.recycler).layoutManager = LinearLayoutManager(context)
    view.findViewById<RecyclerView>(ViewIds.recycler).adapter = adapter
    observeDownloads()
  }

  override fun onResume() {
    super.onResume()
    reload()
  }

  override fun reload() {
    Observable.fromCallable { FileUtils().listVideos(context) }
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({ videos ->
        selectionMode = App.settings.isHighlightedGuide
        updateList(videos)
      }, { it.printStackTrace() })
      .addTo(disposables)
  }

  override fun updateEmptyState() {
    view?.post {
      view?.findViewById<View>(ViewIds.loading)?.visibility = View.GONE
      view?.findViewById<View>(ViewIds.emptyState)?.visibility = if (adapter.state.isEmpty()) View.VISIBLE else View.GONE
    }
  }

  override fun shouldIntercept(): Boolean = selectionMode

  override fun exitSelectionMode() {
    selectionMode = false
    if (view != null) adapter.notifyDataSetChanged()
  }

  fun hideGuideBackground() = exitSelectionMode()

  fun clearSelection() = exitSelectionMode()

  override fun onDownloadComplete() = reload()

  override fun matchesDownload(file: MediaFile): Boolean = !FileUtils().isMp3(file)

  companion object {
    @JvmStatic
    fun createVideos() = VideosFragment()
  }
}
