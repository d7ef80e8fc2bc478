/*
 * End-of-account-creation screen. Its continue button sends elder users to permission requests and
 * all other users to passcode creation. A passcode result with code 8001 then leads to the
 * fingerprint, permissions or photo screen, in that order of checks. The button is enlarged for
 * elders, and the back key is kept from the base key handling.
 */
package com.ixsato.lite.ui.setup

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.KeyEvent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixsato.lite.R
import com.ixsato.lite.data.DataManager
import com.ixsato.lite.data.model.User
import com.ixsato.lite.databinding.ActivitySetupDoneBinding
import com.ixsato.lite.ui.auth.PasscodeActivity
import com.ixsato.lite.util.Preference
import com.ixsato.lite.util.PreferenceUtil

class DoneCreatingAccountActivity : CancellableSetupActivity() {
  private lateinit var binding: ActivitySetupDoneBinding

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ActivitySetupDoneBinding.inflate(layoutInflater)
    setContentView(binding.root)

    supportActionBar?.hide()

    binding.continueButton.setOnClickListener {
      // The route is decided on each tap from the active user, not from the user found at
      // creation.
      DataManager.getActiveUser(this) { user ->
        if (user.isElder) {
          startActivity(Intent(this, RequestPermissionsActivity::class.java))
        } else {
          passcodeResultLauncher.launch(
            PasscodeActivity.createIntent(
              context = this,
              mode = PasscodeActivity.Mode.CREATE_PASSCODE,
            ),
          )
        }
      }
    }

    // A null user from this lookup leaves the default button size.
    DataManager.findActiveOrRegisteringUser(this) {
      // If user is an elder then enlarge the continue button and its text
      if (it?.isElder == true) {
        // A copy of the current params keeps the constraints, and reassigning the copy applies the
        // new height.
        val params = ConstraintLayout.LayoutParams(
          binding.continueButton.layoutParams as ConstraintLayout.LayoutParams,
        )
        params.height = resources.getDimensionPixelSize(R.dimen.largeButtonHeight)
        binding.continueButton.setTextSize(
          TypedValue.COMPLEX_UNIT_PX,
          resources.getDimension(R.dimen.largeFontSize),
        )
        binding.continueButton.layoutParams = params
      }
    }
  }

  /*
  * Disable BACK button
  * */
  override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // Returning false without calling super skips the base handling for back presses, while
      // every other key still reaches super.
      return false
    }
    return super.onKeyDown(keyCode, event)
  }

  /**
   * Registered at construction time, before the activity starts, so the launcher is ready when the
   * continue button is tapped.
   */
  private val passcodeResultLauncher = registerForActivityResult(
    ActivityResultContracts.StartActivityForResult(),
  ) { result ->
    val isFingerprintSet: Boolean =
      PreferenceUtil.getBoolean(this, Preference.FINGERPRINT_AUTHENTICATION_ENABLED) == null
    // Results other than 8001 do nothing, leaving this screen in place.
    if (result.resultCode == 8001) {
      DataManager.getActiveUser(this) { user: User ->
        when {
          // Fingerprint is checked first, so an elder who meets that condition goes to fingerprint
          // setup before permissions.
          isFingerprintSet -> startActivity(Intent(this, FingerprintAuthActivity::class.java))
          user.isElder -> startActivity(Intent(this, RequestPermissionsActivity::class.java))
          else -> startActivity(Intent(this, AddPhotoActivity::class.java))
        }
      }
    }
  }
}
