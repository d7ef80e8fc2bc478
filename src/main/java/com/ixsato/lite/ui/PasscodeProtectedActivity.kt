/*
 * Forces caregivers back to the passcode screen once the passcode has expired, checking every 15
 * seconds while the activity is in the foreground. onResume starts the timer only after the active
 * user is loaded and found to be a caregiver, and onPause stops it; isActive keeps late callbacks
 * from acting after a pause.
 */
package com.ixsato.lite.ui

import android.content.Context
import android.os.CountDownTimer
import com.ixsato.lite.data.DataManager
import com.ixsato.lite.ui.auth.PasscodeActivity
import com.ixsato.lite.util.PasscodeUtil
import java.util.concurrent.TimeUnit

/*
 * Any activities that require the passcode timeout for caregivers should inherit from this base
 */
open class PasscodeProtectedActivity : IxsaToBaseActivity() {

    // Whether the app was visible
    private var isActive = false

    // Will monitor whether the passcode timeout has elapsed
    private val countDownTimer = object : CountDownTimer(
        TimeUnit.HOURS.toMillis(1),
        TimeUnit.SECONDS.toMillis(15)
    ) {
        // CountDownTimer cannot repeat by itself, so restarting it on finish keeps the 15-second
        // ticks going past the one-hour span.
        override fun onFinish() {
            start()
        }

        override fun onTick(millisUntilFinished: Long) {
            if (isActive) {
                checkForPasscodeTimeout()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        isActive = true
        // The user lookup is asynchronous, so isActive is re-checked inside the callback in case
        // onPause ran before it returned.
        DataManager.getActiveUser(this) { user ->
            if (isActive && user.isCaregiver) {
                countDownTimer.start()
                checkForPasscodeTimeout()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        isActive = false
        countDownTimer.cancel()
    }

    private fun checkForPasscodeTimeout() {
        if (PasscodeUtil.hasExpired(this)) {
            // Cancelling first stops later ticks from launching the passcode screen again while it
            // is already shown.
            countDownTimer.cancel()
            ignoredResultLauncher.launch(
                PasscodeActivity.createIntent(this, PasscodeActivity.Mode.ENTER_PASSCODE)
            )
        }
    }
}
