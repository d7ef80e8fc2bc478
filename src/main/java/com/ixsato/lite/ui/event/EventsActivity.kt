package com.ixsato.lite.ui.event

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.TextView

/**
 * Set the text of a [TextView] with a specific substring being a specific color.
 */
fun TextView.setTextWithColoredSpan(string: String?, substring: String?, color: Int) {
    // If either argument is null, the current text is kept.
    if (string != null && substring != null) {
        val span = SpannableString(string)

        // Only the first occurrence is colored, so substring is expected to occur in string.
        val startIndex = string.indexOf(substring)
        val endIndex = startIndex + substring.length
        span.setSpan(
            ForegroundColorSpan(color),
            startIndex, endIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        text = span
    }
}
