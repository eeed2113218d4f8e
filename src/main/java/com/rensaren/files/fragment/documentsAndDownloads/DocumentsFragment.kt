/*
 * Shows the document list with a floating guide tooltip and an optional dimmed guide background.
 * Files are listed off the main thread on every resume and whenever App.filesChangedLiveData
 * emits. showItems moves to the UI thread to fill the adapter, switch the empty state and maybe
 * show the guide, and it also records the item count in preferences. While guideVisible is true,
 * the list cannot scroll vertically. A scroll or a tap on the close icon dismisses the tooltip,
 * and onClickStart and onClickEnd take the guide background down.
 */
package com.rensaren.files.fragment.documentsAndDownloads

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import app.ui.categories.CategoriesFragment
import app.fenvetec.menu.BaseFileListFragment
import app.files.list.DocumentAdapter
import app.files.FileBrowser
import app.media.model.AppInfo
import app.media.model.DocumentModel
import com.rensaren.files.App
import com.rensaren.files.R

class DocumentsFragment : BaseFileListFragment() {

    /**
     * True while the guide background is shown. The layout manager reads it to block vertical
     * scrolling; showGuideBackground sets it and onClickEnd clears it.
     */
    var guideVisible = false
    /**
     * Cast to CategoriesFragment wherever it is used, so it must be a CategoriesFragment or null.
     */
    var listener : FragmentListener? = null

    override fun onPdfOpened(path: String, name: String) {
        super.onPdfOpened(path, name)
        // Raises a count in App.settings, and showGuideOnce reads fileOpenedCount from there.
        App.settings.incrementFileOpenedCount()
    }

    override fun onArchiveExtracted(fileName: String) {
    }

    override fun isDownloadsTab(): Boolean = false

    override fun isSelectionActive(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_documents, container, false)
    }

    override fun onAudioSelected(fileManagerItem: AppInfo) {
    }

    override fun onImageSelected(fileManagerItem: AppInfo) {
    }

    override fun onDocumentOpened(extension: String, filePath: String) {
    }

    override fun onResume() {
        super.onResume()

        // A new thread on each resume keeps listAllFiles off the main thread. showItems switches
        // back to the UI thread for its view work.
        Thread { FileBrowser().listAllFiles(this) }.start()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bound to viewLifecycleOwner, so the observer stops when the view is destroyed and is
        // added again with each new view.
        App.filesChangedLiveData.observe(viewLifecycleOwner, Observer {
            FileBrowser().listAllFilesAsync(this)
        })

        context?.let {
            adapter = DocumentAdapter(it, false)
            adapter.listener = this

            requireView().findViewById<RecyclerView>(ViewIds.recycler).adapter = adapter
        }

        requireView().findViewById<RecyclerView>(ViewIds.recycler).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // RecyclerView also reports onScrolled with 0, 0 after a layout change, so only a
                // real scroll dismisses the tooltip.
                if(dx != 0 || dy != 0) {
                    dismiss()
                }
            }
        })

        requireView().findViewById<RecyclerView>(ViewIds.recycler).layoutManager = object :
            LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                // Returning false while the guide background is up stops vertical scrolling of the
                // list.
                return !guideVisible
            }
        }

        requireView().findViewById<ImageView>(ViewIds.closeGuide).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
                App.settings.incrementClosedCount()
            }
        })
    }

    override fun showItems(items: List<DocumentModel>) {
        activity?.runOnUiThread(object:Runnable {
            override fun run() {
                // The whole update is skipped when the view or its loading layout is gone, for
                // example when the listing finishes after the view was destroyed.
                view?.findViewById<LinearLayout>(ViewIds.loading)?.let {
                    // The guide is offered only for a non-empty list.
                    if (items.isNotEmpty()) {
                        showGuideOnce()
                        showGuideBackground()
                    }

                    adapter.items = items
                    adapter.notifyDataSetChanged()

                    requireView().findViewById<LinearLayout>(ViewIds.loading)?.visibility =
                        View.GONE

                    if (adapter.items.isEmpty()) {
                        requireView().findViewById<RecyclerView>(ViewIds.recycler).visibility =
                            View.GONE

                        requireView().findViewById<LinearLayout>(
                            ViewIds.emptyState
                        ).visibility = View.VISIBLE


                    } else {
                        requireView().findViewById<RecyclerView>(ViewIds.recycler)?.visibility =
                            View.VISIBLE

                        requireView().findViewById<LinearLayout>(
                            ViewIds.emptyState
                        )?.visibility = View.GONE
                    }
                }
            }
        })

        // Runs on the calling thread, outside the UI runnable. Each call overwrites tab_doc_files
        // with the latest count, including 0 for an empty list.
        context?.let {
            val sharedPreferences =
                it.getSharedPreferences(
                    "shared_prefs_events", Context
                        .MODE_PRIVATE
                )
            if (sharedPreferences != null) {
                sharedPreferences.edit()?.putInt("tab_doc_files", items.size)?.apply()
            }
        }
    }

    override fun onClickEnd() {
        guideVisible = false
        view?.findViewById<View>(ViewIds.guideBg)?.visibility = View.GONE
    }

    fun showGuideBackground() {
        if(App.settings.isHighlightedGuide) {
            guideVisible = true
            requireView().findViewById<View>(ViewIds.guideBg).visibility = View.VISIBLE
            (listener as CategoriesFragment?)?.showGuide()
        }
    }

    fun showGuideOnce() {
        // All three conditions must hold. For example, fileOpenedCount 2, closedTooltipsCount 1
        // and the App flag still false shows the guide, but fileOpenedCount 3 does not. The flag
        // is set first, so every later call skips the guide.
        if(App.settings.fileOpenedCount < 3 && App.settings.closedTooltipsCount < 2 && !App.documentsGuideShown) {
            App.documentsGuideShown = true
            requireView().findViewById<RelativeLayout>(ViewIds.guide).visibility = View.VISIBLE
            val anim = AnimationUtils.loadAnimation(context, R.anim.floating_animation_vertical)
            requireView().findViewById<RelativeLayout>(ViewIds.guide).animation = anim
        }
    }

    fun dismiss(): Boolean {
        // Returns true only if the tooltip was visible. The floating animation is cleared before
        // the tooltip is hidden.
        return if(requireView().findViewById<RelativeLayout>(ViewIds.guide).visibility == View.VISIBLE) {
            requireView().findViewById<RelativeLayout>(ViewIds.guide).animation = null
            requireView().findViewById<RelativeLayout>(ViewIds.guide).visibility = View.GONE
            true
        } else {
            false
        }
    }

    override fun onClickStart() {
        // Does not clear guideVisible itself, so scrolling stays blocked until onClickEnd runs.
        if(guideVisible) {
            (listener as CategoriesFragment?)?.hideGuide()
            App.settings.resetHighlightedGuide()
        }
    }

    companion object {
        fun newInstance(): DocumentsFragment {
            return DocumentsFragment()
        }
    }

    interface FragmentListener
}
