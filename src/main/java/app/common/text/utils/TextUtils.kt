package app.common.text.utils

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BulletSpan

/** The lines of the text as a bulleted list, as the edit dialogs show their descriptions. */
fun String.toBulletList(context: Context): CharSequence {
    val lines = split("\n")
    val gapWidth = (context.resources.displayMetrics.density * 10).toInt()
    val builder = SpannableStringBuilder()
    lines.forEachIndexed { i, line ->
        val span = SpannableString(line)
        span.setSpan(BulletSpan(gapWidth), 0, line.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append(span)
        if (i + 1 < lines.size) builder.append("\n")
    }
    return builder
}
