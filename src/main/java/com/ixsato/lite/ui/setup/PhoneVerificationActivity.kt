/*
 * Runs the SMS phone-verification step of setup. On first creation it asks the server to send a
 * code to either the active user or the registering user, and stores the returned verification
 * token in preferences. It then checks the code the user enters against that token. The
 * SENT_PHONE_NUMBER_VERIFICATION flag stops a recreated screen from sending again, while the
 * resend button always sends. A successful check copies the token onto the user, marks the phone
 * as verified and clears the stored token, then either returns RESULT_OK (existing user) or opens
 * CreatePasswordActivity (new registration).
 */
package com.ixsato.lite.ui.setup

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import com.ixsato.lite.R
import com.ixsato.lite.data.DataManager
import com.ixsato.lite.data.model.User
import com.ixsato.lite.databinding.ActivitySetupPhoneVerificationBinding
import com.ixsato.lite.server.ServerManager
import com.ixsato.lite.util.LocationUtils
import com.ixsato.lite.util.Preference
import com.ixsato.lite.util.PreferenceUtil

class PhoneVerificationActivity : CancellableSetupActivity() {

    companion object {
        private const val NO_VERIFICATION_PREFIX = "555"
        const val KEY_VERIFY_EXISTING_USER = "verify_existing_user"

        fun createIntent(context: Context, isVerificationForExistingUser: Boolean) =
                Intent(context, PhoneVerificationActivity::class.java).apply {
                    // With CLEAR_TOP, if this activity is already in the task, the activities
                    // above it are removed instead of stacking a second copy.
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    putExtra(KEY_VERIFY_EXISTING_USER, isVerificationForExistingUser)
                }

        /**
         * A number needs verification only when the country is not Thailand, the number is
         * non-null and non-empty, and it does not start with NO_VERIFICATION_PREFIX; null or ""
         * returns false.
         */
        fun phoneNumberNeedsVerification(phone: String?, context: Context): Boolean =
                !LocationUtils.isCountryThailand(context) &&
                        !phone.isNullOrEmpty() &&
                        !phone.startsWith(NO_VERIFICATION_PREFIX)
    }

    private lateinit var binding: ActivitySetupPhoneVerificationBinding

    private var isVerificationForExistingUser = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySetupPhoneVerificationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.title = getString(R.string.activate_your_account)

        // The intent extra takes priority. The saved bundle is read only when the intent lacks the
        // extra; otherwise the screen defaults to registration mode.
        isVerificationForExistingUser = when {
            intent.hasExtra(KEY_VERIFY_EXISTING_USER) -> intent.getBooleanExtra(KEY_VERIFY_EXISTING_USER, false)
            savedInstanceState != null -> savedInstanceState.getBoolean(KEY_VERIFY_EXISTING_USER)
            else                       -> false
        }

        // Comparing with != true treats a missing flag (null) as not sent. The flag is written
        // only after a successful send, so a failed send is retried the next time the screen is
        // created.
        if (PreferenceUtil.getBoolean(this, Preference.SENT_PHONE_NUMBER_VERIFICATION) != true) {
            sendVerificationSms()
        }

        // The keyboard's Done action verifies just like the button. Returning true consumes Done;
        // other actions return false and get default handling.
        binding.verificationCodeEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                verifySmsCode(binding.verificationCodeEditText.text.toString())
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        binding.verifyButton.setOnClickListener {
            verifySmsCode(binding.verificationCodeEditText.text.toString())
        }

        // Resending also clears the previous entry and hides the old error, so the screen starts
        // fresh for the new code.
        binding.resendSmsButton.setOnClickListener {
            sendVerificationSms()
            binding.verificationCodeEditText.setText(null)
            binding.errorTextView.visibility = View.GONE
        }

        // For elder users both buttons get a larger height and font. Copying the existing
        // LinearLayout params keeps their weight, gravity and margins and changes only the height.
        DataManager.findActiveOrRegisteringUser(this) { user ->

            if (user?.isElder == true) {
                binding.verifyButton.layoutParams = LinearLayout.LayoutParams(binding.verifyButton.layoutParams as LinearLayout.LayoutParams).apply {
                    height = resources.getDimensionPixelSize(R.dimen.largeButtonHeight)
                }
                binding.verifyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.largeFontSize))

                binding.resendSmsButton.layoutParams = LinearLayout.LayoutParams(binding.resendSmsButton.layoutParams as LinearLayout.LayoutParams).apply {
                    height = resources.getDimensionPixelSize(R.dimen.largeButtonHeight)
                }
                binding.resendSmsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.largeFontSize))
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(KEY_VERIFY_EXISTING_USER, isVerificationForExistingUser)
        super.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        // The phone label is refreshed on every resume. If there is no user or no formatted phone,
        // the label is left as it was.
        DataManager.findActiveOrRegisteringUser(this) { user ->
            user?.formattedPhone(this)?.let { binding.phoneTextView.text = getString(R.string.verifying, it) }
        }
    }

    /**
     * In existing-user mode every menu item, including Up, first fetches the active user from the
     * server and then goes back. The item is reported as handled immediately, before that fetch
     * finishes.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (isVerificationForExistingUser) {
            ServerManager.getActiveUser(this) {
                onBackPressed()
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun sendVerificationSms() {
        // The same callback serves both user sources. A null user means no SMS is sent and no
        // message is shown.
        val getUser: (user: User?) -> Unit = { user ->
            if (user != null) {
                ServerManager.sendVerificationSms(this, user) { result ->
                    if (!result.isSuccessful) {
                        AlertDialog.Builder(this)
                                .setTitle(R.string.sms_request_failed)
                                .setMessage(result.error?.toPresentableMessage(this)
                                        ?: getString(R.string.sms_request_failed_explanation))
                                .setPositiveButton(R.string.ok) { _, _ -> }
                                .show()
                    } else {
                        // The sent flag and token are stored only on success. The token is read
                        // from the "verification_token" field, and it is left unchanged when the
                        // result has no value.
                        PreferenceUtil.putBoolean(this, Preference.SENT_PHONE_NUMBER_VERIFICATION, true)
                        result.value?.let { verificationToken ->
                            PreferenceUtil.putString(this, Preference.PHONE_VERIFICATION_TOKEN, verificationToken.string("verification_token"))
                        }
                        binding.phoneTextView.requestFocus()
                    }
                }
            }
        }

        if (isVerificationForExistingUser) {
            DataManager.getActiveUser(this, getUser)
        } else {
            DataManager.getRegisteringUser(this, getUser)
        }
    }

    /**
     * Requires a token stored by a successful send. Without one this shows an error rather than
     * contacting the server.
     */
    private fun verifySmsCode(code: String) {
        val verificationToken = PreferenceUtil.getString(this, Preference.PHONE_VERIFICATION_TOKEN)
                ?: run {
                    AlertDialog.Builder(this)
                            .setTitle(R.string.sms_request_failed)
                            .setMessage(R.string.sms_request_failed_explanation)
                            .setPositiveButton(R.string.ok) { _, _ -> }
                            .show()
                    return
                }

        // A rejected code shows the inline error and empties the field for retyping. Dialogs are
        // used only when the token is missing or sending fails.
        ServerManager.checkSmsVerification(this, code, verificationToken) { result ->
            if (!result.isSuccessful) {
                binding.errorTextView.visibility = View.VISIBLE
                binding.verificationCodeEditText.setText(null)
            } else {
                DataManager.findActiveOrRegisteringUser(this@PhoneVerificationActivity) { user ->
                    if (user != null) {
                        user.phoneVerificationToken = verificationToken
                        DataManager.saveUser(this, user)
                    }

                    PreferenceUtil.putBoolean(this@PhoneVerificationActivity, Preference.HAS_VERIFIED_PHONE_NUMBER, true)
                    // Clearing the token means a later verify without a new successful send shows
                    // the failure dialog instead of calling the server.
                    PreferenceUtil.putString(this, Preference.PHONE_VERIFICATION_TOKEN, null)
                    // In existing-user mode the screen finishes with RESULT_OK. In registration
                    // mode it starts the password step and stays on the back stack.
                    if (isVerificationForExistingUser) {
                        setResult(Activity.RESULT_OK)
                        finish()
                    } else {
                        startActivity(Intent(this, CreatePasswordActivity::class.java))
                    }
                }
            }
        }
    }
}
