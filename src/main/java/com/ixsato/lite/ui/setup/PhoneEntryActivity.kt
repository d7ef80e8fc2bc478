/*
 * Collects the registering user's phone number during setup. A TextWatcher enables Continue only
 * while ValidationUtil accepts the input. Continue formats the number, saves it on the registering
 * user through DataManager, and opens PhoneVerificationActivity when PhoneVerificationActivity
 * says verification is needed. Otherwise it sets the verified preference to true and opens
 * CreatePasswordActivity. onCreate builds a disclaimer with tappable terms and privacy links and
 * enlarges the button for elder users, and onResume refills the field from the saved registering
 * user.
 */
package com.ixsato.lite.ui.setup

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.util.TypedValue
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import com.ixsato.lite.R
import com.ixsato.lite.data.DataManager
import com.ixsato.lite.databinding.ActivitySetupPhoneEntryBinding
import com.ixsato.lite.util.LocationUtils
import com.ixsato.lite.util.Preference
import com.ixsato.lite.util.PreferenceUtil
import com.ixsato.lite.util.UrlUtils
import com.ixsato.lite.util.ValidationUtil
import com.ixsato.lite.util.gone
import com.ixsato.lite.util.visible

class PhoneEntryActivity : CancellableSetupActivity() {

    private lateinit var binding: ActivitySetupPhoneEntryBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_setup_phone_entry)
        supportActionBar?.title = getString(R.string.enter_phone_number)

        val disclaimerText = SpannableString(getString(R.string.agree_terms_privacy_policy))
        val tosUrl = UrlUtils.getTermsOfServiceUrl(this)
        val privacyUrl = UrlUtils.getPrivacyPolicyUrl(this)
        val tosText = getString(R.string.link_text_terms_of_service)
        // Each span covers the first occurrence of the link text inside the disclaimer, so the
        // link strings are expected to appear verbatim in agree_terms_privacy_policy;
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text at either edge out of the link.
        disclaimerText.setSpan(
            URLSpan(tosUrl),
            disclaimerText.indexOf(tosText),
            disclaimerText.indexOf(tosText) + tosText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val privacyText = getString(R.string.link_text_privacy_policy)
        disclaimerText.setSpan(
            URLSpan(privacyUrl),
            disclaimerText.indexOf(privacyText),
            disclaimerText.indexOf(privacyText) + privacyText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Without LinkMovementMethod the TextView does not pass taps to the URLSpans, so the links
        // would show but not open.
        binding.disclaimerTextView.movementMethod = LinkMovementMethod.getInstance()
        binding.disclaimerTextView.text = disclaimerText

        binding.phoneNumberEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Runs on every edit, including the setText in onResume, so the button state
                // follows whatever the field currently holds.
                binding.continueButton.isEnabled = ValidationUtil.isValidPhoneNumber(s,
                    this@PhoneEntryActivity
                )
            }
        })

        val activity = this
        binding.continueButton.setOnClickListener {
            // The progress bar is hidden only inside the saveUser callback.
            binding.progressBar.visible()
            // The typed text is formatted with a flag from LocationUtils.isCountryThailand before
            // being stored.
            DataManager.getRegisteringUser(applicationContext) { registeringUser ->
                registeringUser.phone = ValidationUtil.getFormattedThailandPhoneNumber(
                    binding.phoneNumberEditText.text.toString(),
                    LocationUtils.isCountryThailand(activity)
                )
                DataManager.saveUser(applicationContext, registeringUser) {
                    binding.progressBar.gone()
                    // The decision uses the formatted number now stored on registeringUser, not
                    // the raw field text.
                    if (PhoneVerificationActivity.phoneNumberNeedsVerification(
                            registeringUser.phone,
                            activity
                        )
                    ) {
                        startActivity(
                            Intent(
                                activity,
                                PhoneVerificationActivity::class.java
                            )
                        )
                    } else {
                        // When no verification is needed, the preference is set to true before
                        // CreatePasswordActivity starts.
                        PreferenceUtil.putBoolean(
                            activity, Preference.HAS_VERIFIED_PHONE_NUMBER,
                            true
                        )
                        startActivity(
                            Intent(
                                activity,
                                CreatePasswordActivity::class.java
                            )
                        )
                    }
                }
            }
        }

        // Elder users get a larger continue button
        DataManager.findActiveOrRegisteringUser(activity) { user ->
            if (user?.isElder == true) {
                // Copies the button's current LinearLayout params so that only the height changes;
                // the cast expects the button to sit in a LinearLayout.
                val layoutParams = LinearLayout.LayoutParams(binding.continueButton
                    .layoutParams as LinearLayout.LayoutParams)
                layoutParams.height =
                    resources.getDimensionPixelSize(R.dimen.largeButtonHeight)
                // getDimension already returns pixels, so COMPLEX_UNIT_PX stops the size from
                // being scaled a second time.
                binding.continueButton.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimension(R.dimen.largeFontSize)
                )
                // Assigning layoutParams back is what applies the new height.
                binding.continueButton.layoutParams = layoutParams
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so a number saved earlier reappears when the user comes back to
        // this screen.
        DataManager.getRegisteringUser(this) { registeringUser ->
            registeringUser.phone?.let {
                binding.phoneNumberEditText.setText(it)
            }

            // Focus is requested only when nothing was restored into the field.
            if (binding.phoneNumberEditText.text.isNullOrBlank()) {
                binding.phoneNumberEditText.requestFocus()
            }
        }
    }
}
