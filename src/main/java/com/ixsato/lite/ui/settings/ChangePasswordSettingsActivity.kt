/*
 * Lets the active user change their password. Each edit to any of the three fields re-runs
 * validateInput, which gates the save button. Saving first logs in again with the current password
 * through ServerManager.login, and only if that succeeds sends the new password through
 * ServerManager.updateUser. A failure at either step clears all three fields and shows an error;
 * success shows a dialog that closes the screen. Users whose isElder flag is set get a taller save
 * button with larger text.
 */
package com.ixsato.lite.ui.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.ixsato.lite.R
import com.ixsato.lite.data.DataManager
import com.ixsato.lite.databinding.ActivitySettingsChangePasswordBinding
import com.ixsato.lite.server.ServerManager
import com.ixsato.lite.ui.PasscodeProtectedActivity
import com.ixsato.lite.util.ValidationUtil

class ChangePasswordSettingsActivity : PasscodeProtectedActivity() {
  /**
   * Set first in onCreate, before any watcher or click listener that reads it is attached.
   */
  private lateinit var binding: ActivitySettingsChangePasswordBinding

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    binding = ActivitySettingsChangePasswordBinding.inflate(layoutInflater)
    setContentView(binding.root)
    supportActionBar?.title = getString(R.string.change_password)

    // The watchers also fire when the fields are cleared after a failure, which is why the error
    // views below are shown only after clearing.
    binding.currentPasswordEditText.addTextChangedListener(
      object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
          validateInput()
        }
        override fun afterTextChanged(s: Editable?) {}
      }
    )

    binding.newPasswordEditText.addTextChangedListener(
      object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
          validateInput()
        }
        override fun afterTextChanged(s: Editable?) {}
      }
    )

    binding.verifyNewPasswordEditText.addTextChangedListener(
      object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
          validateInput()
        }
        override fun afterTextChanged(s: Editable?) {}
      }
    )

    binding.cancelButton.setOnClickListener {
      finish()
    }

    binding.saveButton.setOnClickListener {
      // Reloads the active user on each tap. When its email is null the tap does nothing and shows
      // no message.
      DataManager.getActiveUser(this@ChangePasswordSettingsActivity) { user ->
        val username = user.email

        if (username != null) {
          // The current password is not checked by validateInput, so an empty one still reaches
          // the server and is rejected there.
          binding.currentPasswordEditText.text?.toString()?.let { currentPassword ->
            ServerManager.login(
              this@ChangePasswordSettingsActivity,
              username,
              currentPassword,
              false
            ) { loginResponse ->
              if (loginResponse.isSuccessful) {
                // Sent as soon as the re-login succeeds, before the update is attempted, so it
                // goes out even if the update then fails.
                LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("com.ixsato.lite.broadcast.login"))
                binding.newPasswordEditText.text?.toString()?.let { newPassword ->
                  user.password = newPassword
                  // The field list limits the update to the password; the rest of the user object
                  // is sent as loaded.
                  ServerManager.updateUser(
                    this@ChangePasswordSettingsActivity,
                    user,
                    arrayOf("password")
                  ) { userResponse ->
                    if (userResponse.isSuccessful) {
                      AlertDialog.Builder(this@ChangePasswordSettingsActivity)
                        .setTitle(R.string.password_changed)
                        .setMessage(R.string.password_changed_description)
                        .setPositiveButton(R.string.ok) { _, _ ->
                          finish()
                        }
                        .show()
                    } else {
                      // Clearing the fields runs validateInput, which hides the error and disables
                      // save; setting visibility afterwards keeps the message shown.
                      binding.currentPasswordEditText.text = null
                      binding.newPasswordEditText.text = null
                      binding.verifyNewPasswordEditText.text = null
                      binding.errorTextView.visibility = View.VISIBLE
                      binding.errorTextView.text = getString(R.string.generic_network_error_message)
                    }
                  }
                }
              } else {
                binding.currentPasswordEditText.text = null
                binding.newPasswordEditText.text = null
                binding.verifyNewPasswordEditText.text = null
                binding.errorTextView.text = getString(R.string.incorrect_current_password)
                binding.errorTextView.visibility = View.VISIBLE
              }
            }
          }
        }
      }
    }

    // A separate user lookup, used only for styling; it runs independently of any save tap.
    DataManager.getActiveUser(this) { user ->
      if (user.isElder) {
        // Copies the current params so margins and weight are kept and only the height changes;
        // the copy must be assigned back to take effect.
        val layoutParams = LinearLayout.LayoutParams(binding.saveButton.layoutParams as LinearLayout.LayoutParams)
        layoutParams.height = resources.getDimensionPixelSize(R.dimen.largeButtonHeight)
        binding.saveButton.setTextSize(
          TypedValue.COMPLEX_UNIT_PX,
          resources.getDimension(R.dimen.largeFontSize)
        )
        binding.saveButton.layoutParams = layoutParams
      }
    }
  }

  /**
   * Hides any stale error on every edit. Save is enabled only when the new password passes
   * isValidPassword and both new fields match exactly, e.g. "abc1" vs "abc2" keeps it disabled.
   */
  private fun validateInput() {
    binding.errorTextView.visibility = View.GONE

    binding.saveButton.isEnabled = (
      ValidationUtil.isValidPassword(binding.newPasswordEditText.text)
        && binding.newPasswordEditText.text.toString() == binding.verifyNewPasswordEditText.text.toString()
      )
  }

  companion object {
    /**
     * The only way this file offers to build a launch intent; it carries no extras.
     */
    fun createIntent(context: Context): Intent {
      return Intent(context, ChangePasswordSettingsActivity::class.java)
    }
  }
}
