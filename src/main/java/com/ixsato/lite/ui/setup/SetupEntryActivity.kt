package com.ixsato.lite.ui.setup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import com.ixsato.lite.AppApplication
import com.ixsato.lite.R
import com.ixsato.lite.data.DataManager
import com.ixsato.lite.data.model.UserRole
import com.ixsato.lite.databinding.ActivitySetupEntryBinding
import com.ixsato.lite.enums.BleActions
import com.ixsato.lite.server.ServerManager
import com.ixsato.lite.ui.IxsaToBaseActivity
import com.ixsato.lite.ui.RootActivity
import com.ixsato.lite.ui.auth.LoginActivity
import com.ixsato.lite.ui.auth.PasscodeActivity
import com.ixsato.lite.ui.onboarding.OnboardingActivity
import com.ixsato.lite.ui.settings.SettingsActivity
import com.ixsato.lite.util.isExemptFromBatteryOptimization
import com.ixsato.lite.util.Preference
import com.ixsato.lite.util.PreferenceUtil
import com.ixsato.lite.util.requestBatteryPermissions

class SetupEntryActivity: IxsaToBaseActivity() {

  private lateinit var binding: ActivitySetupEntryBinding // The binding for this activity's views.

  var hasOpenedOnboardingActivity: Boolean = false

  companion object {
    private const val TAG = "SetupEntryActivity"
    private const val FORCE_SHOW_SETUP = "force_show_setup"

    fun createIntent(context: Context, forceShowSetup: Boolean = false): Intent {
      val intent = Intent(context, SetupEntryActivity::class.java)
      intent.putExtra(FORCE_SHOW_SETUP, forceShowSetup)
      return intent
    }
  }

  private var forceShowSetup: Boolean = false

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    binding = ActivitySetupEntryBinding.inflate(layoutInflater)
    setContentView(binding.root)

    supportActionBar?.hide()

    // Start the BLE service.
    AppApplication.INSTANCE?.onStartCommand(BleActions.START_BLE_SERVICE)

    // Set up the initial state of the view.
    val intent = intent
    forceShowSetup = intent.getBooleanExtra(FORCE_SHOW_SETUP, false)

    // If there is state, restore it.
    if (savedInstanceState != null) {
      // A saved value takes precedence over the intent extra after recreation.
      if (savedInstanceState.containsKey(FORCE_SHOW_SETUP)) {
        forceShowSetup = savedInstanceState.getBoolean(FORCE_SHOW_SETUP)
      }
    }

    // Set up the elder button.
    binding.elderCardView.setOnClickListener {
      confirmResetAccount {
        DataManager.findOrCreateRegisteringUser(this, UserRole.ELDER) {
          startActivity(SelectCountryActivity.createIntent(this, false))
        }
      }
    }

    // Set up the caregiver button.
    binding.careGiverCardView.setOnClickListener {
      confirmResetAccount {
        DataManager.findOrCreateRegisteringUser(this, UserRole.CAREGIVER) {
          startActivity(SelectCountryActivity.createIntent(this, false))
        }
      }
    }

    // Set up the log in button.
    binding.logInCardView.setOnClickListener {
      confirmResetAccount {
        // A missing and an empty country code are treated the same: the user picks a country
        // before logging in.
        val lastLocationCountryCode = PreferenceUtil.getString(this, Preference.LAST_LOCATION_COUNTRY_CODE) ?: ""
        if (lastLocationCountryCode.isEmpty()) {
          selectCountryResultLauncher.launch(SelectCountryActivity.createIntent(this, true))
        } else {
          loginResultLauncher.launch(LoginActivity.createIntent(this))
        }
      }
    }

    // The done button is only shown when the setup is forced.
    binding.doneButton.visibility = if (forceShowSetup) View.VISIBLE else View.GONE

    // Set up the done button.
    binding.doneButton.setOnClickListener {
      DataManager.findActiveUser(this) {
        if (it != null) {
          startActivity(RootActivity.createIntent(this, true))
        }
      }
    }

    // Hide or show the settings button.
    DataManager.findActiveOrRegisteringUser(this) {
      binding.settingsButton.visibility = if (it != null) View.VISIBLE else View.GONE
    }

    // Set up the settings button.
    binding.settingsButton.setOnClickListener {
      DataManager.findActiveOrRegisteringUser(this) {
        if (it != null) {
          startActivity(SettingsActivity.createIntent(this, false))
        }
      }
    }

    checkBatteryPermissions()
  }

  private fun checkBatteryPermissions() {
    // Battery optimization is checked on every creation and the request is made only when the app
    // is not yet exempt.
    if (!isExemptFromBatteryOptimization()) {
      requestBatteryPermissions()
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    // Save the state.
    outState.putBoolean(FORCE_SHOW_SETUP, forceShowSetup)

    super.onSaveInstanceState(outState)
  }

  /**
   * This function is called when a user taps on an account type or log in
   * button. If they have already completed the setup, logged in or created an
   * account, show an "are you sure" alert to ensure they don't accidentally
   * log out.
   * @param completion A function which will be called once the account has
   * been reset.
   */
  private fun confirmResetAccount(completion: () -> Unit) {

    // If the user has not completed the setup, logged in or created an
    // account, reset the account with no prompt.
    val hasCompletedSetup = PreferenceUtil.getBoolean(this, Preference.HAS_COMPLETED_SETUP) == true
    val hasLoggedIn = PreferenceUtil.getBoolean(this, Preference.HAS_SUCCESSFULLY_LOGGED_IN) == true
    val hasCreatedAccount = PreferenceUtil.getBoolean(this, Preference.HAS_CREATED_ACCOUNT) == true
    // With none of these flags set there is nothing to lose, so the reset runs without a prompt.
    // Cancelling the dialog never calls completion.
    if (!hasCompletedSetup && !hasLoggedIn && !hasCreatedAccount) {
      resetAccount(completion)
    } else {
      AlertDialog.Builder(this)
          .setTitle(R.string.confirm_logout_title)
          .setMessage(R.string.confirm_logout_explanation)
          .setPositiveButton(R.string.yes_log_out) { _, _ ->
            resetAccount(completion)
          }
          .setNegativeButton(R.string.cancel) { _, _-> }
          .show()
    }
  }

  private fun resetAccount(completion: () -> Unit) {
    // Logs out on the server first, then clears preferences, including the setup and login flags.
    // Completion runs only from the data reset callback.
    ServerManager.fullLogout(this)
    PreferenceUtil.reset(this)
    DataManager.reset(this) {
      completion()
    }
  }

  override fun onResume() {
    super.onResume()

    // Show which role is currently active.
    DataManager.getActiveUser(this) {
      binding.elderActiveStatusImageView.visibility = if (it.isElder) View.VISIBLE else View.INVISIBLE
      binding.caregiverActiveStatusImageView.visibility = if (it.isCaregiver) View.VISIBLE else View.INVISIBLE
    }

    // Determine what the user needs to do at this point. They could have just
    // signed up, just logged in, or started an existing signup or login process.
    val hasCompletedOnboarding = PreferenceUtil.getBoolean(this, Preference.HAS_COMPLETED_ONBOARDING) == true
    val shouldCompleteOnboarding = !hasCompletedOnboarding

    val hasCreatedAccount = PreferenceUtil.getBoolean(this, Preference.HAS_CREATED_ACCOUNT) == true
    val shouldCreatePasscode = hasCreatedAccount
    val hasVerifiedPhoneNumber = PreferenceUtil.getBoolean(this, Preference.HAS_VERIFIED_PHONE_NUMBER) == true
    val shouldCreatePassword = hasVerifiedPhoneNumber
    val hasVerifiedEmail = PreferenceUtil.getBoolean(this, Preference.HAS_VERIFIED_EMAIL) == true
    val shouldEnterPhoneNumber = hasVerifiedEmail
    val sentEmailVerification = PreferenceUtil.getBoolean(this, Preference.SENT_EMAIL_VERIFICATION) == true
    val shouldVerifyEmail = sentEmailVerification && !hasVerifiedEmail

    val sentPhoneNumberVerification = PreferenceUtil.getBoolean(this, Preference.SENT_PHONE_NUMBER_VERIFICATION) == true
    val sentPhoneVerificationToken = PreferenceUtil.getString(this, Preference.PHONE_VERIFICATION_TOKEN) != null
    // Phone verification resumes only when the send flag is set and a verification token is
    // stored.
    val shouldVerifyPhone = sentPhoneNumberVerification && sentPhoneVerificationToken && !hasVerifiedPhoneNumber

    // The branches are checked in priority order and at most one step is launched per resume.
    // Pending email or phone verification comes first. After onboarding, the furthest step reached
    // wins: passcode (account created), then password (phone verified), then phone entry (email
    // verified).
    if (forceShowSetup) {
      // The setup is shown on purpose, so nothing is launched automatically.

    } else if (shouldVerifyEmail) {
      // Launch the email verification process.
      ignoredResultLauncher.launch(EmailVerificationActivity.createIntent(this))

    } else if (shouldVerifyPhone) {
      // Launch the phone number verification process.
      ignoredResultLauncher.launch(PhoneVerificationActivity.createIntent(this, false))

    } else if (shouldCompleteOnboarding) {
      // Keeps onResume from launching onboarding again within this instance, since resume runs
      // again when onboarding returns. The flag is not saved in the instance state, so a recreated
      // activity can launch it once more.
      if (!hasOpenedOnboardingActivity) {
        hasOpenedOnboardingActivity = true

        // Launch the onboarding flow.
        onboardingResultLauncher.launch(Intent(this, OnboardingActivity::class.java))
      }

    } else if (shouldCreatePasscode) {
      DataManager.getActiveUser(this) {
        if (it.isElder) {
          // Elders start the permissions flow.
          startActivity(Intent(this, RequestPermissionsActivity::class.java))
        } else {
          // Other users create a passcode.
          ignoredResultLauncher.launch(PasscodeActivity.createIntent(this, PasscodeActivity.Mode.CREATE_PASSCODE))
        }
      }

    } else if (shouldCreatePassword) {
      ignoredResultLauncher.launch(Intent(this, CreatePasswordActivity::class.java))

    } else if (shouldEnterPhoneNumber) {
      ignoredResultLauncher.launch(Intent(this, PhoneEntryActivity::class.java))
    }
  }

  override fun onPause() {
    super.onPause()
  }

  override fun onDestroy() {
    super.onDestroy()
  }

  override fun onBackPressed() {
    // In forced mode, back leaves only when an active user exists; otherwise it does nothing.
    if (forceShowSetup) {
      // Return to the home screen if there is an active user.
      DataManager.findActiveUser(this) {
        if (it != null) {
          startActivity(RootActivity.createIntent(this, true))
        }
      }
    } else {
      // Only allow going back once the setup has been completed.
      val hasCompletedSetup = PreferenceUtil.getBoolean(this, Preference.HAS_COMPLETED_SETUP) == true
      // Before setup is completed, back is swallowed so the user cannot leave the setup flow.
      if (hasCompletedSetup) {
        super.onBackPressed()
      }
    }
  }

  // ----- ACTIVITY RESULT LAUNCHERS:
  private val onboardingResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
    // Mark onboarding as complete whenever the onboarding activity returns.
    PreferenceUtil.put(this, Preference.HAS_COMPLETED_ONBOARDING, true)
  }
  /**
   * Launchers are registered as property initializers, which run at construction, before the
   * activity is started as registration requires. A cancelled country selection does not go on to
   * login.
   */
  private val selectCountryResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
    if (it.resultCode == RESULT_OK) {
      loginResultLauncher.launch(LoginActivity.createIntent(this))
    }
  }

  /**
   * Only a successful login records these flags and closes this screen with RESULT_OK. A cancelled
   * login leaves the user here.
   */
  private val loginResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
    if (it.resultCode == RESULT_OK) {
      PreferenceUtil.putBoolean(this, Preference.HAS_COMPLETED_ONBOARDING, true)
      PreferenceUtil.putBoolean(this, Preference.HAS_COMPLETED_SETUP, true)
      PreferenceUtil.putBoolean(this, Preference.HAS_SUCCESSFULLY_LOGGED_IN, true)

      setResult(RESULT_OK)
      finish()
    }
  }
}
