/*
 * Screen shown when a wearable is already paired, offering to reset the pairing and scan for a new
 * device. A reset clears the stored device address, marks the connection as reset and tells the
 * app-wide BLE handler to remove the device, then starts initial-setup scanning once Bluetooth
 * permission is available. While the screen is resumed, it listens for a local device-connected
 * broadcast; when one arrives, scanning is cancelled and the user is fetched to decide between
 * finishing with full monitoring, when the subscription is active, or opening subscription setup.
 * The cancel button, the back button and onPause each switch the BLE handler back to full
 * monitoring.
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
import com.ixsato.lite.util.LocationUtils
import com.ixsato.lite.util.PermissionUtil
import com.ixsato.lite.util.Preference
import com.ixsato.lite.util.PreferenceUtil
import com.ixsato.lite.util.gone
import com.ixsato.lite.util.invisible
import com.ixsato.lite.util.showAlertDialogTwoActions
import com.ixsato.lite.util.showTrelawearConnectedDialog
import com.ixsato.lite.util.visible

class TrelawearAlreadyPairedActivity : IxsaToBaseActivity() {
    private lateinit var binding: ActivityTrelawearAlreadyPairedBinding
    /**
     * Defaults to 0 when the launching intent lacks the extra.
     */
    private var careGroupId = 0L

    companion object {
        fun createIntent(context: Context, careGroupId: Long): Intent {
            val intent = Intent(context, TrelawearAlreadyPairedActivity::class.java)
            intent.putExtra("care_group_id", careGroupId)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTrelawearAlreadyPairedBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        // On recreation the id comes from saved state rather than the intent, so it survives the
        // activity being destroyed.
        careGroupId = if (savedInstanceState == null) {
            getIntent().getLongExtra("care_group_id", 0)
        } else {
            savedInstanceState.getLong("care_group_id")
        }

        binding.btnResetScan.setOnClickListener {
            showAlertDialogTwoActions(
                this,
                "Reset Pairing",
                "Do you want to remove paired device?",
                "No",
                "Yes",
                {
                    // Clears the saved address and sets the reset flag before asking the BLE
                    // handler to drop the device.
                    PreferenceUtil.putString(this, Preference.BLE_ADDRESS, "")
                    PreferenceUtil.putBoolean(this, Preference.HAS_RESET_BLE_CONNECTION, true)
                    AppApplication.INSTANCE?.onStartCommand(BleActions.REMOVE_BLE_DEVICE)
                    // A scan starts only with permission; if the request is denied, the reset
                    // still stands, but no scan runs and the scanning layout is not shown.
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
                {}
            )
        }

        // The stop command is followed by a monitoring command, so background monitoring resumes
        // before the screen closes.
        binding.btnCancelScan.setOnClickListener{
            stopBleScanning()
            startBleFullMonitoring()
            onBackPressed()
        }

        binding.btnGoBack.setOnClickListener{
            startBleFullMonitoring()
            onBackPressed()
        }

        binding.btnHomePage.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://trelawear.com/")))
        }
        // The home page link is hidden when the location check reports Australia.
        if (LocationUtils.isCountryAustralia(this)) {
            binding.btnHomePage.invisible()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The key must match the one read in onCreate when the activity is recreated.
        outState.putLong("care_group_id", careGroupId)
    }

    override fun onResume() {
        super.onResume()
        try {
            // Registered in onResume and removed in onPause, so connection events are handled only
            // while the screen is in front; registration errors are swallowed.
            LocalBroadcastManager.getInstance(this).registerReceiver(
                trelawearDeviceConnectedBroadcastReceiver,
                IntentFilter("trelawear_device_connected")
            )
        } catch (e: Exception) {}
    }

    override fun onPause() {
        super.onPause()
        // Also runs when this screen opens subscription setup or goes to the background mid-scan,
        // so monitoring restarts in every such case.
        startBleFullMonitoring()
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(
                trelawearDeviceConnectedBroadcastReceiver
            )
        } catch (e: Exception) {}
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
    private fun showPairedUi() {
        ServerManager.getActiveUser(this) {
            if (it.isSuccessful) {
                it.value?.let { user ->
                    val isTrelawearActive = user.trelawearActive
                    // For example, a user with hscActive true gets the two-pendant device type,
                    // otherwise the single-wearable type; the type is used only when the
                    // subscription is inactive.
                    val deviceType =
                        if (user.hscActive) DeviceTypes.TWO_PENDANTS_TRELAWEAR_SELECTED else DeviceTypes.TRELAWEAR
                    showTrelawearConnectedDialog(this) {
                        // With an active subscription, monitoring resumes and the screen closes;
                        // otherwise subscription setup opens with this care group and device type,
                        // and this screen stays on the back stack.
                        if (isTrelawearActive) {
                            startBleFullMonitoring()
                            finish()
                        } else {
                            val intent = SubscriptionSetupActivity.createIntent(this, careGroupId, deviceType)
                            startActivity(intent)
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs for each connected broadcast received while resumed: it hides progress, cancels the
     * setup scan and shows the paired UI, without reading the intent's contents.
     */
    private val trelawearDeviceConnectedBroadcastReceiver : BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            binding.progressBar.gone()
            AppApplication.INSTANCE?.onStartCommand(BleActions.CANCEL_BLE_SET_UP)
            showPairedUi()
        }
    }

}
