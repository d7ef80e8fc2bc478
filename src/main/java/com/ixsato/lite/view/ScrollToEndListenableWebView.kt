package com.ixsato.lite.view

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import kotlin.math.round

/** Handles when user scrolls to end */
class ScrollToEndListenableWebView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : WebView(context, attrs, defStyleAttr, defStyleRes) {

    private val density: Float = context.resources.displayMetrics.density
    var scrollToEndListener: (() -> Unit)? = null

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        //calculate webview content height (Android returns content height measured in "CSS dp units")
        val scale = round(contentHeight * density)
        //fraction of the content height at which the end is considered reached
        val scrolledToEndThreshold = .98f
        // The end counts as reached once the viewport bottom is within the last 2%, e.g. at 1960
        // of 2000.
        val inClamp =
            (scrollY + measuredHeight < scale * scrolledToEndThreshold).not()
        if (inClamp) {
            // This fires on every scroll event inside that band, not just once.
            scrollToEndListener?.invoke()
        }
        super.onScrollChanged(l, t, oldl, oldt)
    }
}
