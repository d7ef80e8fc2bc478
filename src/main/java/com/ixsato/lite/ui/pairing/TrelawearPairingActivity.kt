/*
 * Walks the user through pairing a Trelawear device. A button press checks Bluetooth permission,
 * then foreground location, then background location. Only when all three are granted does it ask
 * the application object to start BLE setup. System permission requests come back through
 * onRequestPermissionsResult, which picks up the same chain at the matching step. A local
 * broadcast signals that the device connected. The activity then fetches the active user from the
 * server and either starts full BLE monitoring and closes, or opens subscription setup with the
 * care group id passed in through createIntent.
 */
package com.ixsato.lite.ui.pairing

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ixsato.lite.AppApplication
import com.ixsato.lite.databinding.ActivityTrelawearPairingBinding
import com.ixsato.lite.enums.BleActions
import com.ixsato.lite.enums.DeviceTypes
import com.ixsato.lite.server.ServerManager
import com.ixsato.lite.ui.IxsaToBaseActivity
import com.ixsato.lite.ui.setup.RequestPermissionsActivity
import com.ixsato.lite.ui.setup.SubscriptionSetupActivity
import com.ixsato.lite.util.gone
import com.ixsato.lite.util.visible
import com.ixsato.lite.util.showBlueToothPermissionDeniedAlertDialog
import com.ixsato.lite.util.showLocationPermissionDeniedAlertDialog
import com.ixsato.lite.util.showTrelawearConnectedDialog
import com.ixsato.lite.util.PermissionUtil
import com.ixsato.lite.util.Preference
import com.ixsato.lite.util.PreferenceUtil

class TrelawearPairingActivity : IxsaToBaseActivity() {
    private lateinit var binding: ActivityTrelawearPairingBinding
    /**
     * Care group the pairing belongs to, 0 when no extra was passed. It is read only when the user
     * is sent to subscription setup.
     */
    private var careGroupId = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTrelawearPairingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.hide()

        // A restored bundle is checked first, but if it has no value for the key, the intent extra
        // is the default. For example, a bundle without "care_group_id" and an intent carrying 42
        // gives 42.
        careGroupId = if (savedInstanceState != null) savedInstanceState.getLong("care_group_id", intent.getLongExtra("care_group_id", 0))
        else intent.getLongExtra("care_group_id", 0)

        val isTrelawearDeviceOutOfRange = PreferenceUtil.getBoolean(this, Preference.IS_TRELAWEAR_OUT_OF_RANGE) ?: false

        binding.btnStartScanning.setOnClickListener {
            // Bluetooth permission is the first gate. Location checks run only once it is granted,
            // either already or through the request callback.
            if (PermissionUtil.isBluetoothPermissionsGranted(this)) {
                checkForegroundPermission()
            } else {
                PermissionUtil.requestElderBluetoothPermissionForHelpRequests(this) { isGranted ->
                    if (isGranted) checkForegroundPermission()
                    else showBlueToothPermissionDeniedAlertDialog(this) {
                        // On denial the screen is left first, then the app's system settings page
                        // is opened so the user can grant the permission by hand.
                        this.onBackPressed()
                        startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", packageName, null)))
                    }
                }
            }
        }

        binding.btnGoBack.setOnClickListener { this.onBackPressed() }

        // Cancel tells the application object to stop BLE monitoring before leaving, so scanning
        // does not go on after this screen closes.
        binding.btnCancelScan.setOnClickListener {
            /* Stop ble scanning to find device */
            stopBleScanning()
            this.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()

        // Each registration has its own try, so a failure on the first receiver does not stop the
        // second from being registered. Errors are only logged.
        try {
            LocalBroadcastManager.getInstance(this).registerReceiver(
                trelawearDeviceConnectedBroadcastReceiver,
                IntentFilter("trelawear_device_connected")
            )
        } catch (e: Exception) {
            Log.d(TAG, e.localizedMessage)
        }

        try {
            LocalBroadcastManager.getInstance(this).registerReceiver(
                trelawearDeviceErrorConnectingBroadcastReceiver,
                IntentFilter("trelawear_device_connected")
            )
        } catch (e: Exception) {
            Log.d(TAG, e.localizedMessage)
        }
    }

    override fun onPause() {
        super.onPause()

        // Registration in onResume and removal here pair up, so the receivers are active only
        // while the activity is resumed.
        try {
            LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(trelawearDeviceConnectedBroadcastReceiver)
            LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(trelawearDeviceErrorConnectingBroadcastReceiver)
        } catch (e: Exception) {
            Log.d(TAG, e.localizedMessage)
        }
    }

    /**
     * Second step of the chain. With foreground location granted it moves straight on. Otherwise
     * the outcome of the system request arrives in onRequestPermissionsResult under the
     * fine-location code.
     */
    private fun checkForegroundPermission() {
        if (PermissionUtil.isForegroundLocationPermissionsGranted(this)) {
            /* Check for background permission next */
            checkBackgroundPermissions()
        } else {
            PermissionUtil.requestElderLocationPermissionForHelpRequests(this)
        }
    }

    /**
     * Last permission step. The scanning views are shown here and in the background-location
     * result branch, so both paths reach startBleScanning with the same UI visible.
     */
    private fun checkBackgroundPermissions() {
        if (PermissionUtil.isBackgroundLocationPermissionsGranted(this)) {
            /* All permissions granted: start scanning for the device */
            binding.progressBar.visible()
            binding.layoutScanningTrelawearDevice.visible()
            startBleScanning()
        } else {
            PermissionUtil.requestElderBackgroundLocationPermissionForHelpRequests(this)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Only the first entry of grantResults is checked. An empty array counts as denied and
            // closes the activity once the dialog's action runs.
            RequestPermissionsActivity.PERMISSION_REQUEST_CODE_BACKGROUND_LOCATION ->
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    /* All permissions granted: start scanning for the device */
                    binding.progressBar.visible()
                    binding.layoutScanningTrelawearDevice.visible()
                    startBleScanning()
                } else {
                    showLocationPermissionDeniedAlertDialog(this) {
                        finish()
                    }
                }
            // Request codes other than these two are ignored by this method.
            RequestPermissionsActivity.PERMISSION_REQUEST_CODE_FINE_LOCATION ->
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    /* Check for background permission next */
                    checkBackgroundPermissions()
                } else {
                    showLocationPermissionDeniedAlertDialog(this) {
                        finish()
                    }
                }
        }
    }

    /**
     * The outcome of scanning is not returned here. It arrives later as the connected broadcast
     * handled by the receiver below.
     */
    private fun startBleScanning() {
        binding.progressBar.visible()
        // When AppApplication.INSTANCE is null, the command is skipped without any error.
        AppApplication.INSTANCE?.onStartCommand(BleActions.INITIAL_BLE_SET_UP)
    }

    private fun stopBleScanning() {
        binding.progressBar.gone()
        AppApplication.INSTANCE?.onStartCommand(BleActions.STOP_BLE_MONITORING)
    }

    /*Broadcast received when trelawear device connected*/
    private val trelawearDeviceConnectedBroadcastReceiver = object : BroadcastReceiver() {
        // Neither context nor intent is read, so any matching broadcast hides the spinner and
        // starts the server lookup.
        override fun onReceive(context: Context?, intent: Intent?) {
            binding.progressBar.gone()
            showPairedUi()
        }
    }

    private fun showPairedUi() {
        // Nothing is shown when the request fails or returns no user, so the screen stays on the
        // scanning layout with the spinner hidden.
        ServerManager.getActiveUser(this) { result ->
            if (result.isSuccessful) {
                result.value?.let {
                    val trelawearActive = it.trelawearActive
                    // With hscActive true, the subscription flow gets the two-pendant type;
                    // otherwise it gets plain TRELAWEAR.
                    val deviceType = if (it.hscActive) {
                        DeviceTypes.TWO_PENDANTS_TRELAWEAR_SELECTED
                    } else DeviceTypes.TRELAWEAR

                    showTrelawearConnectedDialog(this) {
                        // Only the active branch finishes the activity. The subscription path
                        // leaves this screen on the back stack beneath the new one.
                        if (trelawearActive) {
                            startBleFullMonitoring()
                            finish()
                        } else {
                            startActivity(
                                SubscriptionSetupActivity.createIntent(
                                    this,
                                    careGroupId,
                                    deviceType
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    /*Broadcast received when connecting to the trelawear device fails*/
    private class TrelawearDeviceErrorConnectingBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {}
    }

    private val trelawearDeviceErrorConnectingBroadcastReceiver =
        TrelawearDeviceErrorConnectingBroadcastReceiver()

    /* Start full monitoring of the trelawear device */
    private fun startBleFullMonitoring() {
        // Moves the application object from setup to full monitoring just before the activity
        // closes.
        AppApplication.INSTANCE?.onStartCommand(BleActions.MONITOR_BLE)
    }

    companion object {
        private const val TAG = "TrelawearPairingActivity"

        /**
         * Puts the care group id under the same key that onCreate reads back.
         */
        fun createIntent(context: Context, careGroupId: Long): Intent {
            val intent = Intent(context, TrelawearPairingActivity::class.java)
            intent.putExtra("care_group_id", careGroupId)
            return intent
        }
    }
}
