/*
 * Shows a pendant pairing screen for one care group: the user can reset a saved pairing, prepare
 * the pendant, and then wait up to sixty seconds while a local broadcast delivers beacons. The
 * first panic-button event stops the countdown and stores the beacon's serial number in
 * preferences. It then shows the paired panel, whose buttons depend on the active user fetched
 * from the server. Two flags gate the receiver: isObservingIbeacon must be set by a reset action
 * before any beacon is read, and isBeaconSaved keeps only the first panic event. The back, cancel,
 * close and continue buttons call startIBeaconFullMonitoring to reset the application's beacon
 * live data.
 */
package com.ixsato.lite.ui.pairing

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ixsato.beacon.enums.BeaconEventTypes
import com.ixsato.lite.AppApplication
import com.ixsato.lite.R
import com.ixsato.lite.data.model.User
import com.ixsato.lite.databinding.ActivityIxsaToPendantAlreadyPairedBinding
import com.ixsato.lite.enums.DeviceTypes
import com.ixsato.lite.server.ServerManager
import com.ixsato.lite.ui.IxsaToBaseActivity
import com.ixsato.lite.ui.setup.SubscriptionSetupActivity
import com.ixsato.lite.util.getEventType
import com.ixsato.lite.util.getSerialNumber
import com.ixsato.lite.util.gone
import com.ixsato.lite.util.invisible
import com.ixsato.lite.util.showAlertDialogOneActions
import com.ixsato.lite.util.showAlertDialogTwoActions
import com.ixsato.lite.util.visible
import com.ixsato.lite.util.LocationUtils
import com.ixsato.lite.util.PermissionUtil
import com.ixsato.lite.util.Preference
import com.ixsato.lite.util.PreferenceUtil
import com.ixsato.lite.util.ValidationUtil
import org.altbeacon.beacon.Beacon

class IxsaToPendantAlreadyPairedActivity : IxsaToBaseActivity() {

    private lateinit var binding: ActivityIxsaToPendantAlreadyPairedBinding

    /**
     * Filled asynchronously by the getActiveUser call in onCreate and stays null unless that call
     * succeeds; the countdown Continue button then falls back to DeviceTypes.HSC.
     */
    private var currentUser: User? = null
    /**
     * Read in onCreate from the saved bundle after recreation, otherwise from the intent extra,
     * and is 0 when the extra is absent.
     */
    private var careGroupId: Long = 0
    /**
     * Set when the first panic-button beacon is taken, and from then on further panic events are
     * ignored; only the two reset buttons clear it.
     */
    private var isBeaconSaved: Boolean = false
    private var isObservingIbeacon: Boolean = false

    private val oneSecond: Long = 1000

    private val sixtySeconds: Long = 60000
    /**
     * Created in onCreate before any listener can start or cancel it; onDestroy and the receiver
     * path rely on it being initialised.
     */
    private lateinit var timer: CountDownTimer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityIxsaToPendantAlreadyPairedBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.hide()

        // The result can arrive after the user has already pressed Continue, in which case
        // currentUser is still null at that moment.
        ServerManager.getActiveUser(this) {
            if (it.isSuccessful) {
                currentUser = it.value
            }
        }

        // onSaveInstanceState writes the same key, so a recreated activity reads the id back from
        // the bundle instead of the intent.
        careGroupId = if (savedInstanceState != null) {
            savedInstanceState.getLong(CARE_GROUP_ID)
        } else {
            intent.getLongExtra(CARE_GROUP_ID, 0)
        }

        PreferenceUtil.getString(this, Preference.HSC_BEACON_SERIAL_NUMBER)

        // Runs for 60000 ms in total, calling onTick every 1000 ms.
        timer = object : CountDownTimer(sixtySeconds, oneSecond) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so a tick with 59500 ms left shows 59.
                val timeRemaining = millisUntilFinished / 1000
                binding.layoutCountDownPendant.tvCountDown.text = timeRemaining.toString()
            }

            // Reached only if no panic beacon arrived in time, because showPairedUI, hidePairedUI
            // and onDestroy cancel the timer first.
            override fun onFinish() {
                val title = resources.getString(R.string.pairing_unsuccessful)

                val description =
                    if (LocationUtils.isCountryAustralia(this@IxsaToPendantAlreadyPairedActivity)) {
                        resources.getString(R.string.talius_pendant_unable_to_register)
                    } else {
                        resources.getString(R.string.ixsato_pendant_unable_to_register)
                    }

                showAlertDialogOneActions(
                    this@IxsaToPendantAlreadyPairedActivity,
                    title,
                    description,
                    "Retry"
                ) {
                    // Retry restarts only the countdown; startBeaconInitialSetUp is not called
                    // again and neither flag changes.
                    timer.start()
                }
            }
        }

        binding.btnGoBack.setOnClickListener {
            onBackPressed()
            startIBeaconFullMonitoring()
        }

        binding.btnHomePage.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("https://www.vendor-home.example/")
            startActivity(intent)
        }

        binding.btnResetScan.setOnClickListener {
            // Only the "Yes" action does anything; the "No" lambda is empty and leaves the pairing
            // as it was.
            showAlertDialogTwoActions(
                this,
                "Reset Pairing",
                "Do you want to remove paired device?",
                "No",
                "Yes",
                {
                    // Overwrites the stored serial with an empty string and opens the receiver
                    // gate at once, so beacons are read even before the prepare panel appears.
                    PreferenceUtil.putString(this, Preference.HSC_BEACON_SERIAL_NUMBER, "")
                    isObservingIbeacon = true
                    if (PermissionUtil.isBluetoothPermissionsGranted(this)) {
                        binding.layoutPreparePendant.layoutMain.visible()
                    } else {
                        // If permission is refused, the gate stays open but the prepare panel
                        // remains hidden.
                        PermissionUtil.requestElderBluetoothPermissionForHelpRequests(this) {
                            if (it) {
                                binding.layoutPreparePendant.layoutMain.visible()
                            }
                        }
                    }
                },
                {
                })
        }

        setUpUI()
        setUpCountDownOnClickListeners()
        setUpOnboardingOneOnClickListeners()
    }

    private fun setUpUI() {
        // Australia gets the Talius branding, images and instructions; every other country gets
        // IxsaTo.
        val isCountryAustralia = LocationUtils.isCountryAustralia(this)

        if (isCountryAustralia) {
            binding.btnHomePage.text = resources.getString(R.string.talius_home_page)
            binding.layoutPreparePendant.ivIxsatoPendantPairing.gone()
            binding.layoutCountDownPendant.ivIxsatoPendantPairing.gone()
            binding.layoutPreparePendant.ivTaliusPairing.visible()
            binding.layoutCountDownPendant.ivTaliusPairing.visible()
            binding.ivTaliusLogo.visible()
            binding.ivIxsatoLogo.gone()

            binding.layoutPreparePendant.tvInstructions.text = resources.getString(R.string.talius_pendant_instructions_1)
            binding.ivMain.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.talius_active_connection_screen
                )
            )
        } else {
            binding.btnHomePage.text = resources.getString(R.string.fall_call_pendent_home_page)
            binding.layoutPreparePendant.ivIxsatoPendantPairing.visible()
            binding.layoutCountDownPendant.ivIxsatoPendantPairing.visible()
            binding.layoutPreparePendant.ivTaliusPairing.gone()
            binding.layoutCountDownPendant.ivTaliusPairing.gone()
            binding.ivTaliusLogo.gone()
            binding.ivIxsatoLogo.visible()

            binding.layoutPreparePendant.tvInstructions.text = resources.getString(R.string.ixsato_pendant_instructions_1)
            binding.ivMain.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.fall_call_pendant_active_here_image_v2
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

        // Unlike the prepare panel's reset, this also reopens the receiver gate, hides the
        // found-device panel and restarts both the search and the countdown.
        binding.layoutCountDownPendant.btnResetScan.setOnClickListener {
            isBeaconSaved = false
            isObservingIbeacon = true
            hidePairedUI()
            startIBeaconInitialSearch()
        }

        binding.layoutCountDownPendant.btnContinue.setOnClickListener {
            // The device type depends on the user fetched in onCreate; a null user, from a failed
            // or unfinished fetch, gives DeviceTypes.HSC.
            val selectedDevices = if (currentUser?.trelawearActive == true) {
                DeviceTypes.TWO_PENDANTS_HSC_SELECTED
            } else {
                DeviceTypes.HSC
            }

            // Beacon live data is reset before moving on to subscription setup with the same
            // careGroupId.
            startIBeaconFullMonitoring()
            startActivity(
                SubscriptionSetupActivity.createIntent(
                    this,
                    careGroupId,
                    selectedDevices
                )
            )
        }
    }

    private fun setUpOnboardingOneOnClickListeners() {
        binding.layoutPreparePendant.btnCancelScan.setOnClickListener {
            onBackPressed()
            startIBeaconFullMonitoring()
        }

        // Resets only isBeaconSaved and the stored serial; isObservingIbeacon is not touched here,
        // so this alone does not make the receiver read beacons.
        binding.layoutPreparePendant.btnResetScan.setOnClickListener {
            isBeaconSaved = false
            PreferenceUtil.putString(this, Preference.HSC_BEACON_SERIAL_NUMBER, "")
        }

        // Switches from the prepare panel to the countdown panel and starts the search; the
        // receiver still drops beacons unless a reset action opened the gate earlier.
        binding.layoutPreparePendant.btnContinue.setOnClickListener {
            binding.layoutPreparePendant.layoutMain.gone()
            binding.layoutCountDownPendant.layoutMain.visible()
            startIBeaconInitialSearch()
        }
    }

    override fun onResume() {
        super.onResume()

        // The receiver is registered here and removed in onPause, so broadcasts sent while the
        // activity is not in the foreground are never seen; exceptions are only logged.
        try {
            LocalBroadcastManager.getInstance(this)
                .registerReceiver(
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
            LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(hscDeviceConnectedBroadcastReceiver)
        } catch (e: Exception) {
            Log.d(TAG, e.localizedMessage)
        }
    }

    /**
     * Keeps careGroupId across recreation, matching the bundle read in onCreate.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putLong(CARE_GROUP_ID, careGroupId)
    }

    override fun onDestroy() {
        // Cancelled before super so the countdown cannot reach onFinish and open its dialog after
        // the activity is gone.
        timer.cancel()
        super.onDestroy()
    }

    private fun startIBeaconInitialSearch() {
        // The application-wide flag is set before setup starts; if AppApplication.INSTANCE is
        // null, setup is skipped but the countdown still runs and ends in the failure dialog.
        AppApplication.isReadyToInterpretPanicIbeacon = true
        AppApplication.INSTANCE?.startBeaconInitialSetUp()
        timer.start()
    }

    private fun startIBeaconFullMonitoring() {
        AppApplication.INSTANCE?.resetBeaconLiveData()
    }

    private fun showPairedUI(serialNumber: String) {
        // The trimmed form is only displayed; the untrimmed serial is what goes into preferences.
        val formattedSerialNumber = ValidationUtil.trimStartingZerosTo8Digits(serialNumber)

        // Stops the countdown so its failure dialog cannot appear after a pendant was found.
        timer.cancel()
        PreferenceUtil.putString(this, Preference.HSC_BEACON_SERIAL_NUMBER, serialNumber)

        binding.layoutCountDownPendant.layoutFoundDevice.visible()
        binding.layoutCountDownPendant.btnContinue.invisible()
        // The description is blanked and Continue hidden until the server answers; on a failed
        // call or null user the progress bar is hidden but these stay as they are.
        binding.layoutCountDownPendant.tvPairedDeviceDescription.text = ""
        binding.layoutCountDownPendant.progressBar.visible()
        binding.layoutCountDownPendant.tvPairedDeviceSerialNumber.text = formattedSerialNumber

        ServerManager.getActiveUser(this) {
            binding.layoutCountDownPendant.progressBar.gone()

            if (it.isSuccessful) {
                val activeUser = it.value ?: return@getActiveUser

                // An active user with hscActive gets only the Close button and the connected text;
                // otherwise Continue and Cancel are offered with the ready text.
                if (activeUser.hscActive) {
                    binding.layoutCountDownPendant.btnCancelScan.visibility = View.INVISIBLE
                    binding.layoutCountDownPendant.tvPairedDeviceDescription.text =
                        resources.getString(R.string.talius_pendant_ready_and_connected)
                    binding.layoutCountDownPendant.btnContinue.visibility = View.INVISIBLE
                    binding.layoutCountDownPendant.btnCloseScan.visibility = View.VISIBLE
                } else {
                    binding.layoutCountDownPendant.tvPairedDeviceDescription.text =
                        resources.getString(R.string.talius_pendant_ready)
                    binding.layoutCountDownPendant.btnContinue.visibility = View.VISIBLE
                    binding.layoutCountDownPendant.btnCloseScan.visibility = View.INVISIBLE
                    binding.layoutCountDownPendant.btnCancelScan.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun hidePairedUI() {
        binding.layoutCountDownPendant.layoutFoundDevice.gone()
        timer.cancel()
    }

    private val hscDeviceConnectedBroadcastReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context?, intentData: Intent?) {
            // Beacons are ignored until the user confirms the reset dialog or resets from the
            // countdown panel, which set this flag.
            // It is cleared again once a panic press is taken, so later broadcasts are dropped.
            if (!isObservingIbeacon) {
                //This activity is not ready to process ibeacons
                return
            }

            // The beacon is read from the extra under the same key as the filter's action; a
            // missing extra or null intent leaves everything unchanged.
            val hscIbeacon: Beacon? = intentData?.getParcelableExtra("trelawear_device_connected")

            hscIbeacon?.let {
                val eventType = hscIbeacon.getEventType()

                // Only panic events count; any other event type leaves both flags and the
                // countdown untouched.
                if ((eventType == BeaconEventTypes.PANIC_BUTTON_PRESSED_EVENT) && !isBeaconSaved) {
                    // Both flags are flipped before showPairedUI, so any later broadcast is
                    // dropped by the early return above.
                    isBeaconSaved = true
                    isObservingIbeacon = false

                    showPairedUI(hscIbeacon.getSerialNumber())

                    AppApplication.iBeaconRangeLiveData.postValue(null)
                }
            }
        }
    }

    companion object {
        private const val CARE_GROUP_ID = "care_group_id"
        private const val TAG = "IxsaToPendantAlreadyPairedActivity"
        /**
         * The extra key is the one onCreate reads, so a caller that omits this helper gets
         * careGroupId 0.
         */
        fun createIntent(context: Context, careGroupId: Long): Intent =
            Intent(context, IxsaToPendantAlreadyPairedActivity::class.java).also {
                it.putExtra(CARE_GROUP_ID, careGroupId)
            }
    }
}
