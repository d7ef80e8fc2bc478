/*
 * Runs the elder user's home screen, which shows care-group, monitoring-subscription, pendant and
 * door-lock panels plus a help button. onCreate starts BLE and beacon monitoring, registers local
 * broadcast receivers and asks for the unused-app-restrictions status; that result leads to the
 * permission check and then to starting the location service. onResume fetches the active user and
 * care group from ServerManager to fill the panels and to choose the normal layout, the incomplete
 * layout or a redirect to set-up. Pending invitations load first from DataManager and then from
 * the server. careGroupId, set when the care group is displayed, feeds the pendant buttons, and
 * any 401 response leads to a forced logout.
 */
package com.ixsato.lite.ui

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.content.PackageManagerCompat
import androidx.core.content.UnusedAppRestrictionsConstants
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.view.isInvisible
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ixsato.lite.AppApplication
import com.ixsato.lite.R
import com.ixsato.lite.billing.SubscriptionStatus
import com.ixsato.lite.data.DataManager
import com.ixsato.lite.data.model.CareGroup
import com.ixsato.lite.data.model.EventType
import com.ixsato.lite.data.model.Invitation
import com.ixsato.lite.data.model.InvitationStatus
import com.ixsato.lite.data.model.User
import com.ixsato.lite.databinding.ActivityElderHomeBinding
import com.ixsato.lite.enums.BleActions
import com.ixsato.lite.enums.DeviceTypes
import com.ixsato.lite.server.ServerManager
import com.ixsato.lite.server.ServerResponse
import com.ixsato.lite.service.BleService
import com.ixsato.lite.service.FusedLocationService
import com.ixsato.lite.service.NotificationService
import com.ixsato.lite.ui.caregroup.CareGroupMembersActivity
import com.ixsato.lite.ui.enrollment.MonitoringEnrollmentActivity
import com.ixsato.lite.ui.enrollment.SubscriptionActiveActivity
import com.ixsato.lite.ui.help.HelpCallActivatedActivity
import com.ixsato.lite.ui.pairing.InviteActivity
import com.ixsato.lite.ui.pairing.InviteReceivedActivity
import com.ixsato.lite.ui.pairing.TrelawearPairingActivity
import com.ixsato.lite.ui.settings.SettingsActivity
import com.ixsato.lite.ui.setup.ChooseAccessoryActivity
import com.ixsato.lite.ui.setup.ElderChooseSetUpActivity
import com.ixsato.lite.ui.setup.RequestPermissionsActivity
import com.ixsato.lite.util.Analytics
import com.ixsato.lite.util.LocationUtils
import com.ixsato.lite.util.NetworkConnectivityUtil
import com.ixsato.lite.util.PermissionUtil
import com.ixsato.lite.util.Preference
import com.ixsato.lite.util.PreferenceUtil
import com.ixsato.lite.util.gone
import com.ixsato.lite.util.isExemptFromBatteryOptimization
import com.ixsato.lite.util.openLocationPermissionSettings
import com.ixsato.lite.util.showLocationPermissionDeniedAlertDialog
import com.ixsato.lite.util.visible
import com.polidea.rxandroidble3.RxBleConnection
import com.polidea.rxandroidble3.RxBleDevice
import java.util.concurrent.TimeUnit

/**
 * Relies on inherited members (baseProgressBar, shouldEnableShakeToLock, ignoredResultLauncher)
 * that are set or used below but not declared here.
 */
class ElderHomeActivity : IxsaToBaseActivity() {

    companion object {
        fun createIntent(context: Context): Intent =
            Intent(context, ElderHomeActivity::class.java).apply {
                // FLAG_ACTIVITY_CLEAR_TOP closes any activities stacked above an existing instance
                // of this screen in the task, rather than stacking another copy on top of them.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
    }

    private lateinit var binding: ActivityElderHomeBinding
    /**
     * True only between onStart and onStop. updatePendantsLayout returns early while it is false,
     * so server callbacks that arrive late do not redraw the pendant panel of a stopped screen.
     */
    private var isRunning = false
    /**
     * Set from the loaded care group in displayData. It stays 0 until a care group has loaded, so
     * pendant taps made before that pass 0 to the pairing and accessory screens.
     */
    private var careGroupId: Long = 0
    /**
     * Guards the redirect to the set-up screen in updateMainUI so that overlapping callbacks start
     * it only once. It is cleared in onPause.
     */
    private var isOpeningSetUpScreen = false
    /**
     * Set by the first pendant status method that shows the background-location prompt, so the
     * prompt appears at most once per activity instance.
     */
    private var isShowingBackgroundPrompt = false
    /**
     * Handle returned by the listener registered in onStart and passed back in onStop to stop
     * listening.
     */
    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    /**
     * Last known network state, restored from saved state or the launching intent. The network
     * callback compares against it to detect a reconnection.
     */
    private var isNetworkAvailable = true
    /**
     * Mirrors the last subscription flag passed to updateSubscriptionStatus.
     */
    private var isMonitoringActive = false
    /**
     * Holds the pending 5-second long-press callback of the pendant button, so that lifting the
     * finger can cancel it with removeCallbacksAndMessages.
     */
    private val bleHandler = Handler()
    /**
     * Written only by onResult. It stays false until the asynchronous restrictions result arrives,
     * so isAllPerMissionsGranted reports false before then.
     */
    private var appActivityGranted = false

    /**
     * Only a RESULT_OK return starts the location request. Any other result code is ignored.
     */
    private val locationResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            beginDeterminingLocation()
        }
    }

    /**
     * Used for the invite screen in displayData. A RESULT_OK return reloads the care group so that
     * newly invited caregivers appear in the panel.
     */
    private val careGroupResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            loadCareGroup()
        }
    }

    /**
     * After a pairing-invitation broadcast, waits 250 ms on the main looper before reloading
     * invitations, so the reload always runs on the main thread.
     */
    private val invitationsBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            Handler(Looper.getMainLooper()).postDelayed({
                loadReceivedInvitations()
            }, 250)
        }
    }

    /**
     * Login and account-created broadcasts reload the care group with an empty invitation list, so
     * displayData takes one of its non-invitation branches.
     */
    private val accountChangedBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            loadCareGroup()
        }
    }

    private val userUnAuthorizedBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The ?. call does nothing when the binding has no layoutUnauthUser view. The OK
            // button of that layout, wired in onCreate, logs out.
            binding.layoutUnauthUser?.visible()
        }
    }

    private val subscriptionStatusUpdatedBroadcastReceiver = object : BroadcastReceiver() {
        // Ignores a broadcast that lacks the subscription_status extra. Otherwise it copies the
        // three subscription flags onto the active user, then redraws the monitor panel from the
        // broadcast value.
        override fun onReceive(context: Context?, intent: Intent?) {
            val newSubscriptionStatus =
                intent?.getParcelableExtra<SubscriptionStatus>("subscription_status") ?: return

            DataManager.getActiveUser(this@ElderHomeActivity) { user ->
                user.isSubscriptionPurchased = newSubscriptionStatus.isSubscriptionPurchased
                user.isMonitorAccountActivated = newSubscriptionStatus.isMonitorAccountActivated
                user.isSubscriptionActive = newSubscriptionStatus.isSubscriptionActive
                updateSubscriptionStatus(newSubscriptionStatus.isSubscriptionActive)
                // updateMainUI fetches the user again from the server and calls
                // updateSubscriptionStatus with the server's flag, so the monitor panel can be
                // redrawn a second time from that copy.
                updateMainUI()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before requestAppResetStatus, whose result hides
        // binding.progressBar, and before the receivers below, which touch binding.
        binding = ActivityElderHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Asynchronous. Its result sets appActivityGranted and only then runs the permission
        // check, so that check never sees the flag in its unset state.
        requestAppResetStatus()
        binding.progressBar.visible()
        isShowingBackgroundPrompt = false
        baseProgressBar = binding.progressBar
        shouldEnableShakeToLock = true
        checkForNotificationPermissions()
        // Sends START_BLE_SERVICE to the application. startBleFullMonitoring later also starts
        // BleService directly and sends MONITOR_BLE.
        AppApplication.INSTANCE?.onStartCommand(BleActions.START_BLE_SERVICE)
        supportActionBar?.hide()

        // Shown for an unauthorized user. The logout and preference reset run at once, and
        // navigation to RootActivity waits for DataManager.reset to call back. finish keeps back
        // navigation from returning here.
        binding.btnUnauthUserOk.setOnClickListener {
            ServerManager.fullLogout(this)
            PreferenceUtil.reset(this)
            DataManager.reset(this) {
                startActivity(RootActivity.createIntent(this))
                finish()
            }
        }

        // A saved value takes precedence over the intent extra, so recreation keeps the earlier
        // state. If neither is present, the network is assumed to be available.
        isNetworkAvailable = if (savedInstanceState?.containsKey("is_network_available") == true) {
            savedInstanceState.getBoolean("is_network_available")
        } else {
            intent.getBooleanExtra("is_network_available", true)
        }

        // All four receivers registered here are unregistered in onDestroy, so they receive
        // broadcasts for the whole activity lifetime, including while the screen is stopped.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            invitationsBroadcastReceiver,
            IntentFilter().apply {
                addAction("com.ixsato.lite.broadcast.pairing_invitation_received")
                addAction("com.ixsato.lite.broadcast.pairing_invitation_received")
            }
        )

        LocalBroadcastManager.getInstance(this).registerReceiver(
            accountChangedBroadcastReceiver,
            IntentFilter().apply {
                addAction("com.ixsato.lite.broadcast.login")
                addAction("com.ixsato.lite.broadcast.account_created")
            }
        )

        LocalBroadcastManager.getInstance(this).registerReceiver(
            userUnAuthorizedBroadcastReceiver,
            IntentFilter().apply {
                addAction("user_unauthorized")
            }
        )

        LocalBroadcastManager.getInstance(this)
            .registerReceiver(
                subscriptionStatusUpdatedBroadcastReceiver,
                IntentFilter("com.ixsato.lite.broadcast.subscription_status_updated")
            )

        binding.settingsButton.setOnClickListener {
            Analytics.action(this, "Elder user tapped on the settings button on the home screen")
            startActivity(SettingsActivity.createIntent(this, false))
        }

        // The button is invisible but still takes its layout space. Its listener opens
        // RootActivity with both flags set to true.
        binding.reconfigureButton.isInvisible = true
        binding.reconfigureButton.setOnClickListener {
            Analytics.action(this, "Elder user tapped on reconfigure button")
            startActivity(RootActivity.createIntent(this, true, true))
        }

        binding.helpImageView.setOnClickListener {
            // The on-screen help button always reports a help request that originated on the
            // phone.
            openHelpCallActivity(DeviceTypes.PHONE, eventType = EventType.HELP_REQUEST)
        }

        // Monitoring starts on every creation, independently of the permission check that
        // completes later in onResult.
        startBleFullMonitoring()
        startIBeaconFullMonitoring()
        // Draws the connection label once. From then on, the listener registered in onStart keeps
        // it current.
        updateNetworkAvailability()
    }

    /**
     * Called only from onResult. If any requirement checked by isAllPerMissionsGranted is missing,
     * it opens the permissions screen; otherwise it goes straight to requesting location.
     */
    private fun checkIfShouldShowPermissionsScreen() {
        if (!isAllPerMissionsGranted())
            startActivity(RequestPermissionsActivity.createIntent(this, true, false))
        else
            beginDeterminingLocation()

    }

    override fun onPause() {
        super.onPause()
        // Clearing the guard and CARE_GROUP_SENT on every pause means the next updateMainUI may
        // redirect to set-up again if nothing is paired or pending by then.
        isOpeningSetUpScreen = false
        PreferenceUtil.putBoolean(this, Preference.CARE_GROUP_SENT, false)
    }

    private fun startIBeaconFullMonitoring() {
        AppApplication.INSTANCE?.startBeaconSearch()
    }

    private fun startBleFullMonitoring() {
        // Any exception from startService is swallowed so creation can continue. The MONITOR_BLE
        // command is sent either way.
        try {
            startService(Intent(this, BleService::class.java))
        } catch (ex: Exception) { }
        AppApplication.INSTANCE?.onStartCommand(BleActions.MONITOR_BLE)

        // Each connection change fetches the active user again and redraws the pendant panel.
        // Because this activity is the observer's owner, delivery stops when the activity is
        // destroyed.
        AppApplication.trelawareConnectionUpdatedLiveData.observe(this, Observer {

            ServerManager.getActiveUser(this) {
                if (it.isSuccessful) {
                    it.value?.let { user ->
                        updatePendantsLayout(user)
                    }
                }
            }
        })
    }

    /**
     * Shows the progress bar, then either looks up the care group to tell the help screen whether
     * monitoring is on and whether any caregiver is paired, or shows an error dialog when offline.
     */
    private fun openHelpCallActivity(
        deviceTypes: DeviceTypes,
        description: String = "Elder user tapped help button on home screen",
        eventType: EventType
    ) {
        Analytics.action(this, description)
        binding.progressBar.visible()

        if (NetworkConnectivityUtil.isNetworkAvailable(this)) {
            // A failed lookup leaves response.value null, so the help screen still opens with
            // false for both flags.
            ServerManager.getCareGroup(this) { response ->
                val pairedCaregivers =
                    response.value?.caregivers?.filter { it.invitationStatus == InvitationStatus.PAIRED }?.size
                        ?: 0
                // Example: caregivers with statuses PAIRED, PENDING and PAIRED give a count of 2,
                // so hasCaregivers is true.
                val hasCaregivers = pairedCaregivers > 0
                val monitorActive = response.value?.primaryUser?.isMonitorAccountActivated ?: false
                binding.progressBar.gone()

                startActivity(
                    HelpCallActivatedActivity.createIntent(
                        this,
                        deviceTypes,
                        monitorActive,
                        hasCaregivers,
                        eventType
                    )
                )
            }
        } else {
            binding.progressBar.gone()
            AlertDialog.Builder(this)
                .setTitle(R.string.error)
                .setMessage(R.string.help_call_unavailable_network)
                .setPositiveButton(R.string.ok) { _, _ -> }
                .show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the four registrations made in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(invitationsBroadcastReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(accountChangedBroadcastReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(userUnAuthorizedBroadcastReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(subscriptionStatusUpdatedBroadcastReceiver)
    }

    override fun onStart() {
        super.onStart()
        isRunning = true
        // Registered here and removed in onStop, so availability changes are tracked only while
        // the screen is visible. runOnUiThread moves the label update to the main thread.
        networkCallback = NetworkConnectivityUtil.listenForNetworkAvailabilityChange(this) { isAvailable ->
            runOnUiThread {
                updateNetworkAvailability()
            }

            // The check reads the previous state before the assignment below overwrites it.
            // Example: previous false and callback true schedules a reload in 3 s. Previous true
            // and callback true does nothing.
            if (isAvailable && !isNetworkAvailable) {
                // Network just came back. Reload invitations in a few seconds
                Handler(Looper.getMainLooper()).postDelayed({
                    loadReceivedInvitations()
                }, TimeUnit.SECONDS.toMillis(3))
            }
            isNetworkAvailable = isAvailable
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Acts only on the fine-location request code, and only when the first result is a grant.
        // The notification request made with code 106 reaches this method but causes nothing
        // beyond super.
        if (requestCode == RequestPermissionsActivity.PERMISSION_REQUEST_CODE_FINE_LOCATION && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            beginDeterminingLocation()
        }
    }

    private fun showBackgroundLocationPermissionPrompt() {
        // The dialog's action opens the app's location permission settings.
        showLocationPermissionDeniedAlertDialog(this) {
            openLocationPermissionSettings()
        }
    }

    override fun onStop() {
        super.onStop()
        isRunning = false
        // Stops the listener that onStart registered, using the callback handle stored there.
        NetworkConnectivityUtil.stopListeningForNetworkAvailabilityChange(
            this,
            networkCallback
        )
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen. It checks for a recent help request, re-registers
        // the device token with the active user, and refreshes invitations and the main panels,
        // which issues several server requests each time.
        determineIfHelpCallActive()
        AppApplication.isSettingUpBeacon = false
        DataManager.getActiveUser(this) { activeUser ->
            ServerManager.registerDeviceToken(this, activeUser)
        }
        loadReceivedInvitations()
        updateMainUI()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("is_network_available", isNetworkAvailable)
        super.onSaveInstanceState(outState)
    }

    /**
     * Reopens the help screen if a help request started less than 30 seconds ago. With no stored
     * timestamp it returns at once. Example: started at t and now t+20 s gives t+30 s > now, so
     * the screen opens; at t+31 s nothing happens.
     */
    private fun determineIfHelpCallActive() {
        val timestamp =
            PreferenceUtil.getLong(this, Preference.HELP_REQUEST_STARTED_TIMESTAMP) ?: return

        if (timestamp + TimeUnit.SECONDS.toMillis(30) > System.currentTimeMillis()) {

            binding.progressBar.visible()
            // Same care-group lookup as openHelpCallActivity, but without a network check and
            // always with PHONE and HELP_REQUEST.
            ServerManager.getCareGroup(this) { response ->
                val pairedCaregivers =
                    response.value?.caregivers?.filter { it.invitationStatus == InvitationStatus.PAIRED }?.size
                        ?: 0
                val hasCaregivers = pairedCaregivers > 0
                val monitorActive = response.value?.primaryUser?.isMonitorAccountActivated ?: false
                binding.progressBar.gone()

                startActivity(
                    HelpCallActivatedActivity.createIntent(
                        this,
                        DeviceTypes.PHONE,
                        monitorActive,
                        hasCaregivers,
                        EventType.HELP_REQUEST
                    )
                )
            }
        }
    }

    private fun beginDeterminingLocation() {
        val title = getString(R.string.grant_location_access)
        val explanation = getString(R.string.grant_location_access_explanation)
        // The error dialog is built in advance. It is shown if the permission is refused or if
        // starting FusedLocationService throws SecurityException. On a grant, the service is
        // started every time this method runs.
        val error = AlertDialog.Builder(this)
            .setTitle(R.string.error)
            .setMessage(R.string.location_permission_error)
            .setPositiveButton(R.string.ok) { _, _ -> }

        PermissionUtil.requestPermission(
            this,
            Manifest.permission.ACCESS_FINE_LOCATION,
            title,
            explanation
        ) { granted ->
            if (granted) {
                try {
                    startService(FusedLocationService.createIntent(this))
                } catch (ex: SecurityException) {
                    error.show()
                }
            } else
                error.show()
        }
    }

    private fun updateNetworkAvailability() {
        // Queries connectivity directly instead of using the callback's value. The label is white
        // when connected and red otherwise.
        val conected = NetworkConnectivityUtil.isNetworkAvailable(this)
        if (conected) {
            binding.connectionStatusTextView.text = getString(R.string.connection_active)
            binding.connectionStatusTextView.setTextColor(getColor(R.color.white))
        } else {
            binding.connectionStatusTextView.text = getString(R.string.connection_not_active)
            binding.connectionStatusTextView.setTextColor(getColor(R.color.red))
        }
    }

    /**
     * With no argument the invitation list is empty. A 401 ends in the logout dialog. Any other
     * failure, or a missing care group, shows a generic error and leaves the panel unchanged.
     */
    private fun loadCareGroup(receivedInvitations: List<Invitation> = listOf()) {
        ServerManager.getCareGroup(this) { response ->
            if (isAuthTokenInvalid(response)) {
                return@getCareGroup
            }

            val careGroup = response.value
            if (!response.isSuccessful || careGroup == null) {
                AlertDialog.Builder(this)
                    .setTitle(R.string.error)
                    .setMessage(R.string.generic_network_error_message)
                    .setPositiveButton(R.string.ok) { _, _ -> }
                    .show()
                return@getCareGroup
            }

            displayData(receivedInvitations, careGroup)
        }
    }

    /**
     * Stores the group id for later pendant taps, then picks one of four panel states in priority
     * order: received invitations, paired caregivers, pending sent invitations, none. Example: no
     * invitations, 0 paired and 2 pending select the pending branch with the plural text for 2.
     */
    private fun displayData(receivedInvitations: List<Invitation>, careGroup: CareGroup) {
        careGroupId = careGroup.id
        val showCareGroupButtonOnClickListener = View.OnClickListener {
            Analytics.action(
                this,
                "Elder user tapped on show care group bottom panel/button on home screen"
            )
            startActivity(
                CareGroupMembersActivity.createIntent(this, careGroup.id)
            )
        }

        val setUpHomePanelOnClickListener = View.OnClickListener {
            Analytics.action(
                this,
                "Elder user tapped on invite caregiver bottom panel/button on home screen"
            )
            careGroupResultLauncher.launch(InviteActivity.createIntent(this))
        }

        val pendingInvites =
            careGroup.caregivers.filter { it.invitationStatus == InvitationStatus.PENDING }.size
        val acceptedInvites =
            careGroup.caregivers.filter { it.invitationStatus == InvitationStatus.PAIRED }.size

        // Defaults before branching: the care-group button is shown and the invites button hidden.
        // Only the invitations branch swaps them.
        binding.careGroupButton.setVisibility(View.VISIBLE)
        binding.invitesButton.setVisibility(View.GONE)
        // Received invitations take priority. The status text still counts paired caregivers:
        // exactly one gives the primary caregiver's nickname, or else first name; any other count,
        // including 0, gives the number.
        if (receivedInvitations.isNotEmpty()) {
            binding.careGroupButton.setVisibility(View.GONE)
            binding.invitesButton.setVisibility(View.VISIBLE)
            val displayName =
                careGroup.primaryCaregiver?.nickname ?: careGroup.primaryCaregiver?.firstName
            binding.careGroupStatusTextView.text =
                if (acceptedInvites == 1) getString(
                    R.string.paired_with_other,
                    displayName
                ) else getString(R.string.n_people_paired, acceptedInvites)
            binding.careGroupStatusImageView.setImageDrawable(
                AppCompatResources.getDrawable(
                    this,
                    R.drawable.ic_checkmark_circle_small
                )
            )
            // mutate gives this view its own drawable state, so the colour filter does not tint
            // other views that use the same resource.
            binding.careGroupStatusImageView.drawable.mutate()
            binding.careGroupStatusImageView.drawable.colorFilter =
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                    getColor(R.color.green),
                    BlendModeCompat.SRC_ATOP
                )

            binding.invitesButton.text = getString(R.string.new_request)
            // In the invitations state, the invites button opens the care-group members screen,
            // the same as the care-group button in the paired and pending states.
            binding.invitesButton.setOnClickListener(showCareGroupButtonOnClickListener)
        } else if (acceptedInvites > 0) {
            val displayName =
                careGroup.primaryCaregiver?.nickname ?: careGroup.primaryCaregiver?.firstName
            binding.careGroupStatusTextView.text =
                if (acceptedInvites == 1) getString(
                    R.string.paired_with_other,
                    displayName
                ) else getString(R.string.n_people_paired, acceptedInvites)
            binding.careGroupStatusImageView.setImageDrawable(
                AppCompatResources.getDrawable(
                    this,
                    R.drawable.ic_checkmark_circle_small
                )
            )
            binding.careGroupStatusImageView.drawable.mutate()
            binding.careGroupStatusImageView.drawable.colorFilter =
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                    getColor(R.color.green),
                    BlendModeCompat.SRC_ATOP
                )

            binding.careGroupButton.text = getString(R.string.invite_and_info)
            binding.careGroupButton.setOnClickListener(showCareGroupButtonOnClickListener)
        } else if (pendingInvites > 0) {
            // This branch sets the status text and icon but not the care-group button text, so the
            // button keeps whatever text it last had. Only its listener changes.
            binding.careGroupStatusTextView.text =
                resources.getQuantityString(R.plurals.requests_sent, pendingInvites, pendingInvites)
            binding.careGroupStatusImageView.setImageDrawable(
                AppCompatResources.getDrawable(
                    this,
                    R.drawable.ic_ellipsis_small
                )
            )
            binding.careGroupStatusImageView.drawable.mutate()
            binding.careGroupStatusImageView.drawable.colorFilter =
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                    getColor(R.color.lightGray),
                    BlendModeCompat.SRC_ATOP
                )

            binding.careGroupButton.setOnClickListener(showCareGroupButtonOnClickListener)
        } else {
            binding.careGroupStatusTextView.text = getString(R.string.not_paired)
            binding.careGroupStatusImageView.setImageDrawable(
                AppCompatResources.getDrawable(
                    this,
                    R.drawable.ic_alert_small
                )
            )
            binding.careGroupStatusImageView.drawable.mutate()
            binding.careGroupStatusImageView.drawable.colorFilter =
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                    getColor(R.color.red),
                    BlendModeCompat.SRC_ATOP
                )

            binding.careGroupButton.text = getString(R.string.setup)
            binding.careGroupButton.setOnClickListener(setUpHomePanelOnClickListener)
        }
    }

    private fun updatePendantsLayout(user: User) {
        // Does nothing once the screen is stopped. The touch listener is cleared first, so the
        // long-press handler is re-added only by the disconnected state of
        // setNoPeripheralConnectedStatus.
        if (!isRunning) {
            return
        }

        binding.pendantButton.setOnTouchListener(null)
        // Set the pendant details in the UI
        if (user.hscActive && user.trelawearActive) {
            setBothPendantsStatus(user)
        } else if (user.hscActive) {
            setTaliusStatus(user)
        } else if (user.trelawearActive) {
            setTrelawearStatus(user)
        } else if (user.isKwiksetActive) {
            setKwiksetStatus(user)
        } else {
            setNoPeripheralConnectedStatus(user, resources.getString(R.string.not_paired))
        }
    }

    /**
     * Success needs a stored beacon serial, a CONNECTED peripheral, and neither the out-of-range
     * nor the disconnected preference. Otherwise a disconnected flag comes first, then a lost BLE
     * link, then out-of-range. Example: serial empty and disconnected true show the generic
     * disconnected text.
     */
    private fun setBothPendantsStatus(user: User) {
        val serialNumber: String =
            PreferenceUtil.getString(this, Preference.HSC_BEACON_SERIAL_NUMBER).orEmpty()
        val rxTrelawear: RxBleDevice? = AppApplication.INSTANCE?.getTrelawearPeripheral()
        val connectionState =
            rxTrelawear?.connectionState ?: RxBleConnection.RxBleConnectionState.DISCONNECTED
        val isBleConnected = (connectionState == RxBleConnection.RxBleConnectionState.CONNECTED)
        val isOutOfRange: Boolean =
            PreferenceUtil.getBoolean(this, Preference.IS_TRELAWEAR_OUT_OF_RANGE) ?: false
        val isDisconnected: Boolean =
            PreferenceUtil.getBoolean(this, Preference.IS_TRELAWEAR_DISCONNECTED) ?: false

        if (serialNumber.isNotEmpty() && !isOutOfRange && isBleConnected && !isDisconnected) {
            setSuccessfulPeripheralConnectedStatus(user)
        } else if (serialNumber.isEmpty() && isDisconnected) {
            setNoPeripheralConnectedStatus(
                user,
                resources.getString(R.string.disconnected)
            )
        } else if (isDisconnected) {
            setNoPeripheralConnectedStatus(
                user,
                resources.getString(R.string.trelawear_disconnected)
            )
        } else if (!isBleConnected) {
            setBleDisconnectedStatus(user)
        } else if (isOutOfRange) {
            setBleOutOfRangeStatus(user)
        } else if (serialNumber.isEmpty()) {
            setNoPeripheralConnectedStatus(
                user,
                resources.getString(R.string.talius_disconnected)
            )
        }
    }

    private fun setTaliusStatus(user: User) {
        // Check the serial number of the paired Talius pendant
        val serialNumber = PreferenceUtil.getString(this, Preference.HSC_BEACON_SERIAL_NUMBER)

        // Set pendant status label and color based on serial number value
        if (serialNumber.orEmpty().isNotEmpty()) {
            setSuccessfulPeripheralConnectedStatus(user)
        } else {
            setNoPeripheralConnectedStatus(user, resources.getString(R.string.talius_disconnected))
        }

        // Ask the user for background location access once if it is not granted
        val hasBackgroundLocationPermissions =
            PermissionUtil.isBackgroundLocationPermissionsGranted(this)
        // Shares isShowingBackgroundPrompt with the other status methods, so the prompt shows once
        // per activity instance across all of them.
        if (!hasBackgroundLocationPermissions && !isShowingBackgroundPrompt) {
            isShowingBackgroundPrompt = true
            showBackgroundLocationPermissionPrompt()
        }
    }

    /**
     * Out-of-range takes precedence over every other state. Otherwise success needs a CONNECTED
     * peripheral and no stored disconnected flag; any other case shows the disconnected text,
     * which also installs the long-press pairing handler.
     */
    private fun setTrelawearStatus(user: User) {
        val rxTrelawear: RxBleDevice? = AppApplication.INSTANCE?.getTrelawearPeripheral()
        val trelawearConnectionState =
            rxTrelawear?.connectionState ?: RxBleConnection.RxBleConnectionState.DISCONNECTED
        val isBleConnected =
            (trelawearConnectionState == RxBleConnection.RxBleConnectionState.CONNECTED)
        val isOutOfRange: Boolean =
            PreferenceUtil.getBoolean(this, Preference.IS_TRELAWEAR_OUT_OF_RANGE) ?: false
        val isDisconnected: Boolean =
            PreferenceUtil.getBoolean(this, Preference.IS_TRELAWEAR_DISCONNECTED) ?: false
        // Its only caller reaches this method with the BLE pendant flag already true, so this
        // reduces to the stored disconnected flag.
        val trelawearDisconnected = user.trelawearActive && isDisconnected
        // Set pendant status label and color based on range and connection state
        if (isOutOfRange) {
            setBleOutOfRangeStatus(user)
        } else if (!trelawearDisconnected && isBleConnected) {
            setSuccessfulPeripheralConnectedStatus(user)
        } else {
            setNoPeripheralConnectedStatus(
                user,
                resources.getString(R.string.trelawear_disconnected)
            )
        }

        // Ask the user for background location access once if it is not granted
        val hasBackgroundLocationPermissions =
            PermissionUtil.isBackgroundLocationPermissionsGranted(this)
        if (!hasBackgroundLocationPermissions && !isShowingBackgroundPrompt) {
            isShowingBackgroundPrompt = true
            showBackgroundLocationPermissionPrompt()
        }
    }

    /**
     * Changes only the pendant icon, text and button label. The lock's locked or unlocked image is
     * drawn by onUpdateKwiksetStatus.
     */
    private fun setKwiksetStatus(user: User) {
        // Door lock is paired
        binding.pendantStatusImageView.setImageDrawable(
            AppCompatResources.getDrawable(
                this,
                R.drawable.ic_checkmark_circle_small
            )
        )
        binding.pendantStatusImageView.drawable.mutate()
        binding.pendantStatusImageView.drawable.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                getColor(R.color.green),
                BlendModeCompat.SRC_ATOP
            )
        binding.pendantStatusTextView.setText(getString(R.string.kwikset_paired))
        binding.pendantButton.text = resources.getString(R.string.add_info)
    }

    /**
     * Red alert icon with the out-of-range text. This method does not go through
     * setNoPeripheralConnectedStatus, so no long-press handler is installed.
     */
    private fun setBleOutOfRangeStatus(user: User) {
        // Pendant is out of range
        binding.pendantStatusImageView.setImageDrawable(
            AppCompatResources.getDrawable(
                this,
                R.drawable.ic_alert_small
            )
        )
        binding.pendantStatusImageView.drawable.mutate()
        binding.pendantStatusImageView.drawable.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                getColor(R.color.red),
                BlendModeCompat.SRC_ATOP
            )
        binding.pendantStatusTextView.setText(getString(R.string.trelawear_out_of_range))
        binding.pendantButton.text = resources.getString(R.string.info)
    }

    /**
     * Shows the same text as the disconnected state of setNoPeripheralConnectedStatus, but
     * bypasses that method, so no long-press pairing handler is installed.
     */
    private fun setBleDisconnectedStatus(user: User) {
        binding.pendantStatusImageView.setImageDrawable(
            AppCompatResources.getDrawable(
                this,
                R.drawable.ic_alert_small
            )
        )
        binding.pendantStatusImageView.drawable.mutate()
        binding.pendantStatusImageView.drawable.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                getColor(R.color.red),
                BlendModeCompat.SRC_ATOP
            )
        binding.pendantStatusTextView.setText(getString(R.string.trelawear_disconnected))
        binding.pendantButton.text = resources.getString(R.string.info)
    }

    /**
     * Green check with the connected text, followed by the same one-time background-location
     * prompt as the other pendant states.
     */
    private fun setSuccessfulPeripheralConnectedStatus(user: User) {
        // Pendant is connected

        binding.pendantStatusImageView.setImageDrawable(
            AppCompatResources.getDrawable(
                this,
                R.drawable.ic_checkmark_circle_small
            )
        )
        binding.pendantStatusImageView.drawable.mutate()
        binding.pendantStatusImageView.drawable.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                getColor(R.color.green),
                BlendModeCompat.SRC_ATOP
            )
        binding.pendantStatusTextView.setText(getString(R.string.connected))
        binding.pendantButton.text = resources.getString(R.string.info)

        // Ask the user for background location access once if it is not granted
        val hasBackgroundLocationPermissions =
            PermissionUtil.isBackgroundLocationPermissionsGranted(this)
        if (!hasBackgroundLocationPermissions && !isShowingBackgroundPrompt) {
            isShowingBackgroundPrompt = true
            showBackgroundLocationPermissionPrompt()
        }
    }

    private fun checkForNotificationPermissions() {
        // The runtime notification permission exists only from API 33, so earlier versions skip
        // the request.
        if (Build.VERSION.SDK_INT >= 33) {
            if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 106)
            }
        }
    }

    /**
     * Red alert icon with the caller's text. The pendant button always reads info here.
     */
    private fun setNoPeripheralConnectedStatus(user: User, status: String) {
        // No pendant is connected
        binding.pendantStatusImageView.setImageDrawable(
            AppCompatResources.getDrawable(
                this,
                R.drawable.ic_alert_small
            )
        )
        binding.pendantStatusImageView.drawable.mutate()
        binding.pendantStatusImageView.drawable.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                getColor(R.color.red),
                BlendModeCompat.SRC_ATOP
            )
        binding.pendantStatusTextView.setText(status)
        binding.pendantButton.text = resources.getString(R.string.info)

        // The handler is chosen by comparing the text with the disconnected string resource, so
        // only callers passing exactly that text get the long-press behaviour.
        if (status == resources.getString(R.string.trelawear_disconnected)) {
            // Holding the button for 5 seconds opens Trelawear pairing, a short tap opens the accessory chooser
            binding.pendantButton.setOnTouchListener(View.OnTouchListener { v: View, event: MotionEvent? ->
                val action = event?.action
                // ACTION_DOWN schedules the pairing screen 5 seconds later. Lifting the finger
                // sooner cancels that start and opens the accessory chooser instead.
                if (action == MotionEvent.ACTION_DOWN) {
                    bleHandler.postDelayed({
                        startActivity(
                            TrelawearPairingActivity.createIntent(
                                this,
                                careGroupId
                            )
                        )
                    }, 5000)
                } else if (action == MotionEvent.ACTION_UP) {
                    bleHandler.removeCallbacksAndMessages(null)
                    Analytics.action(
                        this,
                        "Elder user tapped on Pendant Pairing bottom panel/button on home screen"
                    )
                    startActivity(
                        ChooseAccessoryActivity.createIntent(
                            this,
                            careGroupId,
                            user
                        )
                    )
                }
                // Returning true consumes every touch event, so the pendant button's click
                // listener does not fire while this listener is set.
                true
            })
        }
    }

    private fun updateSubscriptionStatus(isSubscriptionActive: Boolean) {
        isMonitoringActive = isSubscriptionActive

        // When the subscription is active, the button opens the subscription details screen.
        // Otherwise it opens the enrollment screen through ignoredResultLauncher, whose result is
        // not read here.
        val monitorButtonOnClickListener = if (isSubscriptionActive)
            View.OnClickListener {
                Analytics.action(
                    this,
                    "Elder user tapped on bottom subscription info panel/button on home screen with active subscription"
                )
                startActivity(SubscriptionActiveActivity.createIntent(this))
            }
        else
            View.OnClickListener {
                Analytics.action(
                    this,
                    "Elder user tapped on bottom subscription info panel/button on home screen without active subscription"
                )
                ignoredResultLauncher.launch(
                    MonitoringEnrollmentActivity.createIntent(
                        this,
                        false
                    )
                )
            }

        if (isSubscriptionActive) {
            binding.monitorStatusImageView.setImageDrawable(
                AppCompatResources.getDrawable(
                    this,
                    R.drawable.ic_checkmark_circle_small
                )
            )
            binding.monitorStatusImageView.drawable.mutate()
            binding.monitorStatusImageView.drawable.colorFilter =
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                    getColor(R.color.green),
                    BlendModeCompat.SRC_ATOP
                )
            binding.monitorStatusTextView.text = getString(R.string.paired_with_monitor)
            binding.monitorButton.text = getString(R.string.info)
        } else {
            binding.monitorStatusImageView.setImageDrawable(
                AppCompatResources.getDrawable(
                    this,
                    R.drawable.ic_alert_small
                )
            )
            binding.monitorStatusImageView.drawable.mutate()
            binding.monitorStatusImageView.drawable.colorFilter =
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                    getColor(R.color.red),
                    BlendModeCompat.SRC_ATOP
                )
            binding.monitorStatusTextView.text = getString(R.string.not_paired)
            binding.monitorButton.text = getString(R.string.setup)
        }

        binding.monitorButton.setOnClickListener(monitorButtonOnClickListener)

        // Applied after the listener is set, so when this returns true the button is disabled and
        // grey whatever the subscription state. Nothing in this class enables it again.
        if (LocationUtils.isCountryThailand(this)) {
            binding.monitorButton.isEnabled = false
            binding.monitorButton.backgroundTintList =
                ContextCompat.getColorStateList(this, R.color.lightGray)
        }
    }

    private fun updateMainUI() {
        // Makes two nested server calls. The active user drives the subscription, pendant and lock
        // panels, and the care group then decides the layout. A failed user fetch changes nothing
        // on screen.
        ServerManager.getActiveUser(this) { response ->
            if (!response.isSuccessful) return@getActiveUser
            response.value?.let { user ->
                val hasNewRegionDetected = user.hscActive
                // Example: the BLE pendant flag true, the monitor not activated and hscActive
                // false give hasPendant false.
                val hasPendant = hasNewRegionDetected ||(user.trelawearActive && user.isMonitorAccountActivated)
                // Read before the care-group callback clears it, so it affects this one refresh
                // only.
                val waitingForMonitor =
                    PreferenceUtil.getBoolean(this, Preference.WAITING_FOR_MONITOR_CONNECTION)
                        ?: false

                updateSubscriptionStatus(user.isSubscriptionActive)
                updatePendantsLayout(user)
                if(user.isMonitorAccountActivated){
                    PreferenceUtil.putBoolean(this,Preference.WAITING_FOR_MONITOR_CONNECTION,false)
                }
                if (user.isKwiksetActive) {
                    onUpdateKwiksetStatus()
                } else {
                    // Without a lock, the stored lock status is blanked, so onUpdateKwiksetStatus
                    // returns early and leaves the lock image as it was.
                    PreferenceUtil.putString(this, Preference.KWIKSET_LOCK_STATUS, "")
                }

                // Hides the progress bar whatever the outcome. A null response value makes both
                // invite checks false.
                ServerManager.getCareGroup(this) { response ->
                    binding.progressBar.gone()

                    val hasPendingInvites =
                        response.value?.caregivers?.filter { it.invitationStatus == InvitationStatus.PENDING }
                            ?.any() ?: false
                    val hasPairedInvites =
                        response.value?.caregivers?.filter { it.invitationStatus == InvitationStatus.PAIRED }
                            ?.any() ?: false
                    val careGroupSent = PreferenceUtil.getBoolean(this, Preference.CARE_GROUP_SENT) ?: false
                    val isKwiksetAccountPaired=user.isKwiksetActive

                    // Redirects only when nothing is set up and no lock is paired. Example:
                    // nothing paired and one pending invite give the incomplete layout with the
                    // not-accepted text. Nothing paired and CARE_GROUP_SENT true give the
                    // incomplete layout with the monitoring-pending text.
                    if (!hasPairedInvites && !(user.isMonitorAccountActivated) && !hasPendant) {
                        if (!hasPendingInvites && !waitingForMonitor && !careGroupSent) {
                            // isOpeningSetUpScreen stops a second redirect while one is in
                            // progress. It is reset in onPause.
                            if (!isOpeningSetUpScreen && !isKwiksetAccountPaired) {
                                isOpeningSetUpScreen = true
                                // finish runs before startActivity so this screen leaves the back
                                // stack. The id passed is whatever displayData last stored, or 0
                                // if it has not run yet.
                                finish()
                                startActivity(
                                    ElderChooseSetUpActivity.createIntent(
                                        this,
                                        careGroupId,
                                        user
                                    )
                                )
                            }
                        } else {
                            binding.normalLayout.gone()
                            binding.incompleteLayout.visible()

                            if (hasPendingInvites) {

                                binding.incompleteExplanationTextView.setText(
                                    resources.getString(R.string.incomplete_invitation_not_accepted)
                                )
                            } else {
                                binding.incompleteExplanationTextView.text =
                                    resources.getString(R.string.monitoring_pending)
                            }
                        }
                    } else {
                        binding.normalLayout.visible()
                        binding.incompleteLayout.gone()
                    }
                    // Cleared after one use, so the wait holds off the set-up redirect for this
                    // refresh only.
                    if (waitingForMonitor)
                        PreferenceUtil.putBoolean(
                            this,
                            Preference.WAITING_FOR_MONITOR_CONNECTION,
                            false
                        )
                }

                // A plain click listener. It fires only while no touch listener is set on the
                // button, because the long-press listener consumes all touch events.
                binding.pendantButton.setOnClickListener {
                    Analytics.action(
                        this,
                        "Elder user tapped on Pendant Pairing bottom panel/button on home screen"
                    )
                    startActivity(
                        ChooseAccessoryActivity.createIntent(
                            this,
                            careGroupId,
                            user
                        )
                    )
                }
            }
        }

        // Each change on the lock LiveData redraws the lock image from the stored status. The
        // observer is tied to this activity's lifecycle.
        NotificationService.kwiksetStatusUpdatedLiveData.observe(this@ElderHomeActivity) {
            onUpdateKwiksetStatus()
        }
    }

    /**
     * Maps the stored lock status text. Exactly "locked" or "unlocked" select their images, any
     * other non-blank text shows the error image, and a blank or missing status leaves the view
     * untouched.
     */
    private fun onUpdateKwiksetStatus() {
        val kwiksetStatus: String =
            PreferenceUtil.getString(this, Preference.KWIKSET_LOCK_STATUS) ?: ""
        if (kwiksetStatus.isBlank()) return

        when {
            kwiksetStatus.equals("locked") -> {
                binding.ivKwiksetStatus.visible()
                binding.ivKwiksetStatus.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.kwikset_locked
                    )
                )
            }
            kwiksetStatus.equals("unlocked") -> {
                binding.ivKwiksetStatus.visible()
                binding.ivKwiksetStatus.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.kwikset_unlocked
                    )
                )
            }
            else -> {
                binding.ivKwiksetStatus.visible()
                binding.ivKwiksetStatus.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.kwikset_locked_error
                    )
                )
            }
        }
    }

    private fun setUpShakeToCall() {
    }

    /**
     * Works in two passes. Locally stored pending invitations redraw the care-group panel first,
     * then the server's list redraws it again. If the server returns any pending invitation, the
     * first one opens InviteReceivedActivity, and this repeats on every call while it stays
     * pending.
     */
    fun loadReceivedInvitations() {
        DataManager.findInvitationsReceivedByActiveUserWithStatus(
            this,
            arrayOf(InvitationStatus.PENDING)
        ) { invitations ->
            loadCareGroup(invitations)

            ServerManager.getReceivedInvitations(
                this,
                arrayOf(InvitationStatus.PENDING)
            ) { response ->
                if (isAuthTokenInvalid(response)) {
                    return@getReceivedInvitations
                }

                // A failed server fetch keeps the panel drawn from the local pass.
                if (!response.isSuccessful)
                    return@getReceivedInvitations

                val invitations = response.value ?: return@getReceivedInvitations
                loadCareGroup(invitations)
                val firstInvite = invitations.firstOrNull() ?: return@getReceivedInvitations
                startActivity(InviteReceivedActivity.createIntent(this, firstInvite.id, true))
            }
        }
    }

    /**
     * Only HTTP 401 counts. It shows the logout dialog as a side effect and returns true so the
     * caller stops.
     */
    private fun isAuthTokenInvalid(response: ServerResponse<*>): Boolean {
        if (response.code != 401) return false
        showUnAuthorizedAlert()
        return true
    }

    private fun showUnAuthorizedAlert() {
        // On OK, logout and the preference reset run immediately. RootActivity opens only after
        // DataManager.reset calls back, and this screen then finishes.
        AlertDialog.Builder(this)
            .setTitle(R.string.auth_token_invalid_title)
            .setMessage(R.string.auth_token_invalid_description)
            .setPositiveButton(R.string.ok) { _, _ ->
                ServerManager.fullLogout(this)
                PreferenceUtil.reset(this)
                DataManager.reset(this) {
                    startActivity(RootActivity.createIntent(this))
                    finish()
                }
            }
            .show()
    }

    /**
     * Every check must pass: BLUETOOTH_SCAN (required only from API 31), fine location, the
     * battery-optimization exemption, the overlay permission and appActivityGranted. Example: API
     * 30 without BLUETOOTH_SCAN still passes the first check.
     */
    private fun isAllPerMissionsGranted(): Boolean {
        val hasScanPermissions = if (Build.VERSION.SDK_INT >= 31 &&
            checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            false
        } else {
            true
        }

        val hasLocationPermission =
            checkSelfPermission(
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED

        val hasBatteryOptimizationExemption = isExemptFromBatteryOptimization()
        val canDrawOverlay = Settings.canDrawOverlays(this)
        return hasScanPermissions && hasLocationPermission && hasBatteryOptimizationExemption && canDrawOverlay && appActivityGranted

    }


    private fun requestAppResetStatus() {
        val unusedAppRestrictionsStatusFuture =
            PackageManagerCompat.getUnusedAppRestrictionsStatus(this)
        // The listener runs on the main executor, so onResult can touch views. get() returns
        // without waiting because the future has completed by the time the listener fires.
        unusedAppRestrictionsStatusFuture.addListener({
            onResult(unusedAppRestrictionsStatusFuture.get())
        }, ContextCompat.getMainExecutor(this))
    }

    /**
     * Hides the progress bar, then sets the flag. ERROR, FEATURE_NOT_AVAILABLE and DISABLED count
     * as granted; the three statuses reporting enabled restrictions count as not granted; any
     * other value leaves the flag unchanged.
     */
    private fun onResult(appRestrictionsStatus: Int) {
        binding.progressBar.gone()
        when (appRestrictionsStatus) {
            UnusedAppRestrictionsConstants.ERROR,
            UnusedAppRestrictionsConstants.FEATURE_NOT_AVAILABLE -> appActivityGranted = true
            UnusedAppRestrictionsConstants.DISABLED -> appActivityGranted = true
            UnusedAppRestrictionsConstants.API_30_BACKPORT,
            UnusedAppRestrictionsConstants.API_30,
            UnusedAppRestrictionsConstants.API_31 -> appActivityGranted = false
        }
        // The permission check runs whatever the result was.
        checkIfShouldShowPermissionsScreen()
    }
}
