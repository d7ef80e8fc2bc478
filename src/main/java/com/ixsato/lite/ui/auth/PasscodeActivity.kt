/*
 * Runs a four-digit passcode keypad that unlocks the app for the active user, creates a passcode
 * or changes one, with an optional biometric prompt on the unlock screen. A Mode value drives
 * everything: digit presses fill passcode or confirmationPasscode, the fourth digit calls
 * submitPasscode, which either advances the mode or checks the digits through validatePasscode,
 * and success goes through passcodeSuccessful to set a numeric result and finish. Failures and
 * some back presses go through reset, which clears both digit lists and steps the mode back. The
 * mode and both lists survive recreation through the saved instance state, which loadState reads
 * before the views are built.
 */
package com.ixsato.lite.ui.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.biometric.BiometricPrompt
import com.ixsato.lite.R
import com.ixsato.lite.data.DataManager
import com.ixsato.lite.databinding.ActivityPasscodeBinding
import com.ixsato.lite.server.ServerManager
import com.ixsato.lite.ui.IxsaToBaseActivity
import com.ixsato.lite.util.HashUtil
import com.ixsato.lite.util.PasscodeUtil
import com.ixsato.lite.util.Preference
import com.ixsato.lite.util.PreferenceUtil
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Screen is chosen by the mode string passed through createIntent; when no mode extra is given it
 * starts in ENTER_PASSCODE.
 */
class PasscodeActivity : IxsaToBaseActivity() {
    /**
     * Each value string is written to the intent extra and the saved state and looked up again by
     * equality, so the strings must stay distinct.
     */
    enum class Mode(val value: String) {
        ENTER_PASSCODE("enter"),
        CREATE_PASSCODE("show"),
        CREATE_PASSCODE_CONFIRM("create_confirmation"),
        CHANGE_PASSCODE("change"),
        CHANGE_PASSCODE_NEW("change_new"),
        CHANGE_PASSCODE_NEW_CONFIRM("change_new_confirm");

        /**
         * Confirmation modes type into confirmationPasscode and validate by comparing it with
         * passcode; all other modes type into passcode.
         */
        fun isConfirmation(): Boolean {
            return setOf(Mode.CREATE_PASSCODE_CONFIRM, Mode.CHANGE_PASSCODE_NEW_CONFIRM).contains(this)
        }

        /**
         * validatePasscode treats these modes as valid without comparing anything.
         */
        fun isUnconfirmable(): Boolean {
            return setOf(
                Mode.CREATE_PASSCODE,
                Mode.CHANGE_PASSCODE_NEW
            ).contains(this)
        }

        /**
         * Same two members as isConfirmation. passcodeSuccessful uses this to decide whether the
         * new hash must be uploaded before finishing.
         */
        fun isNewPasscode(): Boolean {
            return setOf(
                Mode.CREATE_PASSCODE_CONFIRM,
                Mode.CHANGE_PASSCODE_NEW_CONFIRM
            ).contains(this)
        }
    }

    companion object {
        /**
         * Stores only the mode's string value. loadState maps it back and throws
         * IllegalStateException for an unknown string.
         */
        fun createIntent(context: Context, mode: Mode): Intent {
            val intent = Intent(context, PasscodeActivity::class.java)
            intent.putExtra(MODE, mode.value)
            return intent
        }

        private const val MODE = "mode"
        private const val PASSCODE = "passcode"
        private const val CONFIRMATION_PASSCODE = "confirmation_passcode"
    }

    private lateinit var binding: ActivityPasscodeBinding

    /**
     * Receives the result of the login screen opened from the forgot-passcode dialog. On RESULT_OK
     * the user must choose a fresh passcode, so both lists are cleared and the screen is rebuilt
     * in CREATE_PASSCODE. The 8003 result set here is replaced by the later setResult in
     * passcodeSuccessful if the new passcode is saved.
     */
    private val passcodeResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            setResult(8003)
            mode = Mode.CREATE_PASSCODE
            passcode.clear()
            confirmationPasscode.clear()
            setupViews()
            updateViews(animate = false)
        }
    }

    /**
     * Reassigned by submitPasscode, reset, loadState and the forgot-passcode paths. setupViews and
     * updateViews must run after a change for the titles and indicators to match.
     */
    private var mode = Mode.ENTER_PASSCODE

    /**
     * Digits in entry order, at most four each. After CHANGE_PASSCODE succeeds, passcode is reused
     * for the new passcode.
     */
    private var passcode = arrayListOf<Int>()
    private var confirmationPasscode = arrayListOf<Int>()

    /**
     * Created lazily on the first resume that needs it and then reused for later prompts.
     */
    private var biometricPrompt: BiometricPrompt? = null
    /**
     * Biometric callbacks run on this thread, so they post back to the main looper before touching
     * the UI. It is shut down in onDestroy.
     */
    private val biometricExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Concatenates the digits before hashing, e.g. [1, 2, 3, 4] is hashed as "1234". It is
     * compared with the stored user hash, or uploaded as the new hash.
     */
    private val passcodeHash: String
        get() = HashUtil.md5(passcode.joinToString(separator = "") { it.toString() }) ?: ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityPasscodeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()

        loadState(savedInstanceState)
        setupViews()
        updateViews()
    }

    /**
     * Unlocking finishes at once while PasscodeUtil reports that the last entry has not expired.
     * Otherwise, if the fingerprint preference is on, it shows the biometric prompt for the active
     * user.
     */
    override fun onResume() {
        super.onResume()

        // Only the unlock mode may be skipped; create and change flows always stay open.
        if (mode == Mode.ENTER_PASSCODE && !PasscodeUtil.hasExpired(this)) {
            finish()
            return
        }

        val isFingerprintEnabled = PreferenceUtil.getBoolean(this, Preference.FINGERPRINT_AUTHENTICATION_ENABLED) ?: false
        DataManager.getActiveUser(this) { user ->
            if (isFingerprintEnabled && mode == Mode.ENTER_PASSCODE) {
                if (biometricPrompt == null) {
                    biometricPrompt = BiometricPrompt(this, biometricExecutor, object : BiometricPrompt.AuthenticationCallback() {
                        override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                            super.onAuthenticationError(errorCode, errString)

                            // Missing hardware turns the fingerprint preference off, so later
                            // resumes skip the prompt. Having no enrolled biometrics or cancelling
                            // stays silent. Any other error is shown in a dialog, and the keypad
                            // remains usable in every case.
                            val isHardwareNotPresent = (errorCode == BiometricPrompt.ERROR_HW_NOT_PRESENT)
                            val isNoBiometricsEnrolled = (errorCode == BiometricPrompt.ERROR_NO_BIOMETRICS)
                            val isCanceled = (errorCode == BiometricPrompt.ERROR_CANCELED || errorCode == BiometricPrompt.ERROR_USER_CANCELED || errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON)

                            val activity = this@PasscodeActivity
                            Handler(Looper.getMainLooper()).post {
                                if (isHardwareNotPresent) {
                                    PreferenceUtil.putBoolean(activity, Preference.FINGERPRINT_AUTHENTICATION_ENABLED, false)
                                }
                                else if (!isNoBiometricsEnrolled && !isCanceled) {
                                    AlertDialog.Builder(activity)
                                        .setTitle(R.string.fingerprint_auth_error)
                                        .setMessage(errString)
                                        .setPositiveButton(R.string.ok) { _, _ -> }
                                        .show()
                                }
                            }
                        }

                        override fun onAuthenticationFailed() {
                            super.onAuthenticationFailed()
                        }

                        // A biometric success is handled like a correct passcode in
                        // ENTER_PASSCODE: it records the entry time, sets result 8000 and
                        // finishes.
                        override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                            super.onAuthenticationSucceeded(result)

                            val activity = this@PasscodeActivity
                            Handler(Looper.getMainLooper()).post {
                                activity.passcodeSuccessful()
                            }
                        }
                    })
                }

                val promptInfo = BiometricPrompt.PromptInfo.Builder()
                    .setTitle(getString(R.string.sign_in))
                    .setSubtitle("${user.fullName} (${user.email})")
                    .setDescription(getString(R.string.confirm_fingerprint_to_sign_in))
                    .setNegativeButtonText(getString(R.string.cancel))
                    .build()
                biometricPrompt?.authenticate(promptInfo)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(MODE, mode.value)
        outState.putIntegerArrayList(PASSCODE, passcode)
        outState.putIntegerArrayList(CONFIRMATION_PASSCODE, confirmationPasscode)
        super.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        biometricExecutor.shutdown()
        super.onDestroy()
    }

    /**
     * The confirm and new-passcode steps step back one stage through reset; CHANGE_PASSCODE_NEW
     * returns to CHANGE_PASSCODE. Change mode closes normally, while unlock and create ignore
     * back.
     */
    override fun onBackPressed() {
        when (mode) {
            Mode.CREATE_PASSCODE_CONFIRM,
            Mode.CHANGE_PASSCODE_NEW,
            Mode.CHANGE_PASSCODE_NEW_CONFIRM -> {
                reset()
            }
            Mode.CHANGE_PASSCODE -> super.onBackPressed()
            else -> {
                // Don't allow closing the basic passcode screens.
            }
        }
    }

    /**
     * A saved mode wins over the intent extra, which is read only on a fresh start. A restored
     * list replaces the field object rather than being copied into it.
     */
    private fun loadState(savedInstanceState: Bundle?) {
        savedInstanceState?.getString(MODE)?.let {
            // first throws NoSuchElementException if the saved string matches no mode.
            mode = Mode.values().first { mode -> mode.value == it }
        }

        if (savedInstanceState == null && intent.hasExtra(MODE)) {
            val mode = Mode.values().find { it.value == intent.getStringExtra(MODE) }
            this.mode = mode ?: throw IllegalStateException("Invalid mode: ${intent.getStringExtra(MODE)}")
        }

        savedInstanceState?.getIntegerArrayList(PASSCODE)?.let {
            passcode = it
        }

        savedInstanceState?.getIntegerArrayList(CONFIRMATION_PASSCODE)?.let {
            confirmationPasscode = it
        }
    }

    /**
     * Can be called again after the mode changes; each call replaces the click listeners instead
     * of adding more.
     */
    private fun setupViews() {
        binding.errorTextView.visibility = View.INVISIBLE
        binding.titleTextView.text = when (mode) {
            Mode.CREATE_PASSCODE_CONFIRM,
            Mode.CREATE_PASSCODE -> getString(R.string.create_passcode)
            Mode.ENTER_PASSCODE -> getString(R.string.app_name)
            else -> getString(R.string.change_passcode)
        }

        binding.forgotPasscodeButton.visibility = if (mode == Mode.ENTER_PASSCODE) View.VISIBLE else View.GONE
        binding.forgotPasscodeButton.setOnClickListener {
            // With an active session the user only confirms and goes straight to creating a new
            // passcode. Otherwise the login screen is launched, and its result is handled by
            // passcodeResultLauncher.
            DataManager.getActiveUser(this) { user ->
                if (user.isSessionActive()) {
                    AlertDialog.Builder(this)
                        .setTitle(R.string.reset_passcode_logged_in_title)
                        .setMessage(R.string.reset_passcode_logged_in_description)
                        .setPositiveButton(R.string.ok) { _, _ ->
                            mode = Mode.CREATE_PASSCODE
                            passcode.clear()
                            confirmationPasscode.clear()
                            setupViews()
                            updateViews(animate = false)
                        }
                        .show()
                } else {
                    AlertDialog.Builder(this)
                        .setTitle(R.string.forgot_passcode)
                        .setMessage(R.string.reset_passcode_explanation)
                        .setPositiveButton(R.string.ok) { _, _ ->
                            passcodeResultLauncher.launch(LoginActivity.createIntent(this, true))
                        }
                        .setNegativeButton(R.string.cancel) { _, _ -> }
                        .show()
                }
            }
        }

        binding.numberButton1.setOnClickListener { numberSelected(1) }
        binding.numberButton2.setOnClickListener { numberSelected(2) }
        binding.numberButton3.setOnClickListener { numberSelected(3) }
        binding.numberButton4.setOnClickListener { numberSelected(4) }
        binding.numberButton5.setOnClickListener { numberSelected(5) }
        binding.numberButton6.setOnClickListener { numberSelected(6) }
        binding.numberButton7.setOnClickListener { numberSelected(7) }
        binding.numberButton8.setOnClickListener { numberSelected(8) }
        binding.numberButton9.setOnClickListener { numberSelected(9) }
        binding.numberButton0.setOnClickListener { numberSelected(0) }
        binding.backspaceButton.setOnClickListener {
            // Deletes from the same list that numberSelected fills for the current mode; an empty
            // list is left as is.
            val passcodeArray = if (mode.isConfirmation()) confirmationPasscode else passcode
            if (passcodeArray.isNotEmpty()) {
                passcodeArray.removeAt(passcodeArray.lastIndex)
            }
            binding.errorTextView.visibility = View.INVISIBLE
            updateViews(animate = false)
        }
    }

    /**
     * Ignores digits beyond four. The fourth digit is drawn without fading, because submitPasscode
     * runs right after it and may switch the screen, e.g. the sequence 5, 2, 8, 1 submits on the
     * 1.
     */
    private fun numberSelected(number: Int) {
        val passcodeArray = if (mode.isConfirmation()) confirmationPasscode else passcode

        if (passcodeArray.size < 4) {
            passcodeArray.add(number)
        }

        updateViews(animate = passcodeArray.size != 4)

        if (passcodeArray.size == 4) {
            submitPasscode()
        }
    }

    /**
     * Indicator i is visible when at least i+1 digits are entered. Only the newest one fades in
     * when animating: with two digits, indicators 1 and 2 show, indicator 2 fades from 0 to 1 and
     * the rest are set to 1 at once. With no digits, indicator 1 is chosen as the last view but
     * stays invisible.
     */
    private fun updateViews(animate: Boolean = true) {
        binding.subtitleTextView.text = when (mode) {
            Mode.CREATE_PASSCODE_CONFIRM -> getString(R.string.enter_screen_passcode_confirmation)
            Mode.CHANGE_PASSCODE_NEW -> getString(R.string.enter_new_passcode)
            Mode.CHANGE_PASSCODE_NEW_CONFIRM -> getString(R.string.enter_new_passcode_confirmation)
            Mode.CHANGE_PASSCODE -> getString(R.string.enter_old_passcode)
            Mode.ENTER_PASSCODE -> getString(R.string.enter_your_passcode)
            Mode.CREATE_PASSCODE -> getString(R.string.enter_screen_passcode)
        }

        // Hides any error, so validatePasscode must set its error text after reset, which calls
        // this method.
        binding.errorTextView.visibility = View.INVISIBLE

        val passcodeArray = if (mode.isConfirmation()) confirmationPasscode else passcode

        val views = listOf(
            binding.passcodeIndicatorImageView1,
            binding.passcodeIndicatorImageView2,
            binding.passcodeIndicatorImageView3,
            binding.passcodeIndicatorImageView4
        )

        views.forEach {
            it.alpha = 0f
        }

        views.forEachIndexed { index, view ->
            view.visibility = if (passcodeArray.size > index) View.VISIBLE else View.INVISIBLE
        }

        val lastNumberView = views[Math.max(0, passcodeArray.size - 1)]

        if (animate) {
            lastNumberView.animate()
                .alpha(1f)
                .setDuration(250)
                .setListener(null)
        } else {
            lastNumberView.alpha = 1f
        }

        (views - lastNumberView).forEach {
            it.alpha = 1f
        }
    }

    /**
     * Runs only once the active list holds four digits. Create and change-new steps just move to
     * their confirm mode, keeping passcode and starting an empty confirmation list.
     */
    private fun submitPasscode() {
        when (mode) {
            Mode.ENTER_PASSCODE -> {
                validatePasscode { originalPasscodeValid ->
                    if (originalPasscodeValid) {
                        passcodeSuccessful()
                    }
                }
            }
            Mode.CREATE_PASSCODE -> {
                mode = Mode.CREATE_PASSCODE_CONFIRM
                updateViews(animate = false)
            }
            Mode.CREATE_PASSCODE_CONFIRM -> {
                validatePasscode { newPasscodeValid ->
                    if (newPasscodeValid) {
                        passcodeSuccessful()
                    }
                }
            }
            Mode.CHANGE_PASSCODE -> {
                // After the old passcode matches, passcode is cleared so that it can receive the
                // new one.
                validatePasscode { originalPasscodeValid ->
                    if (originalPasscodeValid) {
                        passcode.clear()
                        mode = Mode.CHANGE_PASSCODE_NEW
                        updateViews()
                    }
                }
            }
            Mode.CHANGE_PASSCODE_NEW -> {
                mode = Mode.CHANGE_PASSCODE_NEW_CONFIRM
                updateViews()
            }
            Mode.CHANGE_PASSCODE_NEW_CONFIRM -> {
                validatePasscode { newPasscodeValid ->
                    if (newPasscodeValid) {
                        passcodeSuccessful()
                    }
                }
            }
        }
    }

    /**
     * Fetches the active user asynchronously, so the result arrives through completion. Confirm
     * modes compare the two digit lists; other checked modes compare passcodeHash with the user's
     * stored hash. On a mismatch it resets first and then shows an error, and completion still
     * runs with false.
     */
    private fun validatePasscode(completion: (Boolean) -> Unit) {
        DataManager.getActiveUser(this) { user ->
            val isValid = if (mode.isUnconfirmable()) true else
                if (mode.isConfirmation()) { passcode == confirmationPasscode } else {
                    passcodeHash == user.passcodeHash
                }

            if (!isValid) {
                // reset() leaves the confirmation mode, so remember it first
                val wasConfirmation = mode.isConfirmation()
                reset()
                if (wasConfirmation) {
                    binding.errorTextView.text = getString(R.string.passcode_does_not_match)
                    binding.errorTextView.visibility = View.VISIBLE
                } else {
                    binding.errorTextView.text = getString(R.string.wrong_passcode)
                    binding.errorTextView.visibility = View.VISIBLE
                }
            }
            completion(isValid)
        }
    }

    /**
     * New passcodes are saved on the server as the passcode_hash field and finish only after a
     * successful response; on failure reset clears the digits and an error dialog is shown. Unlock
     * and change-old success finish at once, and only the unlock mode records the entry time.
     */
    private fun passcodeSuccessful() {
        if (mode.isNewPasscode()) {
            DataManager.getActiveUser(this) { user ->
                user.passcodeHash = passcodeHash
                ServerManager.updateUser(this, user, arrayOf("passcode_hash")) { response ->
                    if (response.isSuccessful) {
                        setResult(determineSuccessfulResult())
                        finish()
                    } else {
                        reset()
                        AlertDialog.Builder(this)
                            .setTitle(R.string.saving_passcode_failed)
                            .setMessage(response.error?.toPresentableMessage(this) ?: getString(R.string.network_connectivity_problem_explanation))
                            .setPositiveButton(R.string.ok) { _, _ -> }
                            .setNeutralButton(R.string.try_again) { _, _ ->
                                passcodeSuccessful()
                            }
                            .show()
                    }
                }
            }
        } else {
            if (mode == Mode.ENTER_PASSCODE) {
                PreferenceUtil.putLong(this, Preference.PASSCODE_ENTERED_TIMESTAMP, System.currentTimeMillis())
            }

            setResult(determineSuccessfulResult())
            finish()
        }
    }

    /**
     * Clears both lists and maps each mode to its earlier stage. ENTER_PASSCODE, CREATE_PASSCODE
     * and CHANGE_PASSCODE stay where they are, since the else branch covers only the first two and
     * CHANGE_PASSCODE maps to itself.
     */
    private fun reset() {
        passcode.clear()
        confirmationPasscode.clear()

        mode = when (mode) {
            Mode.CREATE_PASSCODE_CONFIRM -> Mode.CREATE_PASSCODE
            Mode.CHANGE_PASSCODE_NEW -> Mode.CHANGE_PASSCODE
            Mode.CHANGE_PASSCODE_NEW_CONFIRM -> Mode.CHANGE_PASSCODE_NEW
            Mode.CHANGE_PASSCODE -> Mode.CHANGE_PASSCODE
            else -> Mode.ENTER_PASSCODE
        }

        updateViews(animate = false)
    }

    /**
     * Maps the mode at completion to the result code: 8001 for the create modes, 8000 for unlock
     * and 8002 for every change mode.
     */
    private fun determineSuccessfulResult(): Int {
        return when (mode) {
            Mode.CREATE_PASSCODE_CONFIRM,
            Mode.CREATE_PASSCODE -> 8001
            Mode.ENTER_PASSCODE -> 8000
            else -> 8002
        }
    }
}
