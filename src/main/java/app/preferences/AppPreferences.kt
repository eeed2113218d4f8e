/*
 * Wraps one private SharedPreferences file, named by PrefKey.DATA_KEY, with typed getters, setters
 * and counters for app state: first-run and guide flags, usage counters, the saved sort order,
 * per-category seen dates and site URLs. saveRemoteConfig copies URL and flag values from Remote
 * Config into the same file. The URL getters read those values back, and they use a separate key
 * whenever CisLocale.isCisLocale holds. Writes go through the androidx edit extension, which
 * applies changes without waiting for the disk.
 */
package app.preferences

import android.content.Context
import androidx.core.content.edit
import app.media.model.SocialSite
import app.media.model.SortOrder
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.util.Calendar

class AppPreferences(
    private val context: Context,
) {
    /**
     * Public so that callers such as SortMenuController can write keys directly.
     */
    val prefs = context.getSharedPreferences(PrefKey.DATA_KEY.value, Context.MODE_PRIVATE)
    /**
     * Default for the four date properties. It is the moment of construction moved to 1970, so an
     * unset date falls within the epoch's first year and sorts before any date from a later year.
     */
    private val calendar = Calendar.getInstance().apply {
        set(Calendar.YEAR, 1970)
    }

    val isFirstRun: Boolean
        get() = prefs.getBoolean(PrefKey.FIRST_RUN.value, false)

    val isSmartlook: Boolean
        get() = prefs.getBoolean(PrefKey.SMARTLOOK.value, false)

    /**
     * Returns the URL stored under the locale's key, or the site's built-in url.url when nothing
     * was saved; the elvis covers getString's nullable result.
     */
    fun getFacebookUrl(url: SocialSite): String = if (CisLocale.isCisLocale) {
        prefs.getString(PrefKey.FB_CIS.value, url.url) ?: url.url
    } else {
        prefs.getString(PrefKey.FB.value, url.url) ?: url.url
    }

    fun getInstagramUrl(url: SocialSite): String = if (CisLocale.isCisLocale) {
        prefs.getString(PrefKey.INSTAGRAM_CIS.value, url.url) ?: url.url
    } else {
        prefs.getString(PrefKey.INSTAGRAM.value, url.url) ?: url.url
    }

    fun getSoundcloudUrl(url: SocialSite): String = if (CisLocale.isCisLocale) {
        prefs.getString(PrefKey.SOUNDCLOUD_CIS.value, url.url) ?: url.url
    } else {
        prefs.getString(PrefKey.SOUNDCLOUD.value, url.url) ?: url.url
    }

    fun getVimeoUrl(url: SocialSite): String = if (CisLocale.isCisLocale) {
        prefs.getString(PrefKey.VIMEO_CIS.value, url.url) ?: url.url
    } else {
        prefs.getString(PrefKey.VIMEO.value, url.url) ?: url.url
    }

    fun incrementRateUsShown() {
        prefs.edit {
            // Reads the last stored count inside the edit, so the first call stores 1.
            val count = prefs.getInt(PrefKey.RATE_US_SHOWN.value, 0)
            putInt(PrefKey.RATE_US_SHOWN.value, count + 1)
        }
    }

    val isActivatedUser: Boolean
        get() = prefs.getBoolean(PrefKey.ACTIVATED_USER.value, false)

    val fileOpenedCount: Int
        get() = prefs.getInt(PrefKey.FILE_OPENED.value, 0)

    val sortType: SortOrder
        get() {
            // Falls back to DATE when nothing is stored; valueOf throws IllegalArgumentException
            // if the stored text is not a SortOrder name.
            val sortType = prefs.getString(PrefKey.SORTING.value, SortOrder.DATE.name)!!
            return SortOrder.valueOf(sortType)
        }

    val isHighlightedGuide: Boolean
        get() = prefs.getBoolean(PrefKey.HIGHLIGHTED_GUIDE.value, true)

    val closedTooltipsCount: Int
        get() = prefs.getInt(PrefKey.CLOSED_TOOLTIPS_COUNT.value, 0)

    // newest file date per category that the user has seen; newer files count as new in the tab badges
    var videosDate: Long
        get() = prefs.getLong(PrefKey.VIDEOS_DATE.value, calendar.timeInMillis)
        set(value) = prefs.edit { putLong(PrefKey.VIDEOS_DATE.value, value) }

    var audiosDate: Long
        get() = prefs.getLong(PrefKey.AUDIOS_DATE.value, calendar.timeInMillis)
        set(value) = prefs.edit { putLong(PrefKey.AUDIOS_DATE.value, value) }

    var imagesDate: Long
        get() = prefs.getLong(PrefKey.IMAGES_DATE.value, calendar.timeInMillis)
        set(value) = prefs.edit { putLong(PrefKey.IMAGES_DATE.value, value) }

    var docsDate: Long
        get() = prefs.getLong(PrefKey.DOCS_DATE.value, calendar.timeInMillis)
        set(value) = prefs.edit { putLong(PrefKey.DOCS_DATE.value, value) }

    // the Remote Config values these settings read: the bookmark sites' URLs and the recording switch
    fun saveRemoteConfig(config: FirebaseRemoteConfig) {
        // Empty strings are skipped, so a key missing from the fetched config keeps its earlier
        // saved value. The recording value is stored as true only when the text is "true",
        // ignoring case; any other non-empty text is stored as false.
        prefs.edit {
            for (key in listOf(PrefKey.INSTAGRAM, PrefKey.INSTAGRAM_CIS, PrefKey.FB, PrefKey.FB_CIS, PrefKey.OK, PrefKey.VK,
                    PrefKey.SOUNDCLOUD, PrefKey.SOUNDCLOUD_CIS, PrefKey.VIMEO, PrefKey.VIMEO_CIS, PrefKey.TIKTOK, PrefKey.TWITTER)) {
                val url = config.getString(key.value)
                if (url.isNotEmpty()) putString(key.value, url)
            }
            val smartlook = config.getString(PrefKey.SMARTLOOK.value)
            if (smartlook.isNotEmpty()) putBoolean(PrefKey.SMARTLOOK.value, smartlook.toBoolean())
        }
    }

    fun markFirstRunDone() {
        // isFirstRun reads false until this stores true.
        prefs.edit { putBoolean(PrefKey.FIRST_RUN.value, true) }
    }

    fun incrementClosedCount() {
        prefs.edit {
            val count = prefs.getInt(PrefKey.CLOSED_TOOLTIPS_COUNT.value, 0)
            putInt(PrefKey.CLOSED_TOOLTIPS_COUNT.value, count + 1)
        }
    }

    fun resetHighlightedGuide() {
        prefs.edit { putBoolean(PrefKey.HIGHLIGHTED_GUIDE.value, false) }
    }

    fun incrementFileOpenedCount() {
        prefs.edit {
            val fileOpenedCount = prefs.getInt(PrefKey.FILE_OPENED.value, 0)
            putInt(PrefKey.FILE_OPENED.value, fileOpenedCount + 1)
        }
    }
}
