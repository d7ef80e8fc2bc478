/*
 * Decides whether the passcode must be entered again. It compares the time since the passcode was
 * last entered against a stored timeout in minutes, defaulting to five.
 */
package com.ixsato.lite.util

import android.content.Context
import java.util.concurrent.TimeUnit

object PasscodeUtil {
    private const val DEFAULT_TIMEOUT_MINUTES = 5L

    fun hasExpired(context: Context): Boolean {
        // The timeout is stored as a string. A missing value falls back to the default below,
        // while a non-numeric value makes toLong throw.
        var passcodeTimeoutMinutes = PreferenceUtil.getString(context, Preference.PASSCODE_TIMEOUT_MINUTES)?.toLong()
        if (passcodeTimeoutMinutes == null) passcodeTimeoutMinutes = DEFAULT_TIMEOUT_MINUTES

        // No stored timestamp means the passcode was never entered, so it counts as expired
        val passcodeEnteredTimestamp = PreferenceUtil.getLong(context, Preference.PASSCODE_ENTERED_TIMESTAMP)
            ?: return true

        val currentTimeStamp = System.currentTimeMillis()
        // Example: a 5-minute timeout gives 300000 ms; an entry 300001 ms ago has expired, while
        // one exactly 300000 ms ago has not.
        return (currentTimeStamp - passcodeEnteredTimestamp) > TimeUnit.MINUTES.toMillis(passcodeTimeoutMinutes)
    }
}
