package com.ixsato.lite.ui.settings

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView

/**
 * Only the first occurrence of substring is colored. If string or substring is null, the text is
 * left unchanged.
 */
fun TextView.setTextWithColoredSpan(string: String?, substring: String?, color: Int) {
    string ?: return
    substring ?: return
    val spannableString = SpannableString(string)
    val textSpanStart = string.indexOf(substring)
    // Substring not present: show the text without coloring
    if (textSpanStart < 0) {
        this.text = spannableString
        return
    }
    spannableString.setSpan(
        ForegroundColorSpan(color),
        textSpanStart,
        textSpanStart + substring.length,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    this.text = spannableString
}
