/*
 * Pairs a wearable over BLE. The scan button runs a chain of permission checks: Bluetooth, then
 * foreground location, then background location. Only when all three are granted does it show the
 * scanning UI and ask the application object to start BLE setup. A local broadcast received while
 * the activity is resumed hides the progress bar and fetches the active user, whose flags decide
 * whether the connected dialog starts full monitoring and closes or opens subscription setup with
 * the care group id. Receivers are registered in onResume and removed in onPause, so broadcasts
 * sent while paused are not seen.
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
import com.ixsato.lite.R
import com.ixsato.lite.databinding.ActivityTrelawearPairingBinding
import com.ixsato.lite.enums.BleActions
import com.ixsato.lite.enums.DeviceTypes
import com.ixsato.lite.server.ServerManager
import com.ixsato.lite.ui.IxsaToBaseActivity
import com.ixsato.lite.ui.setup.RequestPermissionsActivity
import com.ixsato.lite.ui.setup.SubscriptionSetupActivity
import com.ixsato.lite.util.PermissionUtil
import com.ixsato.lite.util.Preference
import com.ixsato.lite.util.PreferenceUtil
import com.ixsato.lite.util.gone
import com.ixsato.lite.util.showBlueToothPermissionDeniedAlertDialog
import com.ixsato.lite.util.showLocationPermissionDeniedAlertDialog
import com.ixsato.lite.util.showTrelawearConnectedDialog
import com.ixsato.lite.util.visible

class TvsnPairingActivity : IxsaToBaseActivity() {
    private lateinit var binding: ActivityTrelawearPairingBinding

    /**
     * Read in onResume; when true, the progress bar and scanning layout are hidden as the activity
     * comes back.
     */
    private var isReset = false

    /**
     * Care group forwarded to subscription setup; stays 0 when neither the saved state nor the
     * launch intent carries one.
     */
    private var careGroupId: Long = 0


    /**
     * LocalBroadcastManager delivers on the main thread, so touching binding views here is
     * allowed; every delivery triggers a new server lookup in showPairedUi.
     */
    private val trelawearDeviceConnectedBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(p0: Context?, p1: Intent?) {
            binding.progressBar.gone()
            showPairedUi()
        }

    }

    private val trelawearDeviceErrorConnectingBroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(p0: Context?, intent: Intent?) {
                // Connection errors are currently ignored
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTrelawearPairingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()


        // A restored state takes precedence over the launch extra. A missing key falls back to the
        // launch extra, which gives 0 when absent.
        careGroupId =
            savedInstanceState?.getLong("care_group_id", intent.getLongExtra("care_group_id", 0))
                ?: intent.getLongExtra("care_group_id", 0)

        PreferenceUtil.getBoolean(this, Preference.IS_TRELAWEAR_OUT_OF_RANGE)

        binding.btnStartScanning.text = resources.getString(R.string.tvsn_setup)

        // Bluetooth permission is the first gate; once granted, the location checks continue in
        // checkForegroundPermission.
        binding.btnStartScanning.setOnClickListener {
            if (PermissionUtil.isBluetoothPermissionsGranted(this)) {
                checkForegroundPermission()
            } else {
                // The callback gets the grant result; on denial the dialog's action leaves this
                // screen and opens the app's system details page so the permission can be granted
                // by hand.
                PermissionUtil.requestElderBluetoothPermissionForHelpRequests(this) {
                    when (it) {
                        true -> {
                            checkForegroundPermission()
                        }
                        false -> {
                            showBlueToothPermissionDeniedAlertDialog(this) {
                                onBackPressed()
                                val intent =
                                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                val uri = Uri.fromParts("package", packageName, null)
                                intent.data = uri
                                startActivity(intent)
                            }
                        }
                    }

                }
            }
        }


        binding.btnGoBack.setOnClickListener {
            onBackPressed()
        }
        // The stop command is sent to the application before leaving, so the scan started here is
        // explicitly ended rather than left to the next screen.
        binding.btnCancelScan.setOnClickListener {
            stopBleScanning()
            onBackPressed()
        }


    }


    override fun onResume() {
        super.onResume()
        if (isReset) {
            binding.progressBar.gone()
            binding.layoutScanningTrelawearDevice.gone()

        }
        // Each registration has its own try so a failure on the first still lets the second be
        // attempted; failures are only logged.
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
        // Undoes both registrations from onResume; an exception here is logged and otherwise
        // ignored.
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
     * When a request has to be made, this chain stops here and resumes in
     * onRequestPermissionsResult under the fine-location request code.
     */
    private fun checkForegroundPermission() {
        if (PermissionUtil.isForegroundLocationPermissionsGranted(this)) {
            checkBackgroundPermissions()
        } else {
            PermissionUtil.requestElderLocationPermissionForHelpRequests(this)
        }
    }

    /**
     * Last gate before scanning. With background location granted, the scanning layout is shown
     * and BLE setup starts; otherwise the chain resumes in onRequestPermissionsResult.
     */
    private fun checkBackgroundPermissions() {
        if (PermissionUtil.isBackgroundLocationPermissionsGranted(this)) {
            binding.progressBar.visible()
            binding.layoutScanningTrelawearDevice.visible()

            startBleScanning()
        } else {
            PermissionUtil.requestElderBackgroundLocationPermissionForHelpRequests(this)
        }
    }

    /**
     * Asks the application object to begin initial BLE setup; if INSTANCE is null the call is
     * skipped and nothing starts.
     */
    private fun startBleScanning() {
        binding.progressBar.visible()
        AppApplication.INSTANCE?.onStartCommand(BleActions.INITIAL_BLE_SET_UP)
    }

    private fun stopBleScanning() {
        binding.progressBar.gone()
        AppApplication.INSTANCE?.onStartCommand(BleActions.STOP_BLE_MONITORING)
    }

    companion object {
        private const val TAG = "TvsnPairingActivity"
        /**
         * Builds the launch intent; the care_group_id extra written here is the key onCreate reads
         * back.
         */
        fun createIntent(context: Context, careGroupId: Long): Intent {
            val intent = Intent(context, TvsnPairingActivity::class.java)
            intent.putExtra("care_group_id", careGroupId)
            return intent
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the two location codes are handled here, and only the first grant result is
        // checked. An empty array, as after a cancelled request, counts as a denial and ends in
        // finish.
        when (requestCode) {
            RequestPermissionsActivity.PERMISSION_REQUEST_CODE_FINE_LOCATION -> {
                if ((grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    checkBackgroundPermissions()
                } else {
                    showLocationPermissionDeniedAlertDialog(this) {
                        finish()
                    }
                }
            }
            // Repeats the success path of checkBackgroundPermissions directly, since the grant
            // result already confirms the permission.
            RequestPermissionsActivity.PERMISSION_REQUEST_CODE_BACKGROUND_LOCATION -> {
                if ((grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    binding.progressBar.visible()
                    binding.layoutScanningTrelawearDevice.visible()

                    startBleScanning()
                } else {
                    showLocationPermissionDeniedAlertDialog(this) {
                        finish()
                    }
                }
            }
        }

    }

    /**
     * A failed request or a null user shows nothing. With hscActive true the device type is
     * TWO_PENDANTS_TRELAWEAR_SELECTED, otherwise TVSN_TRELAWEAR. On continue, trelawearActive true
     * starts monitoring and finishes; false opens subscription setup and leaves this activity on
     * the back stack.
     */
    private fun showPairedUi() {
        ServerManager.getActiveUser(this) { resource ->
            if (resource.isSuccessful) {
                resource.value?.let { user ->
                    val isTrelawearActive = user.trelawearActive
                    val deviceType = if(user.hscActive) DeviceTypes.TWO_PENDANTS_TRELAWEAR_SELECTED else
                        DeviceTypes.TVSN_TRELAWEAR
                    showTrelawearConnectedDialog(
                        this@TvsnPairingActivity,
                        onContinueClicked = {
                            if (isTrelawearActive) {
                                startBleFullMonitoring()
                                finish()
                            } else {
                                startActivity(
                                    SubscriptionSetupActivity.createIntent(
                                        this@TvsnPairingActivity,
                                        careGroupId,
                                        deviceTypes = deviceType
                                    )
                                )
                            }
                        },

                        )

                }
            }
        }


    }

    /**
     * Switches the application from setup to continuous BLE monitoring; reached only from the
     * connected dialog when the user's wearable is already active.
     */
    private fun startBleFullMonitoring() {
        AppApplication.INSTANCE?.onStartCommand(BleActions.MONITOR_BLE)

    }
}
