/*
 * Final setup screen whose continue button sends the user on. It goes to lock pairing when the
 * Kwikset-setup preference is true, and to the root screen when the launching intent asked to
 * return home. Otherwise elders go to permission requests and other users go to passcode creation.
 * The return-home choice comes in through the extra set by createIntent and is kept across
 * recreation through saved state. Passcode creation reports back to passcodeResultLauncher, which
 * on result code 8001 picks the fingerprint, permissions or photo screen.
 */
package com.ixsato.lite.ui.setup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixsato.lite.AppApplication
import com.ixsato.lite.R
import com.ixsato.lite.data.DataManager
import com.ixsato.lite.data.model.User
import com.ixsato.lite.databinding.ActivitySetupDoneBinding
import com.ixsato.lite.ui.RootActivity
import com.ixsato.lite.ui.auth.PasscodeActivity
import com.ixsato.lite.ui.pairing.KwiksetPairingActivity
import com.ixsato.lite.util.Preference
import com.ixsato.lite.util.PreferenceUtil

/**
 * Screen shown when setup is done.
 */
class DoneActivity : CancellableSetupActivity() {

  /**
   * Chooses the root-screen route in the continue handler when the preference for Kwikset setup is
   * not true.
   */
  private var returnHomeWhenDone = false

  private lateinit var binding: ActivitySetupDoneBinding

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ActivitySetupDoneBinding.inflate(layoutInflater)
    setContentView(binding.root)

    // Written on every creation, including recreation after a configuration change.
    PreferenceUtil.putBoolean(this, Preference.WAITING_FOR_MONITOR_CONNECTION, true)

    AppApplication.isSettingUpBle = false
    supportActionBar?.hide()

    // A saved bundle wins over the intent. Bundle.getBoolean returns false for a missing key, so a
    // non-null bundle without the key yields false, not the extra.
    returnHomeWhenDone = savedInstanceState?.getBoolean(KEY_RETURN_HOME_WHEN_DONE)
      ?: intent.getBooleanExtra(KEY_RETURN_HOME_WHEN_DONE, false)

    binding.continueButton.setOnClickListener {
      if (PreferenceUtil.getBoolean(this, Preference.IS_SETTING_UP_KWIKSET) == true) {
        DataManager.getActiveUser(this) { user ->
          val kwiksetPairingIntent = KwiksetPairingActivity.createIntent(
            context = this,
            careGroupId = user.careGroupId ?: 0L,
            token = user.authToken ?: "",
          )
          // Clearing the task before starting pairing leaves no setup screens behind it on the
          // back stack.
          finishAffinity()
          startActivity(kwiksetPairingIntent)
        }
      } else if (returnHomeWhenDone) {
        val intent = RootActivity.createIntent(this)
        finishAffinity()
        startActivity(intent)
        finish()
      } else {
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
    }

    // The lookup may find no user (null), and then the button keeps its default size.
    DataManager.findActiveOrRegisteringUser(this) {
      // If user is an elder then enlarge the continue button and its text
      if (it?.isElder == true) {
        // Copying the existing ConstraintLayout params keeps the button's constraints, so only the
        // height changes.
        val params = ConstraintLayout.LayoutParams(
          binding.continueButton.layoutParams as ConstraintLayout.LayoutParams,
        )
        params.height = resources.getDimensionPixelSize(R.dimen.largeButtonHeight)
        // COMPLEX_UNIT_PX is used because getDimension already returns pixels, and a scaled unit
        // would convert the value a second time.
        binding.continueButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.largeFontSize))
        binding.continueButton.layoutParams = params
      }
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    outState.putBoolean(KEY_RETURN_HOME_WHEN_DONE, returnHomeWhenDone)
    super.onSaveInstanceState(outState)
  }

  /**
   * Registered as a property initializer so registration happens before the activity is started,
   * as the Activity Result API requires.
   */
  private val passcodeResultLauncher = registerForActivityResult(
    ActivityResultContracts.StartActivityForResult(),
  ) { result ->
    val isFingerprintSet: Boolean =
      PreferenceUtil.getBoolean(this, Preference.FINGERPRINT_AUTHENTICATION_ENABLED) == null
    // Only result code 8001 moves on. Any other result leaves the user on this screen.
    if (result.resultCode == 8001) {
      DataManager.getActiveUser(this) { user: User ->
        when {
          isFingerprintSet -> startActivity(Intent(this, FingerprintAuthActivity::class.java))
          user.isElder -> startActivity(Intent(this, RequestPermissionsActivity::class.java))
          else -> startActivity(Intent(this, AddPhotoActivity::class.java))
        }
      }
    }
  }

  companion object {
    /**
     * The same key names both the intent extra and the saved-state entry.
     */
    private const val KEY_RETURN_HOME_WHEN_DONE = "return_home_when_done"

    fun createIntent(context: Context, returnHomeWhenDone: Boolean = false): Intent =
      Intent(context, DoneActivity::class.java)
        .putExtra(KEY_RETURN_HOME_WHEN_DONE, returnHomeWhenDone)
  }
}
