/*
 * Picks a URL for each social site, preferring a value stored in preferences over the site's
 * built-in url.
 */
package app.media.model

import app.preferences.AppPreferences
import app.preferences.PrefKey

/**
 * Resolves the URL for a given social site using the stored prefs
 * with fallback to the default.
 */
class SocialLinkResolver(private val preferences: AppPreferences) {

    /**
     * The when lists no else, so any new SocialSite constant needs a branch here.
     */
    fun resolveUrl(site: SocialSite): String {
        return when (site) {
            SocialSite.INSTAGRAM -> preferences.getInstagramUrl(site)
            SocialSite.FB -> preferences.getFacebookUrl(site)
            // Reads the key directly, passing site.url as default; the elvis covers a null stored
            // value.
            SocialSite.OK -> preferences.prefs.getString(PrefKey.OK.value, site.url) ?: site.url
            SocialSite.VK -> preferences.prefs.getString(PrefKey.VK.value, site.url) ?: site.url
            SocialSite.SOUNDCLOUD -> preferences.getSoundcloudUrl(site)
            SocialSite.VIMEO -> preferences.getVimeoUrl(site)
            SocialSite.TIKTOK -> preferences.prefs.getString(PrefKey.TIKTOK.value, site.url) ?: site.url
            SocialSite.TWITTER -> preferences.prefs.getString(PrefKey.TWITTER.value, site.url) ?: site.url
        }
    }
}
