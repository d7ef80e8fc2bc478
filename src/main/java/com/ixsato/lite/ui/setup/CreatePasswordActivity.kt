/*
 * Lets the user choose and confirm a password during setup, then has them accept the terms of
 * service before the account is created on the server. The submit button does two jobs, picked by
 * agreedToTerms. Before agreement, a tap saves the password on the registering user and opens the
 * terms screen. Once that screen returns RESULT_OK, the flag flips, and the next tap sends the
 * stored registration. On success the code records the account in preferences, broadcasts it,
 * registers the device token and opens the done screen.
 */
package com.ixsato.lite.ui.setup

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.widget.LinearLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.doOnTextChanged
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ixsato.lite.R
import com.ixsato.lite.data.DataManager
import com.ixsato.lite.databinding.ActivitySetupCreatePasswordBinding
import com.ixsato.lite.server.ServerManager
import com.ixsato.lite.util.LoadingDialogUtil
import com.ixsato.lite.util.Preference
import com.ixsato.lite.util.PreferenceUtil
import com.ixsato.lite.util.ValidationUtil

class CreatePasswordActivity : CancellableSetupActivity() {

    companion object {
        /**
         * Bundle key for keeping agreedToTerms across activity recreation.
         */
        private const val AGREED_TO_TERMS = "agreed_terms"
    }

    /**
     * Only the terms launcher (on RESULT_OK) or restored saved state sets this to true; while
     * false, the submit button leads to the terms screen instead of the server.
     */
    private var agreedToTerms = false

    private lateinit var binding: ActivitySetupCreatePasswordBinding

    /**
     * Any result other than RESULT_OK leaves the flag false, so the next tap opens the terms
     * screen again.
     */
    private val termsResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // The user has agreed to the terms. Now create the account.
            binding.submitButton.text = getString(R.string.create_account)
            agreedToTerms = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySetupCreatePasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.title = getString(R.string.create_a_password)

        // A null bundle on first launch gives false.
        agreedToTerms = savedInstanceState?.getBoolean(AGREED_TO_TERMS) ?: false

        // Both fields share this listener, so the button is enabled only while both pass
        // isValidPassword and match exactly; for example "abc12345" against "abc1234" leaves it
        // disabled.
        val onTextChangedListener: (CharSequence?, Int, Int, Int) -> Unit = { _, _, _, _ ->
            val validPassword =
                if (ValidationUtil.isValidPassword(binding.passwordEditText.text)) {
                    ValidationUtil.isValidPassword(binding.passwordConfirmationEditText.text) &&
                            binding.passwordEditText.text.toString() == binding.passwordConfirmationEditText.text.toString()
                } else false

            binding.submitButton.isEnabled = validPassword
        }
        binding.passwordEditText.doOnTextChanged(onTextChangedListener)
        binding.passwordConfirmationEditText.doOnTextChanged(onTextChangedListener)

        binding.submitButton.setOnClickListener {
            if (agreedToTerms) {
                // This branch reads the password saved on the registering user by the earlier tap,
                // not the current field text.
                DataManager.getRegisteringUser(this) { registeringUser ->
                    // Submit the registration to the server.
                    val loadingDialog = LoadingDialogUtil.show(this, getString(R.string.creating_account))
                    // The accepted terms id is taken from preferences, not from the terms screen's
                    // result.
                    registeringUser.termsOfServiceId =
                        PreferenceUtil.getInt(this, Preference.ACCEPTED_TERMS_OF_SERVICE_ID)
                    ServerManager.createUser(this, registeringUser) { response ->
                        LoadingDialogUtil.dismiss(this, loadingDialog)
                        if (response.isSuccessful) {
                            PreferenceUtil.putBoolean(this, Preference.HAS_CREATED_ACCOUNT, true)
                            LocalBroadcastManager.getInstance(this).sendBroadcast(
                                Intent("com.ixsato.lite.broadcast.account_created"))

                            // A response with no user skips token registration but still moves on
                            // to the done screen.
                            response.value?.let { user ->
                                ServerManager.registerDeviceToken(this, user, true)
                            }

                            startActivity(Intent(this, DoneCreatingAccountActivity::class.java))
                        } else {
                            // Falls back to a generic explanation when there is no error or it
                            // yields no message.
                            val errorMessage = response.error?.toPresentableMessage(this)
                                ?: getString(R.string.creating_account_failed_explanation)
                            AlertDialog.Builder(this).setTitle(R.string.creating_account_failed)
                                .setMessage(errorMessage)
                                .setPositiveButton(R.string.ok) { _, _ -> }
                                .show()
                        }
                    }
                }

            } else {
                DataManager.getRegisteringUser(applicationContext) { registeringUser ->
                    registeringUser.password = binding.passwordEditText.text.toString()
                    // The password is stored before the terms screen opens, so it can be sent
                    // after agreement and refilled in onResume.
                    DataManager.saveUser(applicationContext, registeringUser)
                }

                termsResultLauncher.launch(TermsOfServiceAgreementActivity.createIntent(this))
            }
        }

        DataManager.findActiveOrRegisteringUser(this) { user ->
            if (user?.isElder == true) {
                // Make the button taller
                val params = LinearLayout.LayoutParams(binding.submitButton.layoutParams as LinearLayout.LayoutParams)
                params.height = resources.getDimensionPixelSize(R.dimen.largeButtonHeight)
                // getDimension returns pixels, so the size is set in px units.
                binding.submitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimension(R.dimen.largeFontSize))
                binding.submitButton.layoutParams = params
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(AGREED_TO_TERMS, agreedToTerms)
        super.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()

        // Activity results arrive before onResume, so a fresh agreement is already reflected here.
        if (agreedToTerms) {
            // If the user has already agreed, now we need them to actually create the account.

            binding.submitButton.text = getString(R.string.create_account)
        } else {
            // First get the account details from the local copy of the user.

            DataManager.getRegisteringUser(this) { registeringUser ->
                registeringUser.password?.let { password ->
                    binding.passwordEditText.setText(password)
                    // Filling both fields fires the text listener, which enables the button again
                    // for a valid stored password.
                    binding.passwordConfirmationEditText.setText(password)
                }

                if (registeringUser.password.isNullOrBlank()) {
                    // Focus goes to the password field only when nothing has been stored yet.
                    binding.passwordEditText.requestFocus()
                }
            }

            binding.submitButton.text = getString(R.string.agree_to_terms)
        }
    }
}
