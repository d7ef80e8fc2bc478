/*
 * Lets a user who already has a paired wearable keep it or clear the pairing and scan for a new
 * one. The screen drives the BLE work only by sending BleActions commands through
 * AppApplication.INSTANCE. It learns of a new connection through a local broadcast that is
 * registered in onResume and unregistered in onPause. When that broadcast arrives, a dialog either
 * resumes full monitoring or opens subscription setup with the stored care group id.
 */
package com.ixsato.lite.ui.pairing

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ixsato.lite.AppApplication
import com.ixsato.lite.databinding.ActivityTrelawearAlreadyPairedBinding
import com.ixsato.lite.enums.BleActions
import com.ixsato.lite.enums.DeviceTypes
import com.ixsato.lite.server.ServerManager
import com.ixsato.lite.ui.IxsaToBaseActivity
import com.ixsato.lite.ui.setup.SubscriptionSetupActivity
import com.ixsato.lite.util.gone
import com.ixsato.lite.util.showAlertDialogTwoActions
import com.ixsato.lite.util.showTrelawearConnectedDialog
import com.ixsato.lite.util.PermissionUtil
import com.ixsato.lite.util.Preference
import com.ixsato.lite.util.PreferenceUtil
import com.ixsato.lite.util.visible

class TvsnAlreadyPairedActivity: IxsaToBaseActivity() {
    private lateinit var binding: ActivityTrelawearAlreadyPairedBinding

    /**
     * Zero when the launching intent carried no extra; it is only passed on to
     * SubscriptionSetupActivity.
     */
    private var careGroupId: Long = 0L

    companion object {
        private const val KEY_CARE_GROUP_ID = "care_group_id"

        /**
         * Puts the care group id under the same key that onCreate and onSaveInstanceState use.
         */
        fun createIntent(context: Context, careGroupId: Long): Intent {
            val intent = Intent(context, TvsnAlreadyPairedActivity::class.java)
            intent.putExtra(KEY_CARE_GROUP_ID, careGroupId)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTrelawearAlreadyPairedBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        // Saved state wins over the intent, so the id survives recreation; a missing key in either
        // source yields 0.
        careGroupId = if (savedInstanceState != null) savedInstanceState.getLong(KEY_CARE_GROUP_ID) else intent.getLongExtra(KEY_CARE_GROUP_ID, 0L)
        binding.btnResetScan.setOnClickListener {
            showAlertDialogTwoActions(
                    this, "Reset Pairing",
                    "Do you want to remove paired device?",
                    "No",
                    "Yes",
                    {
                        // The pairing is forgotten in preferences and removal is requested before
                        // any scan starts, whichever permission path follows.
                        PreferenceUtil.putString(this, Preference.BLE_ADDRESS, "")
                        PreferenceUtil.putBoolean(this, Preference.HAS_RESET_BLE_CONNECTION, true)
                        AppApplication.INSTANCE?.onStartCommand(
                            BleActions.REMOVE_BLE_DEVICE)
                        // Scanning starts at once only if Bluetooth permissions are already
                        // granted. Otherwise it waits for the request callback, and a false result
                        // leaves the scanning layout hidden and no scan started.
                        if (PermissionUtil.isBluetoothPermissionsGranted(this)) {
                            binding.layoutScanningTrelawearDevice.visible()
                            startBleScanning()
                        } else {
                            PermissionUtil.requestElderBluetoothPermissionForHelpRequests(this) {
                                if (it) {
                                    binding.layoutScanningTrelawearDevice.visible()
                                    startBleScanning()
                                }
                            }
                        }
                    },
                    {})
        }
        // The scan is stopped first, then full monitoring is requested before leaving the screen.
        binding.btnCancelScan.setOnClickListener {
            stopBleScanning()
            startBleFullMonitoring()
            onBackPressed()
        }
        binding.btnGoBack.setOnClickListener {
            startBleFullMonitoring()
            onBackPressed()
        }
        // Opens an external web page in whichever app handles a view intent.
        binding.btnHomePage.setOnClickListener {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://pendant-vendor.example/")))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putLong(KEY_CARE_GROUP_ID, careGroupId)
    }

    override fun onResume() {
        super.onResume()
        try {
            // The receiver is only registered while the screen is resumed, so a connection event
            // sent while it is paused is not delivered here. Any exception is swallowed.
            LocalBroadcastManager.getInstance(this).registerReceiver(
                trelawearDeviceConnectedBroadcastReceiver,
                IntentFilter("trelawear_device_connected")
            )
        } catch (ignored: Exception) {
        }
    }

    override fun onPause() {
        super.onPause()
        // MONITOR_BLE is sent on every pause, even while a setup scan is running or when
        // subscription setup covers this screen.
        startBleFullMonitoring()
        try {
            // Any exception is swallowed here too, matching the registration in onResume.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(
                trelawearDeviceConnectedBroadcastReceiver
            )
        } catch (ignored: Exception) {
        }
    }

    // Called once the wearable has been found and connected during re-pairing
    private val trelawearDeviceConnectedBroadcastReceiver = object : BroadcastReceiver() {
        // The intent's contents are never read; only the filter's action matters. Setup is
        // cancelled before the server lookup in showPairedUi.
        override fun onReceive(context: Context?, intent: Intent?) {
            binding.progressBar.gone()
            AppApplication.INSTANCE?.onStartCommand(BleActions.CANCEL_BLE_SET_UP)
            showPairedUi()
        }
    }

    private fun startBleFullMonitoring() {
        AppApplication.INSTANCE?.onStartCommand(BleActions.MONITOR_BLE)
    }

    private fun startBleScanning() {
        binding.progressBar.visible()
        AppApplication.INSTANCE?.onStartCommand(BleActions.INITIAL_BLE_SET_UP)
    }

    private fun stopBleScanning() {
        binding.progressBar.gone()
        AppApplication.INSTANCE?.onStartCommand(BleActions.STOP_BLE_MONITORING)
    }

    /**
     * Asks the server for the active user. If the call fails or returns no value, no dialog is
     * shown and the spinner stays hidden.
     */
    private fun showPairedUi() {
        ServerManager.getActiveUser(this) {
            if(it.isSuccessful) {
                it.value?.let { elder ->
                    val isTrelawearActive = elder.trelawearActive
                    // For example, hscActive true gives TWO_PENDANTS_TRELAWEAR_SELECTED, otherwise
                    // TRELAWEAR. The value only matters when subscription setup is opened.
                    val deviceType = if (elder.hscActive) DeviceTypes.TWO_PENDANTS_TRELAWEAR_SELECTED else DeviceTypes.TRELAWEAR
                    showTrelawearConnectedDialog(
                        this,
                        {
                            // If the wearable's service is already active, full monitoring resumes
                            // and the screen closes. Otherwise subscription setup opens on top
                            // without finishing this activity.
                            if (isTrelawearActive) {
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
                        })
                }
            }
        }
    }
}
