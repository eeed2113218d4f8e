/*
 * Hosts the category pager: it builds tabs with custom views, shows new-file badges on the first
 * four tabs, picks a starting tab from shared preferences, logs tab views, and runs a fading guide
 * overlay that locks paging while it shows. onStart computes four badge values on the io scheduler
 * and hands the combined result to ResultConsumer on the main thread. initTabs reads tabBadges to
 * paint each tab, and updateTabView clears the selected tab's badge and saves that category's last
 * item date to settings. The host activity must implement CategoriesPagerFragmentListener, which
 * receives the guide, refresh and download-button callbacks, while SortMenuClickListener keeps the
 * sort choice in the "sort" preferences file.
 */
package app.ui.categories

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import app.callback.PairListener
import app.files.EventTracker
import app.media.model.AppInfo
import app.media.model.BadgeCount
import app.media.model.CategoriesBadges
import app.media.model.SortOrder
import app.browser.FileListFragment
import app.browser.FileManagerFragment
import app.ui.categories.pager.CategoriesPagerAdapter
import app.fenvetec.menu.DownloadsFragment
import app.fenvetec.detail.AllFilesFragment
import app.fenvetec.reverse.ImagesFragment
import app.download.tasks.BaseFileListFragment

import com.google.android.material.tabs.TabLayout
import com.rensaren.files.App
import com.rensaren.files.R
import com.rensaren.files.fragment.documentsAndDownloads.DocumentsFragment

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_categories.*

import unnamed.ContextNotNullFilter
import unnamed.FileStatsMapper

class CategoriesFragment : Fragment(), BaseFileListFragment.Listener,
        DownloadsFragment.DownloadsListener, AllFilesFragment.Callback,
        ImagesFragment.GuideListener, PairListener, DocumentsFragment.FragmentListener {

    /**
     * Host callback, set in onAttach and cleared in onDetach, so calls through it are null-safe
     * and do nothing while the fragment is detached.
     */
    @JvmField var listener: CategoriesPagerFragmentListener? = null
    @JvmField val settings = App.settings

    /**
     * Assigned only in onViewCreated when a context is present; initTabs, hideGuide and onPair use
     * it directly and would throw if it was never set.
     */
    lateinit var adapter: CategoriesPagerAdapter

    /**
     * Owns the combined badge subscription started in onStart; disposed in onDestroy.
     */
    private var disposables = CompositeDisposable()

    var fileOptions: FileManagerFragment? = null
    /**
     * Badge values read by initTabs for tabs 0 to 3; while null, every badge is hidden.
     */
    var tabBadges: CategoriesBadges? = null
    /**
     * True between showGuide and hideGuide, the same span in which paging is disabled.
     */
    @JvmField var guideVisible: Boolean = false
    @JvmField var initialLoad: Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_categories, container, false)
    }

    /**
     * Fails fast with a RuntimeException when the host context does not implement
     * CategoriesPagerFragmentListener, so later callbacks can rely on a host being present.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? CategoriesPagerFragmentListener
        if (listener == null) {
            throw RuntimeException("$context must implement CategoriesPagerFragmentListener")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Each of the four sources emits a single Unit on the io scheduler, is filtered and mapped by
     * helpers built from an index and this fragment, then moves to the main thread. combineLatest
     * emits only after all four sources have emitted, so if any filter drops its item the consumer
     * is never called.
     */
    override fun onStart() {
        super.onStart()
        val videosBadge = Observable.just(Unit)
                .subscribeOn(Schedulers.io())
                .filter(ContextNotNullFilter<Unit>(3, this))
                .map(FileStatsMapper<Unit, BadgeCount>(3, this))
                .observeOn(AndroidSchedulers.mainThread())

        val audiosBadge = Observable.just(Unit)
                .subscribeOn(Schedulers.io())
                .filter(ContextNotNullFilter<Unit>(0, this))
                .map(FileStatsMapper<Unit, BadgeCount>(0, this))
                .observeOn(AndroidSchedulers.mainThread())

        val imagesBadge = Observable.just(Unit)
                .subscribeOn(Schedulers.io())
                .filter(ContextNotNullFilter<Unit>(2, this))
                .map(FileStatsMapper<Unit, BadgeCount>(2, this))
                .observeOn(AndroidSchedulers.mainThread())

        val docsBadge = Observable.just(Unit)
                .subscribeOn(Schedulers.io())
                .filter(ContextNotNullFilter<Unit>(1, this))
                .map(FileStatsMapper<Unit, BadgeCount>(1, this))
                .observeOn(AndroidSchedulers.mainThread())

        // ValuesCombiner merges the four badge results into one value and ResultConsumer receives
        // it on the main thread; the disposable is kept so onDestroy can cancel it.
        val subscription = Observable
                .combineLatest(videosBadge, audiosBadge, imagesBadge, docsBadge, ValuesCombiner())
                .subscribe(ResultConsumer(this))

        subscription.addTo(disposables)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without a context the adapter, tabs, starting tab and sort menu are all skipped, but the
        // guide, new-folder and search listeners below are still attached.
        context?.let {
            adapter = CategoriesPagerAdapter(childFragmentManager, it, this)
            viewPager.adapter = adapter
            tabs.setupWithViewPager(viewPager)

            initTabs()

            // A stored count of 0 in "shared_prefs_finished_files_badges" means the starting tab
            // comes from the open_zip_file or open_directory flags, either of which selects tab 5.
            // Any other count selects the tab index stored in "downloaded_file_type", for example
            // 2 selects the third tab.
            val sp = activity?.getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE)
            val finishedActionBadges = sp?.getInt("shared_prefs_finished_files_badges", 0)

            if (finishedActionBadges == 0 ) {
                sp?.let {
                    if (it.getBoolean("open_zip_file", false)) {
                        val tab = tabs.getTabAt(5)
                        tab?.select()
                    } else if (it.getBoolean("open_directory", false)) {
                        val tab = tabs.getTabAt(5)
                        tab?.select()
                    }
                }
            } else {
                val tabToAnimate = sp?.getInt("downloaded_file_type", 0)
                val tab = tabs.getTabAt(tabToAnimate!!)
                tab?.select()
            }

            // The sort menu reads the current choice once here, when the listener is built, so the
            // checked item reflects the preference at view creation.
            sort.setOnClickListener(app.ui.categories.SortMenuClickListener(it, this))
            tabs.addOnTabSelectedListener(object : TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {
                // Re-running initTabs recolours every tab and clears the badge of the newly
                // selected one. The new-folder button shows only on tab 5, and tabs 0 to 4 log
                // their stored file counts.
                override fun onTabSelected(item: TabLayout.Tab?) {

                    initTabs()

                    if (item == tabs.getTabAt(5)) {
                        newFolder.visibility = View.VISIBLE
                    } else {
                        newFolder.visibility = View.GONE
                    }
                    val sp = context?.getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE)
                    when (item!!.position) {
                        0 -> {
                            // A missing key logs "-1", and with no context the nullable Int prints
                            // as "null".
                            sendAnalytics("tab_video", sp?.getInt("tab_video_files", -1).toString(), "screenview")
                        }
                        1 -> {
                            sendAnalytics("tab_audio", sp?.getInt("tab_audio_files", -1).toString(), "screenview")
                        }
                        2 -> {
                            sendAnalytics("tab_images", sp?.getInt("tab_images_files", -1).toString(), "screenview")
                        }
                        3 -> {
                            sendAnalytics("tab_doc", sp?.getInt("tab_doc_files", -1).toString(), "screenview")
                        }
                        4 -> {
                            sendAnalytics("tab_downloads", sp?.getInt("tab_downloads_files", -1).toString(), "screenview")
                        }
                        else -> {
                            // Tab 5 and any higher index log a fixed value of 0.
                            sendAnalytics("tab_files", 0.toString(), "screenview")
                        }
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) = Unit

                override fun onTabReselected(tab: TabLayout.Tab?) = Unit
            })
        }
        // Giving the overlay a click listener makes it clickable, so touches on it are consumed
        // instead of reaching the views beneath.
        guideBg.setOnClickListener (app.ui.categories.NoOpClickListener)
        newFolder.setOnClickListener (app.ui.categories.ActionClickListener(ActionClickListener.ACTION_NEW_FOLDER, this))
        search.setOnClickListener (app.ui.categories.ActionClickListener(ActionClickListener.ACTION_SEARCH, this))
    }

    /**
     * Tabs that already have a custom view are only repainted; the rest get a custom_tab view
     * inflated with the adapter's title and icon, then are painted with no badge. Badges exist
     * only for positions 0 to 3, so from position 4 onward the badge is always hidden. Returns
     * early when the synthetic tabs view is gone.
     */
    @Suppress("DEPRECATION")
    fun initTabs() {
        if (tabs == null) return

        for (i in 0 until tabs.tabCount) {

            if (tabs.getTabAt(i)?.customView != null) {
                var badge: BadgeCount? = null

                val badges = tabBadges
                val tab = tabs.getTabAt(i)!!.customView!!
                val tabIsSelected = tabs.getTabAt(i)?.isSelected ?: false

                when (i) {
                    0 -> badge = badges?.videoBadge
                    1 -> badge = badges?.audiosBadge
                    2 -> badge = badges?.imagesBadge
                    3 -> badge = badges?.docsBadge
                }
                updateTabView(tab, tabIsSelected, badge)
            } else {
                // Tab 0 also gets a standard icon each time this branch runs for any tab that has
                // no custom view yet.
                tabs.getTabAt(0)?.setIcon(R.drawable.ic_videos)

                //creating a custom tab view
                 tabs.getTabAt(i)?.let {
                     val tabIsSelected = tabs.getTabAt(i)?.isSelected ?: false

                     val customView = LayoutInflater.from(context).inflate(R.layout.custom_tab, null)
                     customView.findViewById<TextView>(R.id.tabTitle).apply {
                         text = adapter.getPageTitle(i)
                     }
                     customView.findViewById<ImageView>(R.id.tabImage).apply {
                         setImageResource(adapter.getIcon(i))
                     }
                     updateTabView(customView, tabIsSelected, null)

                     it.customView = customView
                }
            }
        }
    }

    override fun onGuideDismissed() {
        listener?.onRefreshRequested()
    }

    /**
     * Forwards event, value and type to EventTracker twice in different argument orders, followed
     * by null and 0.
     */
    fun sendAnalytics(event: String, eventValue: String, eventType: String?) {
        EventTracker(activity).logEventWithValue(event, eventValue, eventType, event, eventType,
                eventValue, null, 0)
    }

    /**
     * Ascending and descending orders share one key, so both NAME and NAME_DESC give
     * "sort_by_name". These are the same strings SortMenuClickListener stores, and the exhaustive
     * when means a new SortOrder constant must be added here before this compiles.
     */
    fun sortOrderKey(sortOrder: SortOrder): String {
        return when (sortOrder) {
            SortOrder.NAME_DESC, SortOrder.NAME -> "sort_by_name"
            SortOrder.DATE_DESC, SortOrder.DATE -> "sort_by_date"
            SortOrder.SIZE_DESC, SortOrder.SIZE -> "sort_by_size"
        }
    }

    /**
     * Colours the icon and title with colorPrimary when selected and custom_gray_1 otherwise. For
     * example, a badge of 3 on an unselected tab 1 shows "3"; once that tab is selected the badge
     * is hidden, its count becomes 0 and settings.audiosDate takes its lastItemDate. A null badge
     * or a zero count hides the badge.
     */
    private fun updateTabView(tab: View, tabIsSelected: Boolean, badge: BadgeCount?) {
        val imageColor = if (tabIsSelected) {
            ContextCompat.getColor(tab.context, R.color.colorPrimary)
        } else {
            ContextCompat.getColor(tab.context, R.color.custom_gray_1)
        }

        if (badge != null && badge.countOfNewFiles != 0) {
            tab.findViewById<TextView>(R.id.badge).apply {
                visibility = View.VISIBLE
            }
             tab.findViewById<TextView>(R.id.badge).apply {
                 text = badge.countOfNewFiles.toString()
             }
            if (tabIsSelected) {
                tab.findViewById<TextView>(R.id.badge).apply {
                    visibility = View.GONE
                }
                badge.countOfNewFiles = 0
                // remember the newest item date of the selected category so its badge stays cleared
                when (tabs.selectedTabPosition) {
                    0 -> { settings.videosDate = badge.lastItemDate }
                    1 -> { settings.audiosDate = badge.lastItemDate }
                    2 -> { settings.imagesDate = badge.lastItemDate }
                    3 -> { settings.docsDate = badge.lastItemDate }
                }
            }
        } else {
            tab.findViewById<TextView>(R.id.badge).apply {
                visibility = View.GONE
            }
        }


        tab.findViewById<ImageView>(R.id.tabImage).apply {
            setColorFilter(imageColor)
        }

        tab.findViewById<TextView>(R.id.tabTitle).apply {
            setTextColor(imageColor)
        }
    }


    // next tab -->
    override fun selectNextTab() {
        // On the last tab getTabAt returns null, so the call does nothing.
        tabs.getTabAt(tabs.selectedTabPosition+1)?.select()
    }

    /**
     * Re-enables paging right away, but the rest runs only while the overlay is not GONE: it logs
     * an event, tells the child fragments to end their guide, and on Lollipop and later fades the
     * overlay out over 1000 ms. The overlay becomes GONE when the animation ends, and the host is
     * notified right after the fade starts.
     */
    override fun hideGuide() {
        guideVisible = false
        viewPager.disable = false
        if (guideBg.visibility != View.GONE) {
            sendAnalytics("tab_video", "mp4", "shading_play")
            adapter.documentsFragment?.onClickEnd()
            adapter.videosFragment?.hideGuideBackground()
            adapter.audioFragment?.hideGuideBackground()
            adapter.imagesFragment?.hideGuideBackground()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val anim = AlphaAnimation(1.0f, 0.0f)
                anim.duration = 1000
                anim.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationEnd(animation: Animation) {
                        guideBg.visibility = View.GONE
                    }

                    override fun onAnimationRepeat(animation: Animation) {

                    }

                    override fun onAnimationStart(animation: Animation) {

                    }
                })
                guideBg.startAnimation(anim)
                listener?.onGuideDismissed()
            }

        }
    }

    /**
     * Disables paging and marks the guide visible on every API level, but the 1000 ms fade-in,
     * making the overlay visible and the host callback happen only on Lollipop and later.
     */
    override fun showGuide() {
        guideVisible = true
        viewPager.disable = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val anim = AlphaAnimation(0.0f, 1.0f)
            anim.duration = 1000
            guideBg.startAnimation(anim)
            guideBg.visibility = View.VISIBLE
            listener?.onDownloadButtonShown()
        }
    }

    /**
     * Contract the host activity must implement; onAttach enforces it.
     */
    interface CategoriesPagerFragmentListener {
        fun onRefreshRequested()
        fun onTabsChanged()
        fun onItemAction(fileManagerFragment: FileManagerFragment, text: String?)
        fun onItemOpened(selected: Boolean, appInfo: AppInfo, fileManagerFragment: FileManagerFragment)
        fun onSortChanged(fragment: FileListFragment)
        fun onLockChanged(locked: Boolean)
        fun onDownloadButtonShown()
        fun onGuideDismissed()
        fun onReset()
    }

    /**
     * Switches to tab 5 and loads the given path there; a null path throws, and nothing loads if
     * the adapter has no fallbackFragment.
     */
    override fun onPair(path: String?, name: String?) {
        val tab = tabs.getTabAt(5)
        tab?.select()
        adapter.fallbackFragment?.loadPath(path!!, name)
    }


    private object NoOpClickListener: View.OnClickListener {
        override fun onClick(view: View?) {
        }
    }

    /**
     * action selects the behaviour in onClick and is one of the two constants below.
     */
    private class ActionClickListener(val action: Int, val fragment: CategoriesFragment): View.OnClickListener {

        companion object {
           const val ACTION_NEW_FOLDER = 0
           const val ACTION_SEARCH = 1
        }
        override fun onClick(view: View) {
            when (action) {
                ACTION_NEW_FOLDER -> TODO()
                ACTION_SEARCH -> TODO()
            }
        }

    }


    /**
     * Builds the popup once, anchored to the fragment's sort view, so it must be constructed after
     * that view exists. The choice is kept under the key "sort" in the "sort" preferences file,
     * which defaults to, and falls back to, "sort_by_size" for any unknown value.
     */
    private class SortMenuClickListener(context: Context, val fragment: CategoriesFragment): View.OnClickListener {

        private val popupMenu: PopupMenu
        private val sort = "sort"
        private val prefs = context.getSharedPreferences(sort, Context.MODE_PRIVATE)
        init {
            popupMenu = PopupMenu(context, fragment.sort, Gravity.TOP)
            popupMenu.menuInflater.inflate(R.menu.menu_sort, popupMenu.menu)
            val key = prefs.getString("sort", "sort_by_size")
            val sortId = when (key) {
                "sort_by_name" -> R.id.sortByName
                "sort_by_date" -> R.id.sortByDate
                "sort_by_size" -> R.id.sortBySize
                else -> R.id.sortBySize
            }
            popupMenu.menu.findItem(sortId).isChecked = true

            // Saves the chosen order and reports the click as handled; a null item is reported as
            // not handled and nothing is written. The menu's checked mark is not updated here.
            popupMenu.setOnMenuItemClickListener {
                item -> item?.let {
                val order = when(it.itemId) {
                    R.id.sortByName -> "sort_by_name"
                    R.id.sortByDate -> "sort_by_date"
                    else -> "sort_by_size"
                }
                prefs.edit().putString("sort", order).apply()


                true
            } ?: false
        }
        }

        /**
         * Shows the same popup instance on every click.
         */
        override fun onClick(v: View?) {
            popupMenu.show()
        }

    }

    /**
     * Creates the fragment with no arguments, so all its state comes from shared preferences and
     * the host.
     */
    companion object {
        @JvmStatic
        fun newInstance(): CategoriesFragment {
            return CategoriesFragment()
        }
    }
}
