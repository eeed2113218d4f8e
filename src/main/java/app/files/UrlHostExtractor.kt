/*
 * Returns the host of a URL string, or null when Android's web-URL pattern rejects it.
 */
package app.files

import android.util.Patterns

class UrlHostExtractor {
    fun extractHost(url: String): String? {
        if (!Patterns.WEB_URL.matcher(url).matches()) {
            return null
        }

        return when  {
            url.contains("://") -> url.split("//").takeIf { it.isNotEmpty() && it.size > 1 }?.get(1)?.let { extractHost(it) }
            url.contains("/") -> url.split("/")[0]
            else -> url
        }
    }
}
