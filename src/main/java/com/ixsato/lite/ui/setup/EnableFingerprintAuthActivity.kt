/*
 * Offers to turn on fingerprint authentication, records the choice in preferences, then either
 * returns a result to the caller or continues setup. Two flags decide the exit. For a first login
 * or outside setup, accept finishes with RESULT_OK and decline with RESULT_CANCELED. Otherwise
 * either button opens the next setup screen, which depends on whether the active user is an elder.
 * Both flags come from the intent built by createIntent and survive recreation through the saved
 * instance state.
 */
package com.ixsato.lite.ui.setup

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.widget.LinearLayout

import com.ixsato.lite.R
import com.ixsato.lite.data.DataManager
import com.ixsato.lite.databinding.ActivityEnableFingerprintAuthBinding
import com.ixsato.lite.util.Preference
import com.ixsato.lite.util.PreferenceUtil

class EnableFingerprintAuthActivity : CancellableSetupActivity() {
    private lateinit var binding: ActivityEnableFingerprintAuthBinding

    private var isFirstLogin = false
    private var isPartOfSetup = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityEnableFingerprintAuthBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.hide()

        // A saved value, when present, overrides the intent extra so the flag survives recreation.
        isFirstLogin = intent.getBooleanExtra("offer_fingerprint_auth_after_first_login", false)
        if (savedInstanceState?.containsKey("offer_fingerprint_auth_after_first_login") == true) {
            isFirstLogin = savedInstanceState.getBoolean("offer_fingerprint_auth_after_first_login")
        }

        // A non-null bundle returns false for a missing key; the intent extra, defaulting to true,
        // is read only when there is no saved state.
        isPartOfSetup = savedInstanceState?.getBoolean(KEY_IS_PART_OF_SETUP) ?: intent.getBooleanExtra(
            KEY_IS_PART_OF_SETUP, true)

        // Written on every creation, before any choice, so the offer counts as made even if the
        // user leaves without answering.
        PreferenceUtil.putBoolean(this, Preference.HAS_OFFERED_FINGERPRINT_AUTH, true)

        val applicationName = getString(R.string.app_name)
        binding.incompleteExplanationTextView.text = getString(R.string.fingerprint_auth_offer_explanation, applicationName)

        // The listeners are attached only inside this callback, so the buttons do nothing until
        // the active user has loaded.
        DataManager.getActiveUser(this) {
            // Elder users go to RequestPermissionsActivity and others to AddPhotoActivity; this
            // only matters on the setup path.
            val nextScreenIntent = if (it.isElder) Intent(
                this, RequestPermissionsActivity::class.java
            ) else Intent(this, AddPhotoActivity::class.java)

            binding.acceptButton.setOnClickListener {
                PreferenceUtil.putBoolean(this, Preference.FINGERPRINT_AUTHENTICATION_ENABLED, true)
                // Decline never clears this flag, so it records that fingerprint authentication
                // was enabled at some point.
                PreferenceUtil.putBoolean(this, Preference.EVER_ENABLED_FINGERPRINT_AUTHENTICATION, true)

                // Example: createIntent(ctx) uses false and true, so accept opens the next screen;
                // createIntent(ctx, isPartOfSetup = false) finishes with RESULT_OK.
                if (isFirstLogin || !isPartOfSetup) {
                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    startActivity(nextScreenIntent)
                }
            }

            binding.declineButton.setOnClickListener {
                // Decline writes only the enabled flag, leaving
                // EVER_ENABLED_FINGERPRINT_AUTHENTICATION as it was.
                PreferenceUtil.putBoolean(this, Preference.FINGERPRINT_AUTHENTICATION_ENABLED, false)

                if (isFirstLogin || !isPartOfSetup) {
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                } else {
                    startActivity(nextScreenIntent)
                }
            }
        }

        // Elder users get taller buttons with a larger font; copying the params keeps the other
        // layout values, and a null user keeps the defaults.
        DataManager.findActiveOrRegisteringUser(this) { user ->
            if (user?.isElder == true) {
                val acceptButtonLayoutParams = LinearLayout.LayoutParams(binding.acceptButton.layoutParams as LinearLayout.LayoutParams)
                acceptButtonLayoutParams.height = resources.getDimensionPixelSize(R.dimen.largeButtonHeight)
                binding.acceptButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(
                    R.dimen.largeFontSize
                )
                )
                binding.acceptButton.layoutParams = acceptButtonLayoutParams

                val declineButtonLayoutParams = LinearLayout.LayoutParams(binding.declineButton.layoutParams as LinearLayout.LayoutParams)
                declineButtonLayoutParams.height = resources.getDimensionPixelSize(R.dimen.largeButtonHeight)
                binding.declineButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(
                    R.dimen.largeFontSize
                )
                )
                binding.declineButton.layoutParams = declineButtonLayoutParams
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saved under the same keys that onCreate reads back.
        outState.putBoolean("offer_fingerprint_auth_after_first_login", isFirstLogin)
        outState.putBoolean(KEY_IS_PART_OF_SETUP, isPartOfSetup)
        super.onSaveInstanceState(outState)
    }

    companion object {
        /**
         * The defaults describe the normal setup path: not a first login, and part of setup.
         */
        fun createIntent(context: Context, isFirstLogin: Boolean = false, isPartOfSetup: Boolean = true) = Intent(
            context,
            EnableFingerprintAuthActivity::class.java
        ).apply {
            putExtra("offer_fingerprint_auth_after_first_login", isFirstLogin)
            putExtra(KEY_IS_PART_OF_SETUP, isPartOfSetup)
        }

        private const val KEY_IS_PART_OF_SETUP = "is_part_of_setup"
    }
}
