/*
 * Runs the login screen. The login button is enabled only while the email and password both pass
 * validation. A failed login shows an error text, and the next edit hides it again. A successful
 * login marks setup complete and sends a local broadcast. It then either finishes with RESULT_OK
 * or offers phone verification, whose RESULT_OK also finishes this activity with RESULT_OK. A
 * forgot-password button, which an intent extra can hide and which is kept across recreation,
 * sends reset instructions for the typed email. Both server calls show a loading dialog that their
 * callbacks dismiss.
 */
package com.ixsato.lite.ui.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ixsato.lite.R
import com.ixsato.lite.databinding.ActivityLoginBinding
import com.ixsato.lite.server.ServerManager
import com.ixsato.lite.ui.IxsaToBaseActivity
import com.ixsato.lite.ui.setup.PhoneVerificationActivity
import com.ixsato.lite.util.LoadingDialogUtil
import com.ixsato.lite.util.Preference
import com.ixsato.lite.util.PreferenceUtil
import com.ixsato.lite.util.ValidationUtil

class LoginActivity : IxsaToBaseActivity() {

    private lateinit var binding: ActivityLoginBinding
    /**
     * Must be settled in onCreate before setupForgotPasswordButton runs, because that method reads
     * it once to set the button's visibility.
     */
    private var hideForgotPasswordButton: Boolean = false

    /**
     * Shared by both server calls. It is assigned just before each request and dismissed in that
     * request's callback, so it is never read before a click.
     */
    private lateinit var loadingDialog: androidx.appcompat.app.AlertDialog

    companion object {
        private const val HIDE_FORGOT_PASSWORD_BUTTON = "hide_forgot_password_button"
        private var savedCountry: String = ""
        /**
         * The flag defaults to false, so callers that pass nothing get a visible forgot-password
         * button.
         */
        fun createIntent(context: Context, hideForgotPasswordButton: Boolean = false): Intent {
            return Intent(context, LoginActivity::class.java).putExtra(HIDE_FORGOT_PASSWORD_BUTTON, hideForgotPasswordButton)
        }
    }

    /**
     * Registered in a property initializer, so it exists before the activity starts, as
     * registerForActivityResult requires. Only RESULT_OK is passed on, and any other result leaves
     * the user on the login screen.
     */
    private val phoneResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Bind setContentView to XML
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.title = getString(R.string.login)

        hideForgotPasswordButton = intent.getBooleanExtra(HIDE_FORGOT_PASSWORD_BUTTON, false)
        // A value in the saved state overrides the intent extra, so the flag set at first launch
        // survives recreation.
        if (savedInstanceState != null && savedInstanceState.containsKey(HIDE_FORGOT_PASSWORD_BUTTON)) {
            hideForgotPasswordButton = savedInstanceState.getBoolean(HIDE_FORGOT_PASSWORD_BUTTON)
        }

        binding.emailEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A VISIBLE or INVISIBLE error becomes INVISIBLE and keeps its space, while a GONE
                // one stays GONE. For example, typing after a failed login hides the message
                // without shifting the fields below it.
                binding.errorTextView.visibility = if (binding.errorTextView.visibility != View.GONE) View.INVISIBLE else View.GONE
                // The enabled state of the login button is recomputed on every edit of either
                // field.
                verifyInput()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        binding.passwordEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                binding.errorTextView.visibility = if (binding.errorTextView.visibility != View.GONE) View.INVISIBLE else View.GONE
                verifyInput()
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        setupLoginButton()
        setupForgotPasswordButton()

        val items = resources.getStringArray(R.array.country_names)
        val adapter = object : ArrayAdapter<String>(this@LoginActivity, R.layout.spinner_text_view, items) {
            override fun isEnabled(position: Int) = position != 0 // disable first item

            override fun getDropDownView(
                position: Int, convertView: View?, parent: ViewGroup,
            ): View {
                val view = super.getDropDownView(position, convertView, parent) as TextView
                // Set gray color for first item (hint)
                if (position == 0) {
                    view.setTextColor(Color.GRAY)
                } else {
                    view.setTextColor(Color.BLACK)
                }
                return view
            }
        }

    }

    private fun setupLoginButton() {
        binding.loginButton.setOnClickListener {
            // The email is lowercased before both the blank check and the login call. The password
            // is sent exactly as typed.
            val email = binding.emailEditText.text?.toString()?.lowercase()
            val password = binding.passwordEditText.text?.toString()

            // The blank check runs on each click, because the button's enabled state is recomputed
            // only when a field's text changes.
            if (email.isNullOrBlank() || password.isNullOrBlank()) {
                AlertDialog.Builder(this).setTitle(R.string.email_address_and_password_required)
                    .setMessage(R.string.email_address_and_password_required_explanation)
                    .setPositiveButton(R.string.ok) { _, _ -> }
                    .show()
                return@setOnClickListener
            }

            // Show loading dialog
            loadingDialog = LoadingDialogUtil.show(this)

            // Call login API
            ServerManager.login(this, email, password) { result ->
                // Dismiss loading dialog
                LoadingDialogUtil.dismiss(this, loadingDialog)

                // Only this branch marks setup complete and sends the login broadcast. A failure
                // changes neither.
                if (result.isSuccessful) {
                    PreferenceUtil.putBoolean(this, Preference.HAS_COMPLETED_SETUP, true)
                    LocalBroadcastManager.getInstance(this)
                        .sendBroadcast(Intent("com.ixsato.lite.broadcast.login"))
                    // A missing preference counts as not verified, so the phone check below still
                    // runs.
                    val hasVerified = PreferenceUtil.getBoolean(
                        this, Preference.HAS_VERIFIED_PHONE_NUMBER
                    ) ?: false

                    val user = result.value
                    // When the result carries no user, nothing more happens after the dialog is
                    // dismissed, and the activity stays open without an error.
                    if (user != null) {
                        // The prompt appears only when both conditions hold. Choosing No just
                        // closes the dialog and keeps this activity open, even though the login
                        // succeeded.
                        if (!hasVerified && PhoneVerificationActivity.phoneNumberNeedsVerification(user.phone, this)) {
                            val message = getString(R.string.verify_correct_phone_description, result.value?.formattedPhone(this))
                            AlertDialog.Builder(this).setTitle(R.string.verify_correct_phone_title)
                                .setMessage(message).setPositiveButton(R.string.verify_correct_phone_positive) { _, _ ->
                                    phoneResultLauncher.launch(PhoneVerificationActivity.createIntent(this, true))
                                }.setNegativeButton(R.string.no) { _, _ -> }.show()
                        } else {
                            // A verified or non-required phone ends the flow at once, with the
                            // same result the phone launcher sets.
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                    }
                } else {
                    // Made VISIBLE here. The text watchers turn it INVISIBLE on the next edit, and
                    // onResume sets it to GONE.
                    binding.errorTextView.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun setupForgotPasswordButton() {
        // Visibility is applied once during setup. Later changes to the flag would not update the
        // button.
        binding.forgotPasswordButton.visibility = if (hideForgotPasswordButton) View.GONE else View.VISIBLE
        binding.forgotPasswordButton.setOnClickListener {
            val email = binding.emailEditText.text?.toString()

            if (email.isNullOrBlank()) {
                AlertDialog.Builder(this).setTitle(R.string.email_address_required)
                    .setMessage(R.string.email_address_required_explanation)
                    .setPositiveButton(R.string.ok) { _, _ -> }.show()
                return@setOnClickListener
            }

            // Show loading dialog
            loadingDialog = LoadingDialogUtil.show(this)

            // This call uses the email as typed, without the lowercasing done for login.
            ServerManager.sendPasswordResetInstructions(this, email) { result ->
                // Dismiss loading dialog
                LoadingDialogUtil.dismiss(this, loadingDialog)
                if (result.isSuccessful) {
                    AlertDialog.Builder(this).setTitle(R.string.email_reset_password_sent)
                        .setMessage(R.string.email_reset_password_sent_explanation)
                        .setPositiveButton(R.string.ok) { _, _ -> }.show()
                } else {
                    // If the result has no error, or its message is null, the generic
                    // network-connectivity text is shown instead.
                    AlertDialog.Builder(this).setTitle(R.string.error)
                        .setMessage(result.error?.toPresentableMessage(this) ?: getString(R.string.network_connectivity_problem_explanation))
                        .setPositiveButton(R.string.ok) { _, _ -> }.show()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Clears any stale error when the user returns from another screen, such as a cancelled
        // phone verification, and puts the cursor back in the email field.
        binding.errorTextView.visibility = View.GONE
        binding.emailEditText.requestFocus()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stores the flag under the same key that onCreate checks, so the restored value wins over
        // the intent extra.
        outState.putBoolean(HIDE_FORGOT_PASSWORD_BUTTON, hideForgotPasswordButton)
        super.onSaveInstanceState(outState)
    }

    private fun verifyInput() {
        // Both validators must pass. Until the first edit, the button keeps whatever enabled state
        // the layout gives it.
        binding.loginButton.isEnabled = ValidationUtil.isValidEmailAddress(binding.emailEditText.text) && ValidationUtil.isValidPassword(binding.passwordEditText.text)
    }
}
