/*
 * Lets the user manage password and passcode security: opening the password change screen,
 * changing the passcode, choosing the passcode auto-lock timeout, and turning fingerprint unlock
 * on or off. Every setting is read from and written straight to PreferenceUtil, so the activity
 * keeps no state beyond the view binding. Elder users see only the password row, and the other
 * rows are hidden without listeners. Turning fingerprint unlock on for the first time goes through
 * EnableFingerprintAuthActivity, and that screen's result decides the stored flag.
 */
package com.ixsato.lite.ui.settings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import com.ixsato.lite.R
import com.ixsato.lite.data.DataManager
import com.ixsato.lite.databinding.ActivitySettingsPasswordBinding
import com.ixsato.lite.ui.PasscodeProtectedActivity
import com.ixsato.lite.ui.auth.PasscodeActivity
import com.ixsato.lite.ui.setup.EnableFingerprintAuthActivity
import com.ixsato.lite.util.LoadingDialogUtil
import com.ixsato.lite.util.Preference
import com.ixsato.lite.util.PreferenceUtil

class PasswordSettingsActivity : PasscodeProtectedActivity() {
    private lateinit var binding: ActivitySettingsPasswordBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySettingsPasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.title = getString(R.string.password_and_security)

        binding.changePasswordLayout.setOnClickListener {
            startActivity(ChangePasswordSettingsActivity.createIntent(this))
        }

        // Listeners for the passcode and fingerprint rows are attached only inside this callback
        // and only for non-elder users, so the hidden rows stay inert.
        DataManager.getActiveUser(this) {
            if (it.isElder) {
                binding.editPasscodeLayout.visibility = View.GONE
                binding.passcodeTimeoutLayout.visibility = View.GONE
                binding.fingerprintAuthLayout.visibility = View.GONE
                binding.sectionBorder.visibility = View.GONE
            } else {
                binding.editPasscodeLayout.setOnClickListener {
                    ignoredResultLauncher.launch(
                        PasscodeActivity.createIntent(
                            this,
                            PasscodeActivity.Mode.CHANGE_PASSCODE
                        )
                    )
                }

                binding.passcodeTimeoutLayout.setOnClickListener {

                    // These values line up by index with the passcode_timeout_entries labels shown
                    // below, so both arrays must keep the same length and order.
                    val timeoutValues = resources.getStringArray(R.array.passcode_timeout_entry_values)
                    val storedTimeout = PreferenceUtil.getString(this, Preference.PASSCODE_TIMEOUT_MINUTES)
                    // A stored value that is not in the list, or no stored value, preselects the
                    // first entry; a stored value equal to the third entry value preselects index
                    // 2.
                    var selectedTimeoutIndex = if (timeoutValues.contains(storedTimeout)) {
                        timeoutValues.indexOf(storedTimeout)
                    } else 0

                    AlertDialog.Builder(this)
                        .setTitle(R.string.passcode_auto_lock_description)
                        .setPositiveButton(R.string.cancel) { dialog, which -> }
                        .setSingleChoiceItems(
                            R.array.passcode_timeout_entries, selectedTimeoutIndex
                        ) { dialog, which ->
                            PreferenceUtil.putString(
                                this,
                                Preference.PASSCODE_TIMEOUT_MINUTES,
                                timeoutValues[which]
                            )
                            // Tapping a choice saves it at once and closes the dialog; there is no
                            // confirm step, and the other button only closes the dialog.
                            LoadingDialogUtil.dismiss(this, dialog)
                        }
                        .show()
                }

                // The initial state is set before the change listener is attached below, so it
                // does not call handleFingerprintAuthSelection; a missing preference reads as off.
                binding.fingerprintAuthSwitch.isChecked =
                    PreferenceUtil.getBoolean(this, Preference.FINGERPRINT_AUTHENTICATION_ENABLED) == true
                // Tapping the row requests the opposite of the stored flag, and a missing value
                // counts as false.
                binding.fingerprintAuthLayout.setOnClickListener {
                    handleFingerprintAuthSelection(
                        !(PreferenceUtil.getBoolean(
                            this,
                            Preference.FINGERPRINT_AUTHENTICATION_ENABLED
                        ) ?: false)
                    )
                }
                binding.fingerprintAuthSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
                    handleFingerprintAuthSelection(isChecked)
                }
            }
        }
    }

    /**
     * Registered as a property initializer so that registration happens before the activity
     * starts, as the Activity Result API requires. RESULT_OK enables the flag and checks the
     * switch; any other code, including backing out, disables the flag and unchecks the switch.
     */
    private val fingerprintResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        PreferenceUtil.putBoolean(
            this,
            Preference.FINGERPRINT_AUTHENTICATION_ENABLED,
            result.resultCode == Activity.RESULT_OK
        )
        binding.fingerprintAuthSwitch.isChecked = result.resultCode == Activity.RESULT_OK
    }

    /**
     * Only enabling while EVER_ENABLED_FINGERPRINT_AUTHENTICATION is false or unset opens the
     * setup screen. Later enables and every disable set the switch and preference directly.
     */
    private fun handleFingerprintAuthSelection(enabled: Boolean) {
        val everEnabled =
            PreferenceUtil.getBoolean(this, Preference.EVER_ENABLED_FINGERPRINT_AUTHENTICATION)
        if (enabled && everEnabled != true) {
            val intent = EnableFingerprintAuthActivity.createIntent(
                this,
                false,
                false
            )
            fingerprintResultLauncher.launch(intent)
        } else {
            binding.fingerprintAuthSwitch.isChecked = enabled
            PreferenceUtil.putBoolean(this, Preference.FINGERPRINT_AUTHENTICATION_ENABLED, enabled)
        }
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, PasswordSettingsActivity::class.java)
        }
    }
}
