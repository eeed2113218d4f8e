/*
 * Checked once, against the default language, on first access; later locale changes are not seen.
 */
package app.preferences

import java.util.Locale

object CisLocale {
    val isCisLocale: Boolean = Locale.getDefault().language in listOf("ru", "az", "be", "et", "hy", "ka", "kk", "ky", "lv", "uk")
}
