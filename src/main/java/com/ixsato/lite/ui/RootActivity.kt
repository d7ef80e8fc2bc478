/*
 * Routes the user to the right screen on every resume: setup, phone verification, passcode
 * creation or entry, the fingerprint offer, a pending invitation, a preloaded event, or the elder
 * or caregiver home. Routing flags come from intent extras or saved state in onCreate, are
 * replaced by onNewIntent, and are saved in onSaveInstanceState. onResume loads the active user
 * and picks the first matching branch of a when, so branch order sets priority. Result launchers
 * feed back into the flags, mainly avoidPasscode, so that the next resume does not prompt again in
 * a loop.
 */
package com.ixsato.lite.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.ixsato.lite.R
import com.ixsato.lite.billing.SubscriptionManager
import com.ixsato.lite.data.AppDatabase
import com.ixsato.lite.data.DataManager
import com.ixsato.lite.data.model.InvitationStatus
import com.ixsato.lite.data.model.User
import com.ixsato.lite.server.ServerManager
import com.ixsato.lite.server.ServerResponse
import com.ixsato.lite.ui.auth.PasscodeActivity
import com.ixsato.lite.ui.event.EventDetailActivity
import com.ixsato.lite.ui.event.EventsActivity
import com.ixsato.lite.ui.pairing.InviteReceivedActivity
import com.ixsato.lite.ui.setup.ElderChooseSetUpActivity
import com.ixsato.lite.ui.setup.FingerprintAuthActivity
import com.ixsato.lite.ui.setup.PhoneVerificationActivity
import com.ixsato.lite.ui.setup.SetupEntryActivity
import com.ixsato.lite.util.LoadingDialogUtil
import com.ixsato.lite.util.NavigationUtils
import com.ixsato.lite.util.PasscodeUtil
import com.ixsato.lite.util.Preference
import com.ixsato.lite.util.PreferenceUtil
import com.google.android.gms.common.GoogleApiAvailability

/**
 * Bundle and extra keys shared by createIntent, onCreate, onNewIntent and onSaveInstanceState; the
 * same key is used for each flag in all four places.
 */
private const val AVOID_PASSCODE = "avoid_passcode"
private const val FORCE_SHOW_SETUP = "force_show_setup"
private const val PRELOAD_EVENT_ID = "preload_event_id"
private const val INVITATION_RECEIVED = "invitation_received"
private const val REMOVED_FROM_CARE_GROUP = "removed_from_care_group"

/*
 * Root activity of the app, decides what to show user.
 */
class RootActivity : AppCompatActivity() {

    private var avoidPasscode = false // Set when setup or the passcode screen was left without success, to avoid prompting again in a loop
    private var forceShowSetup = false // If true will force the setup screen to be shown
    private var preloadEventId = 0L // If this is a notification when the app wasn't yet running then this is the corresponding eventId
    private var invitationReceived = false // Indicates whether user received an invitation
    private var removedFromCareGroup = false // Indicates user was removed from a CareGroup while the app was in the background

    /**
     * On success with setup forced and a login recorded, forceShowSetup is cleared so the next
     * onResume stops sending the user back to setup.
     */
    private val setupResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode != Activity.RESULT_OK) {
                avoidPasscode = true
            } else if (result.resultCode == Activity.RESULT_OK && forceShowSetup && PreferenceUtil.getBoolean(
                    this, Preference.HAS_SUCCESSFULLY_LOGGED_IN
                ) == true
            ) {
                forceShowSetup = false
            }
        }

    private val ignoredResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }

    /**
     * Setting avoidPasscode makes the next onResume skip the ENTER_PASSCODE branch and fall
     * through to EventsActivity instead of relaunching the passcode screen.
     */
    private val passcodeLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            // Result codes returned by the passcode screen when it was not passed
            if (result.resultCode == 8000 || result.resultCode == 8003) {
                avoidPasscode = true
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_root)
        GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(this)
        SubscriptionManager.loadSubscription(this)

        supportActionBar?.hide()

        // Saved state wins over the intent: when a bundle exists, Bundle.getBoolean returns false
        // for a missing key rather than null, so the intent extra is not read.
        avoidPasscode = savedInstanceState?.getBoolean(AVOID_PASSCODE)
            ?: intent.getBooleanExtra(AVOID_PASSCODE, false)
        forceShowSetup = savedInstanceState?.getBoolean(FORCE_SHOW_SETUP)
            ?: intent.getBooleanExtra(FORCE_SHOW_SETUP, false)
        preloadEventId = savedInstanceState?.getLong(PRELOAD_EVENT_ID)
            ?: intent.getLongExtra(PRELOAD_EVENT_ID, 0L)
        invitationReceived = savedInstanceState?.getBoolean(INVITATION_RECEIVED)
            ?: intent.getBooleanExtra(INVITATION_RECEIVED, false)
        removedFromCareGroup = savedInstanceState?.getBoolean(REMOVED_FROM_CARE_GROUP)
            ?: intent.getBooleanExtra(REMOVED_FROM_CARE_GROUP, false)

        lifecycleScope.launchWhenCreated {
            SubscriptionManager.getAllAvailableSubscriptions {
                it.size
            }
        }
    }

    /**
     * Overwrites every routing flag from the new intent, resetting any flag whose extra is absent;
     * onResume runs afterwards and routes with these values.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        avoidPasscode = intent?.getBooleanExtra(AVOID_PASSCODE, false) ?: false
        forceShowSetup = intent?.getBooleanExtra(FORCE_SHOW_SETUP, false) ?: false
        preloadEventId = intent?.getLongExtra(PRELOAD_EVENT_ID, 0L) ?: 0L
        invitationReceived = intent?.getBooleanExtra(INVITATION_RECEIVED, false) ?: false
        removedFromCareGroup = intent?.getBooleanExtra(REMOVED_FROM_CARE_GROUP, false) ?: false
    }

    /**
     * Saving all five flags keeps routing decisions, such as an avoided passcode, intact across
     * process death or recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(AVOID_PASSCODE, avoidPasscode)
        outState.putBoolean(FORCE_SHOW_SETUP, forceShowSetup)
        outState.putLong(PRELOAD_EVENT_ID, preloadEventId)
        outState.putBoolean(INVITATION_RECEIVED, invitationReceived)
        outState.putBoolean(REMOVED_FROM_CARE_GROUP, removedFromCareGroup)
        super.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        // Reading the version forces the database to open before routing.
        AppDatabase.getInstance(this).openHelper.readableDatabase.version
        val migrationResetPassword =
            PreferenceUtil.getBoolean(this, Preference.DB_MIGRATION_RESET_CREDENTIALS) == true

        val activeUserId = PreferenceUtil.getLong(this, Preference.ACTIVE_USER_ID)
        // An event id from a notification extra takes priority; otherwise one stored while the app
        // was in the background is used.
        if (preloadEventId == 0L) {
            preloadEventId = PreferenceUtil.getLong(this, Preference.EVENT_RECEIVED_WHILE_IN_BACKGROUND) ?: 0L
        }

        // Handles gms not installed or disabled
        GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(this)

        DataManager.findActiveUser(this) { user ->
            if (user != null) {
                ServerManager.registerDeviceToken(this, user)
            }

            // A null user always needs setup; a stored user needs it until setup completion has
            // been recorded.
            val needsSetupComplete =
                user == null || PreferenceUtil.getBoolean(this, Preference.HAS_COMPLETED_SETUP) != true
            val needsPasscode =
                user != null && user.isCaregiver && user.passcodeHash.isNullOrEmpty()
            val offerFingerprintUtil = user != null && user.isCaregiver && PreferenceUtil.getBoolean(this,
                Preference.HAS_OFFERED_FINGERPRINT_AUTH) != true
            val needsPhoneVerification = (PhoneVerificationActivity.phoneNumberNeedsVerification(user?.phone, this)
                    && PreferenceUtil.getBoolean(this, Preference.HAS_VERIFIED_PHONE_NUMBER) != true)

            // The first true branch wins. For example, a caregiver with preloadEventId 42 goes
            // straight to openEvent even if setup or phone verification is still pending, while an
            // elder with forceShowSetup skips the early elder branch and reaches setup.
            when {
                removedFromCareGroup -> {
                    // Cleared before resetting so the reset is not repeated on the next resume.
                    removedFromCareGroup = false
                    resetUser()
                }

                // Show the pending invitation
                invitationReceived -> {
                    openInvitation()
                }

                // Skip all of these checks if already logged into elder, unless setup is forced or the phone needs verification
                user?.isElder == true && !forceShowSetup && !needsPhoneVerification -> openNextElderActivity()

                user?.isCaregiver == true && preloadEventId > 0 -> {
                    openEvent()
                }

                // Check if phone number needs verification
                needsPhoneVerification -> {
                    ignoredResultLauncher.launch(
                        PhoneVerificationActivity.createIntent(
                            this, user?.isIncomplete == false
                        )
                    )
                }

                needsSetupComplete || forceShowSetup -> {
                    setupResultLauncher.launch(SetupEntryActivity.createIntent(this, forceShowSetup))
                }

                needsPasscode -> ignoredResultLauncher.launch(
                    PasscodeActivity.createIntent(
                        this, PasscodeActivity.Mode.CREATE_PASSCODE
                    )
                )

                offerFingerprintUtil -> {
                    ignoredResultLauncher.launch(
                        FingerprintAuthActivity.createIntent(this, true)
                    )
                }

                user?.isElder == true -> {
                    openNextElderActivity()
                }

                // Check if passcode needs to be prompted before showing caregiver screen
                !avoidPasscode && PasscodeUtil.hasExpired(this) -> {
                    passcodeLauncher.launch(
                        PasscodeActivity.createIntent(this, PasscodeActivity.Mode.ENTER_PASSCODE)
                    )
                }

                else -> {
                    startActivity(EventsActivity.createIntent(this))
                }
            }
        }
    }

    /**
     * Fetches the user, then the care group, and picks the elder home or the elder setup choice.
     * Only the care group response is checked for an expired token. If the home check fails and
     * the user is null, no activity is started.
     */
    private fun openNextElderActivity() {
        ServerManager.getActiveUser(this) { userResponse ->
            val user = userResponse.value

            ServerManager.getCareGroup(this) { careGroupResponse ->
                if (!isAuthTokenValid(careGroupResponse)) return@getCareGroup

                val careGroup = careGroupResponse.value
                if (NavigationUtils.shouldOpenToElderHome(user, careGroup, this)) {
                    startActivity(ElderHomeActivity.createIntent(this))
                } else if (user != null) {
                    startActivity(
                        ElderChooseSetUpActivity.createIntent(this, careGroup?.id ?: 0L, user)
                    )
                }
            }
        }
    }

    /**
     * A 401 logs out, clears preferences and local data, then relaunches setup once the data reset
     * completes; returning false tells the caller to stop handling the response.
     */
    private fun isAuthTokenValid(response: ServerResponse<*>): Boolean {
        if (response.code == 401) {
            ServerManager.fullLogout(this)
            PreferenceUtil.reset(this)
            DataManager.reset(this) {
                setupResultLauncher.launch(
                    SetupEntryActivity.createIntent(this, forceShowSetup)
                )
            }
            return false
        }

        return true
    }

    /**
     * Clears local data, then routes by whichever active or registering user remains: elders to
     * the elder flow, caregivers to the event list, and anyone else, including no user, to setup.
     */
    private fun resetUser() {
        fun goToNextActivity(dataUser: User?) {
            if (dataUser?.isElder == true) {
                openNextElderActivity()
            } else if (dataUser?.isCaregiver == true) {
                startActivity(EventsActivity.createIntent(this))
            } else {
                startActivity(
                    SetupEntryActivity.createIntent(this)
                )
            }
        }

        DataManager.reset(this, false) {
            DataManager.findActiveOrRegisteringUser(this) { dataUser ->
                goToNextActivity(dataUser)
            }
        }
    }

    /**
     * Opens the event's detail screen only if the id appears in the fetched list; otherwise,
     * including a failed fetch with no value, it shows the event list.
     */
    private fun openEvent() {
        val loadingDialog = LoadingDialogUtil.show(this)
        ServerManager.getEvents(this) { response ->
            LoadingDialogUtil.dismiss(this, loadingDialog)
            val events = response.value
            val event = events?.firstOrNull { it.id == preloadEventId }
            when {
                event != null -> startActivity(
                    EventDetailActivity.createIntent(this, preloadEventId)
                )
                else -> startActivity(EventsActivity.createIntent(this))
            }
            // Both the stored id and the field are cleared after routing, so a later resume does
            // not reopen the same event.
            PreferenceUtil.putLong(this, Preference.EVENT_RECEIVED_WHILE_IN_BACKGROUND, null)
            preloadEventId = 0
        }
    }

    /**
     * Only the first pending invitation is opened; on failure or an empty list nothing is started.
     */
    private fun openInvitation() {
        val loadingDialog = LoadingDialogUtil.show(this)
        ServerManager.getReceivedInvitations(
            this, arrayOf(InvitationStatus.PENDING)
        ) { response ->
            LoadingDialogUtil.dismiss(this, loadingDialog)
            if (response.isSuccessful) {
                response.value?.firstOrNull()?.let { invitation ->
                    startActivity(InviteReceivedActivity.createIntent(this, invitation.id, true))
                }
            }
        }

        // Cleared right after the request is sent, not in its callback, so a resume before the
        // response does not start a second request.
        invitationReceived = false
    }


    companion object {
        /**
         * Every flag is written as an extra even when it is false, so onNewIntent always replaces
         * the old state. CLEAR_TOP removes activities above an existing RootActivity in the task.
         */
        fun createIntent(
            context: Context,
            avoidPasscode: Boolean = false,
            forceShowSetup: Boolean = false,
            preloadEventId: Long = 0L,
            invitationReceived: Boolean = false,
            removedFromCareGroup: Boolean = false
        ) =
            Intent(context, RootActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                putExtra(AVOID_PASSCODE, avoidPasscode)
                putExtra(FORCE_SHOW_SETUP, forceShowSetup)
                putExtra(PRELOAD_EVENT_ID, preloadEventId)
                putExtra(INVITATION_RECEIVED, invitationReceived)
                putExtra(REMOVED_FROM_CARE_GROUP, removedFromCareGroup)
            }
    }

}
