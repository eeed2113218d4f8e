/*
 * Routes one click to a browser home action chosen by the integer id fixed at construction, with
 * target expected to be a BrowserHome. Bookmark ids resolve a site URL through the home's
 * bookmarkUrlsHelper and pass it to the static BrowserHome.onBookmarkClick. The other ids act
 * through the home's listener, cast to BrowserFragment, to start the tutorial, open the quality
 * dialog, show downloads or load a URL pasted from the clipboard. Any id outside 0 to 13 throws
 * NullPointerException when clicked.
 */
package unnamed

import android.content.ClipboardManager
import android.content.Context
import android.os.Handler
import android.view.View

import app.browser.BrowserFragment
import app.browser.QualityDialog
import app.browser.TutorialStartTask
import app.media.model.SocialSite

import com.rensaren.files.App
import com.rensaren.files.ui.BrowserHome

/** Handles clicks on the browser home screen views, selected by action id. */
class BrowserHomeClickListener(val actionId: Int, val target: Any) : View.OnClickListener {
    /**
     * The clicked view is never read; behaviour depends only on actionId, and every branch casts
     * target to BrowserHome, so a target of any other type throws ClassCastException on click.
     */
    override fun onClick(v: View?) {
        when (actionId) {
            // Ids 0 and 5 to 13 each pick one SocialSite and open its resolved URL; id 0 picks
            // TIKTOK.
            0 -> BrowserHome.onBookmarkClick(target as BrowserHome, (target as BrowserHome).bookmarkUrlsHelper.resolveUrl(SocialSite.TIKTOK))
            1 -> {
                // Ids 1 to 3 do nothing when the home has no listener; a non-null listener is cast
                // to BrowserFragment.
                val listener = (target as BrowserHome).listener
                if (listener != null) {
                    val fragment = listener as BrowserFragment
                    // With the tutorial disabled app-wide, the only effect is a
                    // tutorial_unavailable response to the fragment's listener.
                    if (!App.tutorialEnabled) {
                        fragment.listener?.onResponseReceived("tutorial_unavailable")
                    } else {
                        // The flag is set and the mode switched before the is_tutorial_guide and
                        // show_home preferences are written true and the start is logged.
                        fragment.isTutorialStarted = true
                        fragment.switchMode(fragment.tutorialMode)
                        fragment.sharedPreferences.edit().putBoolean("is_tutorial_guide", true).apply()
                        fragment.sharedPreferences.edit().putBoolean("show_home", true).apply()
                        fragment.listener?.onAnalyticsEvent("browser", "", "tutorial_start", "browser", "tutorial_start", "", "0", "")
                        // The Handler uses the current thread's Looper, so TutorialStartTask runs
                        // 2000 ms later on that thread, after all the steps above.
                        Handler().postDelayed(TutorialStartTask(fragment), 2000L)
                    }
                }
            }
            2 -> {
                val listener = (target as BrowserHome).listener
                if (listener != null) {
                    val fragment = listener as BrowserFragment
                    // The stored quality is passed in, or -1 when shared_prefs_quality was never
                    // saved; the fragment receives the dialog's results as its listener.
                    val dialog = QualityDialog.newInstance(fragment.sharedPreferences.getInt("shared_prefs_quality", -1))
                    dialog.listener = fragment
                    dialog.show(fragment.childFragmentManager, "QualityDialogFragment")
                    fragment.listener?.onAnalyticsEvent("browser", "", "settings_click", "browser", "settings_click", "", "0", "")
                }
            }
            3 -> {
                val listener = (target as BrowserHome).listener
                if (listener != null) {
                    val fragment = listener as BrowserFragment
                    // The downloads request goes out as an event on showDownloadsSubject, followed
                    // by the click_manager_download analytics event.
                    fragment.showDownloadsSubject.onNext(Unit)
                    fragment.listener?.onAnalyticsEvent("browser", "", "click_manager_download", "browser", "click_manager_download", "", "0", "")
                }
            }
            4 -> {
                // Nothing happens when the clipboard holds no primary clip.
                val clip = ((target as BrowserHome).context.getSystemService("clipboard") as ClipboardManager).getPrimaryClip()
                if (clip != null) {
                    // Only the clip's last item is read; its text can be null.
                    val clipItem = clip.getItemAt(clip.getItemCount() - 1)
                    var clipText: CharSequence? = null
                    if (clipItem != null) {
                        clipText = clipItem.getText()
                    }
                    // Any non-empty text is handed to onUrlSelected as it is, and the paste is
                    // recorded even when the home has no listener.
                    if (clipText != null && clipText.isNotEmpty()) {
                        val listener = (target as BrowserHome).listener
                        if (listener != null) {
                            (listener as BrowserFragment).onUrlSelected(clipText.toString())
                        }
                        // The paste time in milliseconds and mode copy_paste are both saved to
                        // shared_prefs_events by the single apply on this editor.
                        val editor = (target as BrowserHome).context.getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE).edit()
                        editor.putLong("insert_mode_time_label", System.currentTimeMillis())
                        editor.putString("mode", "copy_paste").apply()
                    }
                }
            }
            // Ids 5 and 6 both open the SOUNDCLOUD URL, and ids 11 and 12 both open VK.
            5 -> BrowserHome.onBookmarkClick(target as BrowserHome, (target as BrowserHome).bookmarkUrlsHelper.resolveUrl(SocialSite.SOUNDCLOUD))
            6 -> BrowserHome.onBookmarkClick(target as BrowserHome, (target as BrowserHome).bookmarkUrlsHelper.resolveUrl(SocialSite.SOUNDCLOUD))
            7 -> BrowserHome.onBookmarkClick(target as BrowserHome, (target as BrowserHome).bookmarkUrlsHelper.resolveUrl(SocialSite.INSTAGRAM))
            8 -> BrowserHome.onBookmarkClick(target as BrowserHome, (target as BrowserHome).bookmarkUrlsHelper.resolveUrl(SocialSite.OK))
            9 -> BrowserHome.onBookmarkClick(target as BrowserHome, (target as BrowserHome).bookmarkUrlsHelper.resolveUrl(SocialSite.FB))
            10 -> BrowserHome.onBookmarkClick(target as BrowserHome, (target as BrowserHome).bookmarkUrlsHelper.resolveUrl(SocialSite.TWITTER))
            11 -> BrowserHome.onBookmarkClick(target as BrowserHome, (target as BrowserHome).bookmarkUrlsHelper.resolveUrl(SocialSite.VK))
            12 -> BrowserHome.onBookmarkClick(target as BrowserHome, (target as BrowserHome).bookmarkUrlsHelper.resolveUrl(SocialSite.VK))
            13 -> BrowserHome.onBookmarkClick(target as BrowserHome, (target as BrowserHome).bookmarkUrlsHelper.resolveUrl(SocialSite.VIMEO))
            else -> throw NullPointerException()
        }
    }
}
