/*
 * Walks the user through the permissions and system settings the app relies on. Each has a button
 * that turns green once satisfied, and a continue button proceeds only when every required item is
 * granted. Handlers request a runtime permission, open a settings screen behind an explanatory
 * dialog, or query the unused-app-restriction status, and most result paths end in
 * updatePermissionStatus, which repaints the rows and recomputes isAllGranted. Location,
 * notification, Bluetooth and app-activity state live in fields, while overlay and battery
 * exemption are read live on each refresh. A denied permission can send the user to app settings
 * and is replayed on return.
 */
package com.ixsato.lite.ui.setup

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.IntentCompat
import androidx.core.content.PackageManagerCompat
import com.ixsato.lite.R
import com.ixsato.lite.databinding.ActivitySetupRequestPermissionsBinding
import com.ixsato.lite.ui.RootActivity
import com.ixsato.lite.util.PermissionUtil
import com.ixsato.lite.util.Preference
import com.ixsato.lite.util.PreferenceUtil
import com.ixsato.lite.util.RequestCode
import com.ixsato.lite.util.gone
import com.ixsato.lite.util.isExemptFromBatteryOptimization
import com.ixsato.lite.util.requestBatteryPermissions
import com.ixsato.lite.util.requestSystemWindowPermissions
import com.ixsato.lite.util.showAlertDialog
import com.ixsato.lite.util.showAlertDialogOneActions
import com.ixsato.lite.util.showAlertDialogTwoActions
import com.ixsato.lite.util.visible
import com.google.android.material.button.MaterialButton

/**
 * Setup screen whose only exits are the continue button and whatever CancellableSetupActivity
 * provides, since the back key is swallowed in onKeyDown.
 */
class RequestPermissionsActivity : CancellableSetupActivity() {
    private lateinit var binding: ActivitySetupRequestPermissionsBinding
    /**
     * True when opened by the elder launch flow; continue then returns RESULT_OK to the caller
     * instead of starting RootActivity.
     */
    private var atElderLaunch = false
    /**
     * Caregiver accounts hide four rows and need only notification and location for continue.
     */
    private var isCareGiverAccount = false
    private var locationGranted = false
    private var blueToothGranted = false
    private var isSystemWindowGranted = false
    private var notificationGranted = false
    /**
     * Set when the user chooses to open app settings after a denial; onResume reads it to retry
     * that permission once, then clears it.
     */
    private var manuallyApprovedPermission: PermissionTypeEnum? = null
    private var appActivityGranted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySetupRequestPermissionsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        // When a saved bundle exists, getBoolean returns false for a missing key rather than null,
        // so the intent extra is read only on first creation.
        atElderLaunch = savedInstanceState?.getBoolean(KEY_AT_ELDER_LAUNCH) ?: intent.getBooleanExtra(
            KEY_AT_ELDER_LAUNCH, false
        )

        isCareGiverAccount = savedInstanceState?.getBoolean(KEY_IS_CAREGIVER_ACCOUNT) ?: intent.getBooleanExtra(
            KEY_IS_CAREGIVER_ACCOUNT, false)

        // Flags are set before the first repaint; setUpUI and checkForPermissionOnOlderDevices
        // adjust them afterwards, so the final updatePermissionStatus at the end of onCreate is
        // what settles the colors.
        setDefaultPermissions()
        updatePermissionStatus()
        setUpUI()
        // Written on every creation, before any permission has been granted on this screen.
        PreferenceUtil.putBoolean(this, Preference.HAS_COMPLETED_SETUP, true)

        binding.bluetoothButton.setOnClickListener {
            // Below Android 12 no runtime Bluetooth permission exists, so the row counts as
            // granted straight away.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PermissionUtil.requestElderBluetoothPermissionForHelpRequests(this) { isGranted ->
                    blueToothGranted = isGranted
                    updatePermissionStatus()
                    if (!isGranted) {
                        // On denial the user is offered the app's settings page; if accepted,
                        // onResume later re-clicks this button to pick up the new state.
                        openPermissionSettingsManually("Bluetooth", "Bluetooth/Nearby Devices", PermissionTypeEnum.BLUETOOTH)
                    }
                }
            } else {
                blueToothGranted = true
                updatePermissionStatus()
            }
        }

        binding.systemAlertsButton.setOnClickListener {
            // No overlay flag is stored; the row reflects Settings.canDrawOverlays each time
            // updatePermissionStatus runs, so a grant made in settings shows only after the next
            // refresh.
            if (!Settings.canDrawOverlays(this)) {
                showAlertDialogOneActions(
                    this,
                    "System Alerts",
                    resources.getString(R.string.permissions_system_alerts_description_2),
                    "I Understand"
                ) {
                    requestSystemWindowPermissions()
                }
            } else {
                updatePermissionStatus()
            }
        }

        binding.batteryOptimizationsButton.setOnClickListener {
            // Like the overlay row, exemption is read live rather than stored, so tapping when
            // already exempt just refreshes the colors.
            if (!isExemptFromBatteryOptimization()) {
                showAlertDialogOneActions(
                    this,
                    "Battery Optimization",
                    resources.getString(R.string.full_battery_permission_description),
                    "I Understand"
                ) {
                    requestBatteryPermissions()
                }
            } else {
                updatePermissionStatus()
            }
        }

        binding.locationButton.setOnClickListener {
            // locationGranted changes only in onRequestPermissionsResult under
            // PERMISSION_REQUEST_CODE_FINE_LOCATION, so this row updates only when a result with
            // that code arrives.
            PermissionUtil.requestElderLocationPermissionForHelpRequests(this)
        }

        binding.notificationsButton.setOnClickListener {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // The result arrives in onRequestPermissionsResult under
                // PERMISSION_REQUEST_CODE_NOTIFICATION.
                requestPermissions(
                    arrayOf(
                        Manifest.permission.POST_NOTIFICATIONS
                    ), PERMISSION_REQUEST_CODE_NOTIFICATION
                )
            } else {
                notificationGranted = true
                updatePermissionStatus()
            }
        }

        binding.appActivityButton.setOnClickListener {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val description =
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        resources.getString(R.string.full_auto_reset_permission_description_os_15)
                    } else {
                        resources.getString(R.string.full_auto_reset_permission_description)
                    }
                showAlertDialogOneActions(this, "Keep Permissions Active", description, "I Understand") {
                    binding.progressBar.visible()
                    // The progress bar stays visible until onResult hides it once the status
                    // future completes; if restrictions apply, settings are opened as well.
                    requestAppResetStatus(shouldOpenSettings = true)
                }
            } else {
                // Before Android 11 there is no unused-app restriction to manage, so the row is
                // marked granted.
                appActivityGranted = true
                updatePermissionStatus()
            }
        }

        binding.continueButton.setOnClickListener {
            // isAllGranted is recomputed by updateContinueButton on every refresh and already
            // requires location and notification for both account types.
            if (!isAllGranted) {
                showAlertDialog(
                    this,
                    "Missing Required Permissions",
                    "In order for IxsaTo to function properly, please enable all required permissions"
                )
            } else if (locationGranted && notificationGranted) {
                // When launched from the elder flow the result goes back to the caller; otherwise
                // RootActivity is started and this activity stays in the back stack.
                PreferenceUtil.putBoolean(this, Preference.ELDER_LOCATION_PERMISSION_REQUESTED, true)
                if (atElderLaunch) {
                    setResult(Activity.RESULT_OK)
                    finish()
                } else {
                    startActivity(RootActivity.createIntent(this, true))
                }
            }
        }

        binding.helpImageButton.setOnClickListener {
            val intent = Intent(this, PermissionsDescriptionActivity::class.java)
            startActivity(intent)
        }

        // check for respective permission on older android version based on api level
        checkForPermissionOnOlderDevices()

        // Refresh Button states
        updatePermissionStatus()
    }

    private fun openPermissionSettingsManually(permissionName: String, permission: String, enum: PermissionTypeEnum) {
        showAlertDialogTwoActions(
            this,
            "$permissionName was denied",
            "Would you like to open the application permission settings and manually enable $permission?",
            "No",
            "Yes",
            {
                // Opens this app's details page in system settings; the enum is recorded so the
                // permission can be re-requested when the user comes back.
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
                startActivity(intent)
                manuallyApprovedPermission = enum
            },
            {}
        )
    }

    override fun onResume() {
        super.onResume()

        // The 2-second delay gives the settings change time to apply before the stored
        // permission's button is clicked again; a no-argument Handler posts to the main thread's
        // looper here.
        Handler().postDelayed({
            checkManuallyApprovedPermissions()
        }, 2000)
    }

    private fun requestAppResetStatus(shouldOpenSettings: Boolean = false) {
        // The listener runs on the main executor only after the future completes, so future.get()
        // returns at once and can touch views.
        val future = PackageManagerCompat.getUnusedAppRestrictionsStatus(this)
        future.addListener(
            { onResult(future.get(), shouldOpenSettings) },
            ContextCompat.getMainExecutor(this)
        )
    }

    private fun setDefaultPermissions() {
        // Only fine location is checked; a coarse-only grant leaves the row gray.
        locationGranted = checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        // Below API 33 notifications need no runtime permission, so they count as granted.
        notificationGranted = if (Build.VERSION.SDK_INT >= 33) checkCallingOrSelfPermission("android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED
        else true

    }


    /**
     * shouldOpenSettings is true only for a user tap, so the re-check after returning from
     * settings never reopens them, which would loop.
     */
    private fun onResult(appRestrictionsStatus: Int, shouldOpenSettings: Boolean = false) {
        binding.progressBar.gone()
        // 0..2: no auto-reset restrictions apply; 3..5: restrictions enabled on this device
        when (appRestrictionsStatus) {
            0 -> {
                appActivityGranted = true
                updatePermissionStatus()
            }
            1, 2 -> {
                appActivityGranted = true
                updatePermissionStatus()
            }
            // When the user taps the row, settings open so the user can turn the restriction off.
            3, 4, 5 -> {
                appActivityGranted = false
                updatePermissionStatus()
                if (shouldOpenSettings) {
                    handleAppAutoResetRestrictions()
                }
            }
        }
    }

    private fun handleAppAutoResetRestrictions() {
        // The progress bar shown here is hidden again in onActivityResult.
        binding.progressBar.visible()
        val intent =
            IntentCompat.createManageUnusedAppRestrictionsIntent(this, packageName)

        // The request code must match the one checked in onActivityResult.
        startActivityForResult(
            intent,
            RequestCode.AUTO_TIMEOUT_PERMISSIONS
        )
    }

    private fun setUpUI(){
        // Only Bluetooth and location are forced true; battery and overlay rows are hidden but not
        // marked, which is fine because the caregiver branch of updateContinueButton ignores them.
        if(isCareGiverAccount) {
            binding.bluetoothButton.gone()
            binding.batteryOptimizationsButton.gone()
            binding.systemAlertsButton.gone()
            binding.locationButton.gone()
            blueToothGranted = true
            locationGranted = true
        }
    }

    /**
     * The progress bar is hidden for every request code; only the unused-app restriction code
     * triggers a status re-check, which skips opening settings.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        binding.progressBar.gone()
        if (requestCode == RequestCode.AUTO_TIMEOUT_PERMISSIONS) {
            requestAppResetStatus(shouldOpenSettings = false)

        }else {
            // Other results, such as returning from a settings screen, get a delayed repaint so
            // live values like overlay and battery exemption are re-read.
            Handler().postDelayed({
                // Refresh Button states
                updatePermissionStatus()
            }, 2000)
        }
    }

    private fun checkForPermissionOnOlderDevices() {
        // Below API 31, the Bluetooth row is hidden and counted as granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            binding.bluetoothButton.gone()
            blueToothGranted = true
        }
        // Below Android 13 the notification row is hidden and treated as granted, matching
        // setDefaultPermissions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            notificationGranted = true
            binding.notificationsButton.visibility = View.GONE
        }
    }

    /**
     * Repaints every row from the current flags and live checks, then recomputes isAllGranted;
     * call it after any flag changes.
     */
    private fun updatePermissionStatus() {
        setButtonEnabledStatus(binding.bluetoothButton, blueToothGranted)
        setButtonEnabledStatus(binding.systemAlertsButton, Settings.canDrawOverlays(this))
        setButtonEnabledStatus(binding.locationButton, locationGranted)
        setButtonEnabledStatus(binding.notificationsButton, notificationGranted)
        setButtonEnabledStatus(binding.batteryOptimizationsButton, isExemptFromBatteryOptimization())
        setButtonEnabledStatus(binding.appActivityButton, appActivityGranted)

        updateContinueButton()
    }

    /**
     * Only colors change, never the enabled state, so granted rows stay clickable.
     */
    private fun setButtonEnabledStatus(button: MaterialButton, isEnabled: Boolean) {
        if(isEnabled) {
            button.setTextColor(ContextCompat.getColor(this,R.color.green))
            button.setIconTintResource(R.color.green)
        } else {
            button.setTextColor(ContextCompat.getColor(this,R.color.white))
            button.setIconTintResource(R.color.darkerGray)
        }
    }


    private fun updateContinueButton() {
        if(isCareGiverAccount) {
            // Example: a caregiver with notifications denied has notificationGranted false, so
            // continue stays gray and isAllGranted false even though location was forced true.
            if(notificationGranted && locationGranted) {
                isAllGranted = true
                binding.continueButton.backgroundTintList =
                    ContextCompat.getColorStateList(this, R.color.green)
            } else {
                isAllGranted = false
                binding.continueButton.backgroundTintList =
                    ContextCompat.getColorStateList(this, R.color.darkerGray)
            }
        } else {
            if(
                notificationGranted &&
                locationGranted &&
                blueToothGranted &&
                isExemptFromBatteryOptimization() &&
                Settings.canDrawOverlays(this) &&
                appActivityGranted) {
                    // isAllGranted lives in the companion object, so its value is shared by every
                    // instance of this activity.
                    isAllGranted = true
                    binding.continueButton.backgroundTintList =
                        ContextCompat.getColorStateList(this, R.color.green)
            } else {
                isAllGranted = false
                binding.continueButton.backgroundTintList =
                    ContextCompat.getColorStateList(this, R.color.darkerGray)
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Recorded for any request code, including notifications, before the code is inspected.
        PreferenceUtil.putBoolean(this, Preference.ELDER_LOCATION_PERMISSION_REQUESTED, true)
        when (requestCode) {
            PERMISSION_REQUEST_CODE_FINE_LOCATION -> {
                locationGranted =
                    grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
                PreferenceUtil.putBoolean(this, Preference.ELDER_LOCATION_PERMISSION_REQUESTED, true)
                updatePermissionStatus()
                if (!locationGranted) {
                    openPermissionSettingsManually("Location", "Location", PermissionTypeEnum.LOCATION)
                }
            }
            PERMISSION_REQUEST_CODE_NOTIFICATION -> {
                notificationGranted =
                    grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
                updatePermissionStatus()
                if (!notificationGranted) {
                    openPermissionSettingsManually("Notification", "Notification", PermissionTypeEnum.NOTIFICATIONS)
                }
            }
        }
    }

    /**
     * Only the launch flags are saved; after recreation the permission flags are rebuilt by
     * onCreate, so Bluetooth and app activity on newer APIs start gray until re-checked.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(KEY_AT_ELDER_LAUNCH, atElderLaunch)
        outState.putBoolean(KEY_IS_CAREGIVER_ACCOUNT, isCareGiverAccount)
        super.onSaveInstanceState(outState)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // Disable back button
                false
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Clearing the marker before performClick makes each replay run once, even if the click leads
     * to another denial that sets the marker again.
     */
    private fun checkManuallyApprovedPermissions() {
        when(manuallyApprovedPermission) {
            PermissionTypeEnum.LOCATION -> {
                manuallyApprovedPermission = null
                binding.locationButton.performClick()
            }
            PermissionTypeEnum.BLUETOOTH -> {
                manuallyApprovedPermission = null
                binding.bluetoothButton.performClick()
            }
            PermissionTypeEnum.NOTIFICATIONS -> {
                manuallyApprovedPermission = null
                binding.notificationsButton.performClick()
            }
            else -> {

            }
        }
    }

    companion object {
        private const val KEY_AT_ELDER_LAUNCH = "at_elder_launch"
        private const val KEY_IS_CAREGIVER_ACCOUNT = "is_caregiver_account"
        private var isAllGranted = false
        const val PERMISSION_REQUEST_CODE_FINE_LOCATION = 104
        const val PERMISSION_REQUEST_CODE_BACKGROUND_LOCATION = 105
        private const val PERMISSION_REQUEST_CODE_NOTIFICATION =  106
        /**
         * Both extras are read back in onCreate when there is no saved state.
         */
        fun createIntent(context: Context, atElderLaunch: Boolean, isCareGiver: Boolean) = Intent(context, RequestPermissionsActivity::class.java).apply {
            putExtra(KEY_AT_ELDER_LAUNCH, atElderLaunch)
            putExtra(KEY_IS_CAREGIVER_ACCOUNT, isCareGiver)
        }
    }
}
