// Stand-in for Firebase Analytics (firebase-analytics): not served here; records events locally instead of sending them.
package com.google.firebase.analytics

import android.os.Bundle
import android.util.Log
import java.util.Collections

/**
 * Keeps every logged event in [events], oldest first, and writes it to the log. Nothing leaves the
 * device.
 */
class FirebaseAnalytics internal constructor() {

    /**
     * One logged event: its name and a copy of its parameters.
     */
    data class LoggedEvent(val name: String, val params: Bundle?)

    /**
     * Logged events, readable by a run or a test. Events arrive from any thread.
     */
    val events: MutableList<LoggedEvent> = Collections.synchronizedList(mutableListOf())

    fun logEvent(name: String, params: Bundle?) {
        val copy = params?.let { Bundle(it) }
        events.add(LoggedEvent(name, copy))
        Log.i(TAG, "$name $copy")
    }

    object Event {
        const val SCREEN_VIEW = "screen_view"
    }

    object Param {
        const val SCREEN_NAME = "screen_name"
        const val SCREEN_CLASS = "screen_class"
    }

    companion object {
        private const val TAG = "FirebaseAnalytics"
    }
}
