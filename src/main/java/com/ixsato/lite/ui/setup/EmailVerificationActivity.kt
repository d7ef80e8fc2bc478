/*
 * Runs the email-verification step of setup. On creation it either sends a verification email,
 * when no earlier send was recorded as successful, or starts polling the server. Polling is a
 * chain that reschedules itself on a main-looper Handler. When a response carries both an email
 * and a verification token, the token is saved on the user, the email is marked verified and
 * PhoneEntryActivity starts. A local broadcast forces an immediate poll, and onDestroy unregisters
 * that receiver and drops pending polls.
 */
package com.ixsato.lite.ui.setup

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.widget.LinearLayout

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.ixsato.lite.R
import com.ixsato.lite.data.DataManager
import com.ixsato.lite.data.model.User
import com.ixsato.lite.databinding.ActivitySetupEmailVerificationBinding
import com.ixsato.lite.server.ServerManager
import com.ixsato.lite.util.GlobalConstants
import com.ixsato.lite.util.Preference
import com.ixsato.lite.util.PreferenceUtil

import java.util.concurrent.TimeUnit

class EmailVerificationActivity : CancellableSetupActivity() {
    private lateinit var binding: ActivitySetupEmailVerificationBinding
    /**
     * Holds the delayed re-poll callbacks; removeCallbacksAndMessages(null) cancels every pending
     * poll, and it is called before each new poll and in onDestroy.
     */
    private val pollHandler = Handler(Looper.getMainLooper())

    /**
     * A confirmation broadcast triggers a poll at once instead of waiting up to POLL_INTERVAL_SEC
     * for the next scheduled one.
     */
    private val emailConfirmationBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            DataManager.getRegisteringUser(this@EmailVerificationActivity) { user ->
                pollForEmailVerificationStatus(user)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySetupEmailVerificationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.title = getString(R.string.activate_your_account)

        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            emailConfirmationBroadcastReceiver,
            IntentFilter(
                "com.ixsato.lite.broadcast.email_confirmation_received"
            )
        )

        DataManager.getRegisteringUser(this) { user ->
            // On staging, designated test accounts skip email verification
            if (GlobalConstants.IS_STAGING && user.email?.startsWith("qa.tester", true) == true && user.email?.endsWith("@builder.example", true) == true) {
                // The flag is set without sending an email or storing a verification token.
                PreferenceUtil.putBoolean(this, Preference.HAS_VERIFIED_EMAIL, true)
                startActivity(Intent(this, PhoneEntryActivity::class.java))
                return@getRegisteringUser
            }

            // `!= true` treats a missing and a false value alike, so the first visit sends an
            // email, while recreation after a successful send only resumes polling.
            if (PreferenceUtil.getBoolean(this, Preference.SENT_EMAIL_VERIFICATION) != true) {
                sendVerificationEmail()
            } else {
                pollForEmailVerificationStatus(user)
            }
        }
        // A resend also restarts polling, because sendVerificationEmail polls in its completion
        // callback.
        binding.resendEmailButton.setOnClickListener {
            sendVerificationEmail()
        }

        // Only elder users get the enlarged resend button; a null user keeps the default layout.
        DataManager.findActiveOrRegisteringUser(this) { user ->
            if (user?.isElder == true) {
                // Copying the current params keeps margins and weight and changes only the height;
                // the cast requires a LinearLayout parent.
                val buttonLayoutParams = LinearLayout.LayoutParams(binding.resendEmailButton.layoutParams as LinearLayout.LayoutParams)
                buttonLayoutParams.height = resources.getDimensionPixelSize(R.dimen.largeButtonHeight)
                binding.resendEmailButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(
                    R.dimen.largeFontSize
                )
                )
                binding.resendEmailButton.layoutParams = buttonLayoutParams
            }
        }
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(emailConfirmationBroadcastReceiver)
        // Without this, a posted re-poll would run after destruction.
        pollHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Refreshed on every resume so the shown address follows the stored registering user; a
        // null email leaves the text unchanged.
        DataManager.getRegisteringUser(this) { user ->
            user.email?.let {
                binding.emailAddressTextView.text = getString(
                    R.string.verifying,
                    it
                )
            }
        }
    }

    private fun sendVerificationEmail() {
        DataManager.getRegisteringUser(this) { user ->
            ServerManager.sendVerificationEmail(this, user) {
                // A failed send stores false, so the next onCreate sends again; polling starts
                // either way.
                PreferenceUtil.putBoolean(this, Preference.SENT_EMAIL_VERIFICATION, it.isSuccessful)
                pollForEmailVerificationStatus(user)
            }
        }
    }

    private fun pollForEmailVerificationStatus(user: User) {
        // Clears any delayed poll so the broadcast, a resend and the timer cannot build parallel
        // chains of scheduled polls.
        pollHandler.removeCallbacksAndMessages(null)
        ServerManager.checkEmailVerification(this, user) {
            // The response may arrive after destruction; returning here stops it from rescheduling
            // or starting a new screen.
            if (isDestroyed) return@checkEmailVerification
            val response = it.value
            val email = response?.string("email")
            val token = response?.string("email_verification_token")

            // Not verified yet: check again after the poll interval
            if (email == null || token == null) {
                pollHandler.removeCallbacksAndMessages(null)
                // Example: with POLL_INTERVAL_SEC = 10 the next check runs 10,000 ms later, and
                // this repeats until both fields come back non-null.
                pollHandler.postDelayed({
                    pollForEmailVerificationStatus(user)
                }, TimeUnit.SECONDS.toMillis(POLL_INTERVAL_SEC))
                return@checkEmailVerification
            }

            // The token is set before saveUser so the saved record carries it.
            user.emailVerificationToken = token
            DataManager.saveUser(this, user)
            PreferenceUtil.putBoolean(this, Preference.HAS_VERIFIED_EMAIL, true)
            startActivity(Intent(this, PhoneEntryActivity::class.java))
        }
    }

    companion object {
        private const val POLL_INTERVAL_SEC = 10L

        /**
         * With FLAG_ACTIVITY_CLEAR_TOP, if this activity is already in the task, the activities
         * above it are cleared and that instance is reused.
         */
        fun createIntent(context: Context) = Intent(context, EmailVerificationActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
    }
}
