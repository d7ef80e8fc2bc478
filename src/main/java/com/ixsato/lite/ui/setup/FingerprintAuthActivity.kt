/*
 * Offers fingerprint sign-in during account setup and sends the user on according to their choice.
 * A first-login flag comes from the launch intent and is kept across recreation through the saved
 * state under the same key. Enabling hands off to EnableFingerprintAuthActivity. Declining stores
 * the refusal, then either returns RESULT_OK on first login or moves to the next setup screen.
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
import com.ixsato.lite.databinding.ActivityOfferFingerprintAuthBinding
import com.ixsato.lite.util.Preference
import com.ixsato.lite.util.PreferenceUtil

class FingerprintAuthActivity : CancellableSetupActivity() {

    companion object {
        /**
         * Builds the launch intent. isFirstLogin defaults to false, so callers outside the
         * first-login flow can omit it.
         */
        fun createIntent(
            context: Context,
            isFirstLogin: Boolean = false
        ): Intent {
            val intent = Intent(context, FingerprintAuthActivity::class.java)
            intent.putExtra(
                OFFER_FINGERPRINT_AUTH_AFTER_FIRST_LOGIN_EXTRA,
                isFirstLogin
            )
            return intent
        }

        private const val OFFER_FINGERPRINT_AUTH_AFTER_FIRST_LOGIN_EXTRA =
            "offer_fingerprint_auth_after_first_login"
    }

    private lateinit var binding: ActivityOfferFingerprintAuthBinding
    /**
     * True when opened right after the first login; it decides whether a choice ends this screen
     * instead of continuing setup.
     */
    private var isFirstLogin: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.binding = ActivityOfferFingerprintAuthBinding.inflate(this.layoutInflater)
        setContentView(this.binding.root)
        isFirstLogin =
            intent.getBooleanExtra(OFFER_FINGERPRINT_AUTH_AFTER_FIRST_LOGIN_EXTRA, false)
        // A value saved before recreation overrides the intent extra; when the key is absent the
        // intent value stays.
        if (savedInstanceState != null &&
            savedInstanceState.containsKey(OFFER_FINGERPRINT_AUTH_AFTER_FIRST_LOGIN_EXTRA)
        ) {
            isFirstLogin =
                savedInstanceState.getBoolean(OFFER_FINGERPRINT_AUTH_AFTER_FIRST_LOGIN_EXTRA)
        }
        this.supportActionBar?.hide()
        val appName = getString(R.string.app_name)
        this.binding.incompleteExplanationTextView.text =
            getString(R.string.fingerprint_auth_offer_explanation, appName)
        this.binding.questionTextView.text =
            getString(R.string.fingerprint_auth_offer_question, appName)
        this.binding.enableButton.setOnClickListener {
            startActivity(
                EnableFingerprintAuthActivity.createIntent(
                    this,
                    isFirstLogin
                )
            )
            // On first login this screen finishes once the enable flow starts; otherwise it stays
            // below it on the back stack.
            if (isFirstLogin) {
                finish()
            }
        }
        this.binding.disableButton.setOnClickListener {
            // Both flags are written before the user lookup, so the refusal is stored whatever the
            // lookup returns.
            PreferenceUtil.putBoolean(this, Preference.HAS_OFFERED_FINGERPRINT_AUTH, true)
            PreferenceUtil.putBoolean(this, Preference.FINGERPRINT_AUTHENTICATION_ENABLED, false)
            DataManager.getActiveUser(this) {
                // Elders go to RequestPermissionsActivity and others to AddPhotoActivity, but this
                // intent is started only when isFirstLogin is false; on first login the caller
                // gets RESULT_OK instead.
                val intent = if (it.isElder) {
                    Intent(this, RequestPermissionsActivity::class.java)
                } else {
                    Intent(this, AddPhotoActivity::class.java)
                }
                if (isFirstLogin) {
                    setResult(Activity.RESULT_OK)
                    finish()
                } else startActivity(intent)
            }
        }
        DataManager.findActiveOrRegisteringUser(this) {
            // For elder users each button's LinearLayout params are copied, the copy's height is
            // replaced, and the copy is assigned back so the view is laid out again. getDimension
            // already returns pixels, so the text size is set in COMPLEX_UNIT_PX.
            if (it != null && it.isElder) {
                (this.binding.enableButton.layoutParams as LinearLayout.LayoutParams).also { from ->
                    LinearLayout.LayoutParams(from).also { to ->
                        to.height = resources.getDimensionPixelSize(R.dimen.largeButtonHeight)
                        this.binding.enableButton.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            resources.getDimension(R.dimen.largeFontSize)
                        )
                        this.binding.enableButton.layoutParams = to
                    }
                }
                (this.binding.disableButton.layoutParams as LinearLayout.LayoutParams).also { from ->
                    LinearLayout.LayoutParams(from).also { to ->
                        to.height = resources.getDimensionPixelSize(R.dimen.largeButtonHeight)
                        this.binding.disableButton.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            resources.getDimension(R.dimen.largeFontSize)
                        )
                        this.binding.disableButton.layoutParams = to
                    }
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Uses the same key that onCreate checks, so a recreated activity keeps the flag.
        outState.putBoolean(OFFER_FINGERPRINT_AUTH_AFTER_FIRST_LOGIN_EXTRA, isFirstLogin)
        super.onSaveInstanceState(outState)
    }

}
