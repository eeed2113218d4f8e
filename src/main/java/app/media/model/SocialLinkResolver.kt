package app.media.model

import app.preferences.AppPreferences
import app.preferences.PrefKey

/**
 * Resolves the URL for a given social site using the stored prefs
 * with fallback to the default.
 */
class SocialLinkResolver(private val authentication: AppPreferences) {

    fun resolveUrl(site: SocialSite): String {
        return when (site) {
            SocialSite.INSTAGRAM -> authentication.getInstagramUrl(site)
            SocialSite.FB -> authentication.getFacebookUrl(site)
            SocialSite.OK -> authentication.prefs.getString(PrefKey.OK.value, site.url) ?: site.url
            SocialSite.VK -> authentication.prefs.getString(PrefKey.VK.value, site.url) ?: site.url
            SocialSite.SOUNDCLOUD -> authentication.getSoundcloudUrl(site)
            SocialSite.VIMEO -> authentication.getVimeoUrl(site)
            SocialSite.TIKTOK -> authentication.prefs.getString(PrefKey.TIKTOK.value, site.url) ?: site.url
            SocialSite.TWITTER -> authentication.prefs.getString(PrefKey.TWITTER.value, site.url) ?: site.url
        }
    }
}
