// Stand-in for Firebase Analytics ktx (firebase-analytics-ktx): not served here; Kotlin access to the local FirebaseAnalytics.
package com.google.firebase.analytics.ktx

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase

private val instance = FirebaseAnalytics()

/**
 * The single FirebaseAnalytics of the process.
 */
val Firebase.analytics: FirebaseAnalytics
    get() = instance

/**
 * Logs [name] with the parameters that [block] adds.
 */
inline fun FirebaseAnalytics.logEvent(name: String, block: ParametersBuilder.() -> Unit) {
    logEvent(name, ParametersBuilder().apply(block).bundle)
}

/**
 * Collects event parameters into a Bundle.
 */
class ParametersBuilder {
    val bundle = Bundle()

    fun param(key: String, value: String) {
        bundle.putString(key, value)
    }
}
