/*
 * Shows the device's images in a three-column grid and reloads them whenever the fragment resumes
 * or the app-wide files-changed signal fires. loadImages lists and sorts the images off the main
 * thread using the saved sort order. It then turns them into labelled DocumentModel entries
 * (grouped by date, by size, or unlabelled for name sorts), padded with null cells so each group
 * starts on a new row, and hands them to ImageAdapter on the main thread. A floating guide hint is
 * sized from getColumnWidth and hidden on any scroll. Subscriptions are collected in disposables,
 * which is disposed on detach and replaced in onViewCreated.
 */
package app.fenvetec.reverse

import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.rensaren.files.App
import com.rensaren.files.R
import app.browser.BaseFragment
import app.ui.categories.CategoriesFragment
import gallery.adapter.ImageAdapter
import app.media.model.AppInfo
import app.media.model.DocumentModel
import app.media.model.SortOrder
import app.files.EventTracker
import app.files.FileUtils
import app.browser.ui.GridSpacingDecoration
import unnamed.FileItemComparator
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_images.*
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ImagesFragment : BaseFragment(), ImageAdapter.OnImageClickListener {

    /**
     * Created in onViewCreated only when a context exists; the main-thread callback in loadImages
     * reads it, so a load must not finish before onViewCreated has run.
     */
    private lateinit var adapter: ImageAdapter
    /**
     * Set to true when loadImages shows the highlighted guide background, and reset to false by
     * hideGuideBackground.
     */
    var guideShown = false
    /**
     * Used only through a cast to CategoriesFragment, to move to the next tab or show that
     * fragment's guide; when it is null, both steps are skipped.
     */
    var listener: GuideListener? = null
    /**
     * Holds every load subscription so that detaching cancels any load still in flight.
     */
    private var disposables = CompositeDisposable()

    interface GuideListener {

    }

    companion object Factory {
        fun createFragment() = ImagesFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_images, container, false)
    }

    override fun onDetach() {
        super.onDetach()
        // A disposed CompositeDisposable also disposes anything added to it later, which is why
        // onViewCreated installs a fresh one.
        disposables.dispose()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so a change of sort order or files made elsewhere shows up on
        // return.
        loadImages()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bound to the view's lifecycle, so the observer stops calling loadImages once the view is
        // destroyed.
        App.filesChangedLiveData.observe(viewLifecycleOwner, Observer { loadImages() })

        // The empty listeners make both guide backgrounds clickable, so taps on them are consumed.
        guideBgItem.setOnClickListener { }
        guideBgItemSecond.setOnClickListener { }

        // Replaces the instance disposed in onDetach; without this, each new load would be
        // cancelled as soon as it was added.
        disposables = CompositeDisposable()
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Movement on either axis dismisses the floating guide.
                if (dy != 0 || dx != 0) {
                    dismissGuide()
                }
            }
        })

        context?.let {

            adapter = ImageAdapter(
                it,
                EventTracker(activity),
                getColumnWidth(),
                this
            )
            val horizontalMargin = resources.getDimensionPixelSize(R.dimen.images_horizontal_margin)
            recycler.addItemDecoration(GridSpacingDecoration(3, horizontalMargin))
            recycler.layoutManager = GalleryLayoutManager(it, it, 3, this)
            recycler.adapter = adapter
        }


        // Offsets the guide by one column plus the outer margin; for example, a 344 px column and
        // a 16 px margin give a 360 px start margin.
        val layoutParams = guide.layoutParams as FrameLayout.LayoutParams
        layoutParams.marginStart =
            getColumnWidth() + resources.getDimensionPixelOffset(R.dimen.images_horizontal_margin)

        val layoutParamsBg = guideBgItem.layoutParams as LinearLayout.LayoutParams
        // Only the last term is halved: the height is the column width plus the item margin plus
        // half the horizontal margin.
        layoutParamsBg.height =
            getColumnWidth() + resources.getDimensionPixelOffset(R.dimen.image_item_margin) + resources.getDimensionPixelOffset(
                R.dimen.images_horizontal_margin
            ) / 2
        layoutParamsBg.marginStart =
            getColumnWidth() + resources.getDimensionPixelOffset(R.dimen.images_horizontal_margin) + resources.getDimensionPixelOffset(
                R.dimen.images_horizontal_margin
            ) / 2
    }


    private fun loadImages() {
        // A single Unit emission runs the listing and sorting once on the io scheduler.
        Observable.just(Unit)
            .subscribeOn(Schedulers.io())
            .map {
                val appInfos = FileUtils().listImages(context)
                val sort = App.settings.sortType
                // Each SortOrder picks its own comparator mode number; lists with zero or one
                // entry are left unsorted.
                when (sort) {
                    SortOrder.SIZE_DESC -> {
                        if (appInfos.size > 1) {
                            appInfos.sortWith(
                                FileItemComparator(1))
                        }
                    }
                    SortOrder.NAME_DESC -> {
                        if (appInfos.size > 1) {
                            appInfos.sortWith(
                                FileItemComparator(2))
                        }
                    }
                    SortOrder.DATE -> {
                        if (appInfos.size > 1) {
                            appInfos.sortWith(
                                FileItemComparator(3))
                        }
                    }
                    SortOrder.SIZE -> {
                        if (appInfos.size > 1) {
                            appInfos.sortWith(
                                FileItemComparator(4))
                        }
                    }
                    SortOrder.NAME -> {
                        if (appInfos.size > 1) {
                            appInfos.sortWith(
                                FileItemComparator(5))
                        }
                    }
                    SortOrder.DATE_DESC -> {
                        if (appInfos.size > 1) {
                            appInfos.sortWith(
                                FileItemComparator(0))
                        }
                    }
                }
                return@map appInfos
            }
            .map {

                val appInfos = it as ArrayList<AppInfo>

                // Sort order is read again here to choose the grouping: date sorts group by
                // formatted day, name sorts get neither labels nor padding, and every other order
                // groups by size label.
                val sort = App.settings.sortType
                when (sort) {
                    SortOrder.DATE_DESC, SortOrder.DATE -> {
                        return@map groupByDate(appInfos)
                    }
                    SortOrder.NAME_DESC, SortOrder.NAME -> {
                        return@map wrapItems(appInfos)
                    }
                    else -> {
                        return@map groupBySize(appInfos)
                    }
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The synthetic view reference is null once the view is gone, so a result that
                // arrives after onDestroyView is dropped instead of touching missing views.
                loading ?: return@subscribe


                adapter.images = it.toMutableList()
                adapter.notifyDataSetChanged()

                // An empty result moves the parent to its next tab, except on the first run; a
                // non-empty one tries the floating hint and, when the highlight setting is on,
                // also the dimmed background and the parent's guide.
                if (it.isEmpty()) {
                    if (!App.settings.isFirstRun) {
                        (listener as CategoriesFragment?)?.selectNextTab()
                    }
                } else {

                    showGuide()

                    if (App.settings.isHighlightedGuide) {
                        guideShown = true
                        guideBg.visibility = View.VISIBLE
                        (listener as CategoriesFragment?)?.showGuide()
                    }
                }

                App.settings.markFirstRunDone()

                loading.visibility = View.GONE

                // Checks the list just assigned to the adapter and shows either the grid or the
                // empty state.
                if (adapter.images.isEmpty()) {
                    recycler.visibility = View.GONE
                    emptyState.visibility = View.VISIBLE
                } else {
                    recycler.visibility = View.VISIBLE
                    emptyState.visibility = View.GONE
                }

            }, { it.printStackTrace() })
            .addTo(disposables)
    }

    /**
     * Divides the screen width minus the total horizontal margins into three columns; for example,
     * 1080 px with 48 px of margins gives 344, and integer division drops any remainder.
     */
    private fun getColumnWidth(): Int {

        val manager = activity?.windowManager
        val display = manager?.defaultDisplay
        val point = Point()
        display?.getSize(point)

        val screenWidth = point.x

        val width =
            screenWidth - resources.getDimensionPixelOffset(R.dimen.images_horizontal_margin_all)

        return width / 3
    }

    fun hideGuideBackground() {
        guideShown = false
        if (guideBg != null) {
            guideBg.visibility = View.GONE
        }
    }

    fun showGuide() {
        // Skipped after three opened files or two closed tooltips, or once the process-wide flag
        // is set, so the hint appears at most once while App keeps that flag.
        if (App.settings.fileOpenedCount >= 3 || App.settings.closedTooltipsCount >= 2 || App.imagesGuideShown) {
            return
        }

        App.imagesGuideShown = true
        guide.visibility = View.VISIBLE

        val animation = AnimationUtils.loadAnimation(
            context,
            R.anim.floating_animation_horizontal
        )

        guide.animation = animation
    }

    /**
     * Returns true only when the guide was visible and has now been hidden; clearing the animation
     * stops the floating motion.
     */
    override fun dismissGuide(): Boolean {

        if (guide.visibility == View.VISIBLE) {
            guide.animation = null
            guide.visibility = View.GONE

            return true
        }
        return false
    }

    fun clearSelection() {
        // dismissGuide reads the synthetic guide view, so it is called only while the view exists.
        if (view != null) dismissGuide()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Wraps each item with an empty label and adds no null padding, for the name sorts.
     */
    private fun wrapItems(data: List<AppInfo>) : List<DocumentModel> {
        val items = mutableListOf<DocumentModel>()
        data.forEach {
            items.add(DocumentModel("", it))
        }
        return items
    }

    /**
     * Builds the flat grid list for date sorts; each entry carries its day label in the device
     * locale, and nulls fill out a row before a new day begins.
     */
    private fun groupByDate(data: List<AppInfo>) : List<DocumentModel?> {

        val images = mutableListOf<DocumentModel?>()


        val locale = Locale.getDefault()
        val sdf = SimpleDateFormat("dd, MMM yyyy", locale)

        data.forEach {
            val date = sdf.format(Date(it.lastModified))
            val model = DocumentModel(
                date,
                it
            )

            // With four entries already present, position is 1; if the new label differs, two
            // nulls are added so the new group starts at index 6, the first cell of the third row.
            val position = images.size % 3

            // a new group starts on a fresh row, so the rest of the current row is filled with empty cells
            if (images.isNotEmpty() && images.lastOrNull() != null) {
                val last = images.lastOrNull()
                val isSame = last?.date == model.date
                // Only adjacent equal labels join a group, so rows line up by label only because
                // the input was sorted by date or size earlier.
                if (!isSame && position != 0) {
                    val count = 3 - position
                    for (i in 1..count) {
                        images.add(null)
                    }
                }
            }

            images.add(model)
        }
        return images
    }

    /**
     * Applies the same row padding as groupByDate, with the label from formatSize stored in the
     * date field that the comparison reads.
     */
    private fun groupBySize(data: List<AppInfo>) : List<DocumentModel?> {

        val images = mutableListOf<DocumentModel?>()


        data.forEach {
            val sizeLabel = formatSize(it)
            val model = DocumentModel(
                sizeLabel,
                it
            )

            val position = images.size % 3

            // a new group starts on a fresh row, so the rest of the current row is filled with empty cells
            if (images.isNotEmpty() && images.lastOrNull() != null) {
                val last = images.lastOrNull()
                val isSame = last?.date == model.date
                if (!isSame && position != 0) {
                    val count = 3 - position
                    for (i in 1..count) {
                        images.add(null)
                    }
                }
            }

            images.add(model)
        }
        return images
    }
}
