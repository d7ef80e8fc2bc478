/*
 * Guides a user through pairing a pendant beacon for a care group, with screen branding chosen by
 * whether the device's region is Australia. Starting a scan needs Bluetooth, then foreground
 * location, then background location permission, and only then is the prepare layout shown.
 * Continuing from that layout starts a beacon search and a 60-second countdown. The local
 * broadcast receiver accepts the first panic-button beacon event while `isObservingIbeacon` is
 * true, then stops the timer, stores the serial and shows the found-device panel. `timer` and the
 * two flags are state shared by the listeners, the receiver and the lifecycle callbacks, so
 * `onCreate` must assign `timer` before any of them run.
 */
package com.ixsato.lite.ui.pairing

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.Settings
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ixsato.beacon.enums.BeaconEventTypes
import com.ixsato.lite.AppApplication
import com.ixsato.lite.R
import com.ixsato.lite.data.model.User
import com.ixsato.lite.databinding.ActivityIxsaToPendantPairingBinding
import com.ixsato.lite.enums.DeviceTypes
import com.ixsato.lite.server.ServerManager
import com.ixsato.lite.ui.IxsaToBaseActivity
import com.ixsato.lite.ui.setup.RequestPermissionsActivity
import com.ixsato.lite.ui.setup.SubscriptionSetupActivity
import com.ixsato.lite.util.LocationUtils
import com.ixsato.lite.util.PermissionUtil
import com.ixsato.lite.util.Preference
import com.ixsato.lite.util.PreferenceUtil
import com.ixsato.lite.util.ValidationUtil
import com.ixsato.lite.util.getEventType
import com.ixsato.lite.util.getSerialNumber
import com.ixsato.lite.util.gone
import com.ixsato.lite.util.visible
import com.ixsato.lite.util.showAlertDialogOneActions
import com.ixsato.lite.util.showBlueToothPermissionDeniedAlertDialog
import com.ixsato.lite.util.showLocationPermissionDeniedAlertDialog
import org.altbeacon.beacon.Beacon

class IxsaToPendantPairingActivity : IxsaToBaseActivity() {

    companion object {
        private val TAG: String = IxsaToPendantPairingActivity::class.java.simpleName

        /**
         * The extra key must match the one read in `onCreate`, and the care group id is the only
         * extra set.
         */
        fun createIntent(context: Context, careGroupId: Long): Intent {
            val intent = Intent(context, IxsaToPendantPairingActivity::class.java)
            intent.putExtra("care_group_id", careGroupId)
            return intent
        }
    }

    /**
     * Stays 0 when neither the saved state nor the intent carries the key, and is passed on
     * unchanged to `SubscriptionSetupActivity`.
     */
    private var careGroupId: Long = 0
    private lateinit var binding: ActivityIxsaToPendantPairingBinding
    private var currentUser: User? = null

    /**
     * Assigned in `onCreate`, and `onDestroy` cancels it unconditionally, so every use depends on
     * `onCreate` having run first.
     */
    private lateinit var timer: CountDownTimer
    private val oneSecond: Long = 1000
    private val sixtySeconds: Long = 60000
    /**
     * `isBeaconSaved` becomes true on the first accepted panic event, and the reset buttons clear
     * it. `isObservingIbeacon` is true from the start of a search until that event.
     */
    private var isBeaconSaved: Boolean = false
    private var isObservingIbeacon = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityIxsaToPendantPairingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()

        // The fetch is asynchronous, so `currentUser` stays null until it succeeds. If Continue is
        // tapped before then, or the fetch fails, the null-safe check below is false and
        // `DeviceTypes.HSC` is chosen.
        ServerManager.getActiveUser(this) { result ->
            if (result.isSuccessful) {
                currentUser = result.value
            }
        }

        // A saved-instance value wins only when its key is present. Otherwise the intent extra is
        // used, and 0 is the fallback.
        careGroupId =
            savedInstanceState?.takeIf { it.containsKey("care_group_id") }?.getLong("care_group_id") ?: intent.getLongExtra(
                "care_group_id", 0L
            )


        // Counts down 60000 ms in 1000 ms ticks.
        timer = object : CountDownTimer(sixtySeconds, oneSecond) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so 59,999 ms left shows "59".
                val num = millisUntilFinished / 1000
                binding.layoutCountDownPendant.tvCountDown.setText(num.toString())
            }

            // Runs only when 60 s pass with no accepted panic event, because `showPairedUI`
            // cancels the timer. Retry restarts the same timer, and the observing flag is still
            // true, so the receiver keeps listening.
            override fun onFinish() {
                val isAustraliaCountry = LocationUtils.isCountryAustralia(this@IxsaToPendantPairingActivity)
                val title = resources.getString(R.string.pairing_unsuccessful)
                val desc = if (isAustraliaCountry){
                    resources.getString(R.string.talius_pendant_unable_to_register)
                }else{
                    resources.getString(R.string.ixsato_pendant_unable_to_register)
                }
                showAlertDialogOneActions(this@IxsaToPendantPairingActivity, title, desc, "Retry",
                    onOkClicked = {
                        timer.start()
                    })
            }

        }

        // Each exit path calls `startIBeaconFullMonitoring` after leaving, which resets the
        // application's beacon live data.
        binding.btnGoBack.setOnClickListener {
            onBackPressed()
            startIBeaconFullMonitoring()
        }

        // The permission chain starts here. The prepare layout becomes visible only after
        // background location is granted, either in `checkBackgroundPermissions` or in
        // `onRequestPermissionsResult`.
        binding.btnStartScanning.setOnClickListener {
            if (PermissionUtil.isBluetoothPermissionsGranted(this)) {
                checkForegroundPermission()
            } else {
                PermissionUtil.requestElderBluetoothPermissionForHelpRequests(this) { granted ->
                    if (granted) {
                        checkForegroundPermission()
                    } else {
                        // On denial, the dialog callback leaves this screen and opens the app's
                        // system settings page so the permission can be granted there.
                        showBlueToothPermissionDeniedAlertDialog(this) {
                            this@IxsaToPendantPairingActivity.onBackPressed()
                            // Redirect user to Android Setting.
                            val intent = Intent()
                            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                            val uri =
                                Uri.fromParts("package", this@IxsaToPendantPairingActivity.packageName, null)
                            intent.data = uri
                            startActivity(intent)
                        }
                    }
                }
            }
        }

        setUpUI()
        setUpCountDownOnClickListeners()
        setUpOnboardingOneOnClickListeners()

    }

    private fun setUpUI() {
        val isAustraliaCountry = LocationUtils.isCountryAustralia(this@IxsaToPendantPairingActivity)
        if (isAustraliaCountry){
            gone(binding.layoutPreparePendant.ivIxsatoPendantPairing)
            gone(binding.layoutCountDownPendant.ivIxsatoPendantPairing)
            visible(binding.layoutPreparePendant.ivTaliusPairing)
            visible(binding.layoutCountDownPendant.ivTaliusPairing)
            visible(binding.ivTaliusLogo)
            gone(binding.ivIxsatoLogo)
            binding.layoutPreparePendant.tvInstructions.setText(resources.getString(R.string.talius_pendant_instructions_1))
            binding.ivMain.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.hsc_getting_started_bg))
        }else{
            visible(binding.layoutPreparePendant.ivIxsatoPendantPairing)
            visible(binding.layoutCountDownPendant.ivIxsatoPendantPairing)
            gone(binding.layoutPreparePendant.ivTaliusPairing)
            gone(binding.layoutCountDownPendant.ivTaliusPairing)
            gone(binding.ivTaliusLogo)
            visible(binding.ivIxsatoLogo)
            binding.layoutPreparePendant.tvInstructions.setText(resources.getString(R.string.ixsato_pendant_instructions_1))
            binding.ivMain.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.fall_call_pendant_not_active_hero_image_v2
                )
            )
        }
    }

    private fun setUpCountDownOnClickListeners() {
        binding.layoutCountDownPendant.btnCancelScan.setOnClickListener {
            onBackPressed()
            startIBeaconFullMonitoring()
        }

        binding.layoutCountDownPendant.btnCloseScan.setOnClickListener {
            onBackPressed()
            startIBeaconFullMonitoring()
        }

        // Clears the saved flag and the stored serial, hides the found panel, and starts a fresh
        // search, which restarts the countdown.
        binding.layoutCountDownPendant.btnResetScan.setOnClickListener {
            isBeaconSaved = false
            PreferenceUtil.putString(this, Preference.HSC_BEACON_SERIAL_NUMBER, "")
            hidePairedUI()
            startIBeaconInitialSearch()
        }

        binding.layoutCountDownPendant.btnContinue.setOnClickListener {
            // A user with `trelawearActive` is sent on with the two-pendant device type. Otherwise
            // the HSC type is used.
            val deviceType = if (currentUser?.trelawearActive == true) {
                DeviceTypes.TWO_PENDANTS_HSC_SELECTED
            } else {
                DeviceTypes.HSC
            }
            startIBeaconFullMonitoring()
            startActivity(
                SubscriptionSetupActivity.createIntent(
                    this,
                    careGroupId, deviceType
                )
            )
        }
    }

    private fun setUpOnboardingOneOnClickListeners() {
        binding.layoutPreparePendant.btnCancelScan.setOnClickListener {
            onBackPressed()
            startIBeaconFullMonitoring()
        }

        // Unlike the countdown reset, this only clears the flag and the stored serial; no search
        // is started.
        binding.layoutPreparePendant.btnResetScan.setOnClickListener {
            isBeaconSaved = false
            PreferenceUtil.putString(this, Preference.HSC_BEACON_SERIAL_NUMBER, "")
        }

        // Swaps the prepare layout for the countdown layout before searching, so the tick text has
        // a visible target.
        binding.layoutPreparePendant.btnContinue.setOnClickListener {
            gone(binding.layoutPreparePendant.layoutMain)
            visible(binding.layoutCountDownPendant.layoutMain)
            startIBeaconInitialSearch()
        }
    }

    override fun onResume() {
        super.onResume()
        // Registering in `onResume` and unregistering in `onPause` means pairing broadcasts are
        // handled only while this screen is in the foreground. Failures are logged and do not
        // crash the screen.
        try {
            LocalBroadcastManager.getInstance(this).registerReceiver(
                hscDeviceConnectedBroadcastReceiver,
                IntentFilter("trelawear_device_connected")
            )
        } catch (e: Exception) {
            Log.d(TAG, e.localizedMessage)
        }
    }

    override fun onPause() {
        super.onPause()
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(hscDeviceConnectedBroadcastReceiver)
        } catch (e: Exception) {
            Log.d(TAG, e.localizedMessage)
        }
    }

    override fun onDestroy() {
        // Cancelling first stops `onFinish` from opening a dialog on a destroyed activity.
        timer.cancel()
        super.onDestroy()
    }

    /**
     * If foreground location is missing, a request is made and the answer returns through
     * `onRequestPermissionsResult` with the fine-location code.
     */
    private fun checkForegroundPermission() {
        if (PermissionUtil.isForegroundLocationPermissionsGranted(this)) {
            checkBackgroundPermissions()
        } else {
            PermissionUtil.requestElderLocationPermissionForHelpRequests(this)
        }
    }

    /**
     * Grants already in place skip the request and show the prepare layout directly.
     */
    private fun checkBackgroundPermissions() {
        if (PermissionUtil.isBackgroundLocationPermissionsGranted(this)) {
            visible(binding.layoutPreparePendant.layoutMain)
        } else {
            PermissionUtil.requestElderBackgroundLocationPermissionForHelpRequests(this)
        }
    }

    /**
     * Both flags must be set before beacons arrive. `isObservingIbeacon` gates this activity's
     * receiver, while `isReadyToInterpretPanicIbeacon` is an application-wide switch.
     */
    private fun startIBeaconInitialSearch() {
        isObservingIbeacon = true
        AppApplication.isReadyToInterpretPanicIbeacon = true
        AppApplication.INSTANCE?.startBeaconInitialSetUp()
        timer.start()
    }

    private fun startIBeaconFullMonitoring() {
        AppApplication.INSTANCE?.resetBeaconLiveData()
    }


    /**
     * The intent action and the extra key are the same string; the extra holds the parcelled
     * `Beacon`.
     */
    private val hscDeviceConnectedBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Broadcasts that arrive while not searching, for example after a pairing, are
            // ignored.
            if (isObservingIbeacon) {
                intent?.let {
                    val ibeacon = it.getParcelableExtra<Beacon>("trelawear_device_connected")
                    ibeacon?.let { beacon ->
                        when (beacon.getEventType()) {
                            BeaconEventTypes.PANIC_BUTTON_PRESSED_EVENT -> {
                                // Guards against duplicates, so repeated panic events from one
                                // press store and show the serial only once.
                                if (!isBeaconSaved) {
                                    isBeaconSaved = true
                                    isObservingIbeacon = false

                                    val deviceSerialNumber = beacon.getSerialNumber()

                                    showPairedUI(deviceSerialNumber)

                                    // Posts null to the shared range live data, clearing the last
                                    // beacon for its observers.
                                    AppApplication.iBeaconRangeLiveData.postValue(null)
                                }
                            }
                            else -> {
                            }
                        }
                    }
                }
            }
        }
    }

    private fun showPairedUI(serialNumber: String) {
        // The displayed serial comes from `ValidationUtil.trimStartingZerosTo8Digits`, but the
        // untrimmed serial is what gets stored in preferences.
        val serialNumberEmulation = ValidationUtil.trimStartingZerosTo8Digits(serialNumber)

        timer.cancel()
        visible(binding.layoutCountDownPendant.layoutFoundDevice)
        binding.layoutCountDownPendant.tvPairedDeviceSerialNumber.setText(serialNumberEmulation)
        PreferenceUtil.putString(this, Preference.HSC_BEACON_SERIAL_NUMBER, serialNumber)

        // The user is fetched again here rather than reusing `currentUser`. If the fetch fails or
        // returns no user, the button visibilities stay as they were.
        ServerManager.getActiveUser(this) {
            if (it.isSuccessful) {
                val user = it.value
                user?.let {
                    val hscActive = user.hscActive
                    // An already-active HSC user gets only the Close button. Otherwise Continue
                    // and Cancel lead on to the subscription setup.
                    if (hscActive) {
                        binding.layoutCountDownPendant.btnCancelScan.visibility = View.INVISIBLE
                        binding.layoutCountDownPendant.tvPairedDeviceDescription.setText(resources.getString(R.string.talius_pendant_ready_and_connected))
                        binding.layoutCountDownPendant.btnContinue.visibility = View.INVISIBLE
                        binding.layoutCountDownPendant.btnCloseScan.visibility = View.VISIBLE
                    } else {
                        binding.layoutCountDownPendant.tvPairedDeviceDescription.setText(resources.getString(R.string.talius_pendant_ready))
                        binding.layoutCountDownPendant.btnContinue.visibility = View.VISIBLE
                        binding.layoutCountDownPendant.btnCloseScan.visibility = View.INVISIBLE
                        binding.layoutCountDownPendant.btnCancelScan.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            RequestPermissionsActivity.PERMISSION_REQUEST_CODE_FINE_LOCATION -> {
                // Only the first result is checked. An empty array, as after a cancelled request,
                // counts as a denial and closes the activity once the dialog is confirmed.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkBackgroundPermissions()
                } else {
                    showLocationPermissionDeniedAlertDialog(this) {
                        this.finish()
                    }
                }
            }
            // A grant here is the last step of the chain, so the prepare layout is shown.
            RequestPermissionsActivity.PERMISSION_REQUEST_CODE_BACKGROUND_LOCATION -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    visible(binding.layoutPreparePendant.layoutMain)
                } else {
                    showLocationPermissionDeniedAlertDialog(this) {
                        this.finish()
                    }
                }
            }
        }
    }

    /**
     * Cancels the countdown. The reset button then restarts it through
     * `startIBeaconInitialSearch`, so the count begins again from 60.
     */
    private fun hidePairedUI() {
        gone(binding.layoutCountDownPendant.layoutFoundDevice)

        timer.cancel()
    }
}
