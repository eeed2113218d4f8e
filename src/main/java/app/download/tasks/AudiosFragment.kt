package app.download.tasks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.files.FileUtils
import app.gallery.adapter.AudioAdapter
import app.ids.ViewIds
import app.media.model.MediaFile
import com.rensaren.files.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

/**
 * The Audios tab: the device's audio files as a list, with the downloads strip on top.
 */
class AudiosFragment : BaseFileListFragment() {

  override val isVideoTab = false

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    return inflater.inflate(R.layout.fragment_media_tab, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    audiosAdapter = AudioAdapter(requireContext(), requireActivity(), this)
    audiosAdapter.listener = this
    view.findViewById<RecyclerView>(ViewIds.recycler).layoutManager = LinearLayoutManager(context)
    view.findViewById<RecyclerView>(ViewIds.recycler).adapter = audiosAdapter
    observeDownloads()
  }

  override fun onResume() {
    super.onResume()
    reload()
  }

  override fun reload() {
    Observable.fromCallable { FileUtils().listAudio(context) }
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({ audios -> updateList(audios) }, { it.printStackTrace() })
      .addTo(disposables)
  }

  override fun updateEmptyState() {
    view?.post {
      view?.findViewById<View>(ViewIds.loading)?.visibility = View.GONE
      view?.findViewById<View>(ViewIds.emptyState)?.visibility = if (audiosAdapter.audioData.isEmpty()) View.VISIBLE else View.GONE
    }
  }

  override fun shouldIntercept(): Boolean = selectionMode

  override fun exitSelectionMode() {
    selectionMode = false
    if (view != null) audiosAdapter.notifyDataSetChanged()
  }

  fun hideGuideBackground() = exitSelectionMode()

  fun clearSelection() = exitSelectionMode()

  override fun onDownloadComplete() = reload()

  override fun matchesDownload(file: MediaFile): Boolean = FileUtils().isMp3(file)

  companion object {
    @JvmStatic
    fun newInstance() = AudiosFragment()
  }
}
