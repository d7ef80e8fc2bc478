/*
 * Presents a setup screen of accessory cards and routes a tap on a card to either an
 * already-paired screen or a pairing screen. On creation, the cards are shown or hidden by the
 * country that LocationUtils reports. Each card is then coloured green or left neutral from the
 * User's active flags and the stored subscription ids. A tap on a Bluetooth card first checks the
 * live or stored pairing state, then the Bluetooth scan permission, then whether the adapter is
 * on. The card that was tapped is kept in selectedPendant, so the permission result can replay
 * that tap. careGroupId survives recreation through the saved-state bundle.
 */
package com.ixsato.lite.ui.setup

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Bundle
import android.provider.Settings
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.ixsato.lite.AppApplication
import com.ixsato.lite.R
import com.ixsato.lite.data.model.User
import com.ixsato.lite.databinding.ActivitySetupChoosePendantBinding
import com.ixsato.lite.enums.DeviceTypes
import com.ixsato.lite.enums.PairingSubscriptionTypes
import com.ixsato.lite.ui.IxsaToBaseActivity
import com.ixsato.lite.ui.pairing.IxsaToPendantAlreadyPairedActivity
import com.ixsato.lite.ui.pairing.IxsaToPendantPairingActivity
import com.ixsato.lite.ui.pairing.KwiksetAlreadyPairedActivity
import com.ixsato.lite.ui.pairing.KwiksetPairingActivity
import com.ixsato.lite.ui.pairing.TrelawearAlreadyPairedActivity
import com.ixsato.lite.ui.pairing.TrelawearPairingActivity
import com.ixsato.lite.ui.pairing.TvsnAlreadyPairedActivity
import com.ixsato.lite.ui.pairing.TvsnPairingActivity
import com.ixsato.lite.util.LocationUtils
import com.ixsato.lite.util.Preference
import com.ixsato.lite.util.PreferenceUtil
import com.ixsato.lite.util.gone
import com.ixsato.lite.util.showBlueToothPermissionDeniedAlertDialog
import com.ixsato.lite.util.visible
import com.polidea.rxandroidble3.RxBleConnection.RxBleConnectionState

class ChooseAccessoryActivity : IxsaToBaseActivity() {
    /**
     * Assigned by setContentView in onCreate; every status and visibility method reads it, so none
     * of them may run before that call.
     */
    private lateinit var binding: ActivitySetupChoosePendantBinding
    /**
     * Read from the "userAccount" extra; its hscActive, trelawearActive and isKwiksetActive flags
     * decide both the card colours and which screen a tap opens.
     */
    private lateinit var user: User

    private var careGroupId: Long = 0
    /**
     * Request code 11, matched in onRequestPermissionsResult to tell this permission request apart
     * from any others.
     */
    private val REQUEST_ALL_BEACON_PERMISSIONS = 11
    /**
     * Starts as PHONE, which reSelectChoice ignores, so a permission result that arrives before
     * any card tap replays nothing.
     */
    private var selectedPendant = DeviceTypes.PHONE

    companion object {
        /**
         * Writes the two extras under the same keys that onCreate reads back.
         */
        fun createIntent(context: Context, careGroupId: Long, user: User) =
            Intent(context, com.ixsato.lite.ui.setup.ChooseAccessoryActivity::class.java)
                .putExtra("care_group_id", careGroupId)
                .putExtra("userAccount", user)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_setup_choose_pendant)

        supportActionBar?.hide()
        // The !! throws if the extra is absent, so this screen must be started with an Intent that
        // carries a User, such as one from createIntent.
        user = intent.getParcelableExtra("userAccount")!!
        // A non-null saved bundle wins; onSaveInstanceState always stores the key. A missing
        // intent extra gives 0.
        careGroupId = savedInstanceState?.getLong("care_group_id") ?: intent
            .getLongExtra(
                "care_group_id", 0
            )

        // Runs before updateUI so the hidden cards are set first; both calls need binding, which
        // is why they follow setContentView.
        setVisibilityByLocation()
        updateUI()
        //CARE TVSN
        binding.tvsnAccessoryCardView.setOnClickListener {
            val subscriptionIds =
                PreferenceUtil.getList(
                    this,
                    Preference.SUBSCRIPTION_PRODUCT_IDS
                )
            // True only when the stored product id list contains that product's id; an empty list
            // gives false, which always sends this card down the permission and pairing path.
            val isYearlySubscription =
                subscriptionIds.contains(PairingSubscriptionTypes.TVSN_PER_3_MONTH_CARE_AND_MONITOR.productId)

            // The TVSN card records TRELAWEAR, and reSelectChoice maps TRELAWEAR back to this
            // card, so a replayed tap lands here again.
            selectedPendant = DeviceTypes.TRELAWEAR
            // if already active, launch pendant already paired page
            val isTrelawearOutOfRange =
                PreferenceUtil.getBoolean(
                    this,
                    Preference.IS_TRELAWEAR_OUT_OF_RANGE
                ) ?: false

            // The Elvis operator binds tighter than ==, so a missing application instance or
            // peripheral counts as DISCONNECTED, and the result is true only for a CONNECTED
            // peripheral.
            val isTrelawarConnected =
                AppApplication.INSTANCE?.getTrelawearPeripheral()?.connectionState
                    ?: RxBleConnectionState.DISCONNECTED == RxBleConnectionState.CONNECTED
            val isTrelawearDisconnected =
                PreferenceUtil.getBoolean(
                    this,
                    Preference.IS_TRELAWEAR_DISCONNECTED
                ) ?: false

            // All four must hold. For example, a connected peripheral whose stored disconnected
            // flag is still true goes to the permission and pairing path instead of the
            // already-paired screen.
            if (!isTrelawearOutOfRange && isTrelawarConnected && !isTrelawearDisconnected && isYearlySubscription) {
                startActivity(
                    TvsnAlreadyPairedActivity.createIntent(
                        this,
                        careGroupId
                    )
                )
                finish()
            } else if (isAllPerMissionsGranted()) {
                val bluetoothAdapter =
                    getSystemService(BluetoothManager::class.java).adapter
                // A device with no Bluetooth adapter gets a null adapter, and that case also goes
                // straight to pairing.
                if (bluetoothAdapter == null || bluetoothAdapter.isEnabled) {
                    // Reads the care group id from the onCreate bundle captured by this listener,
                    // or from the intent, and not from the careGroupId field; both give the value
                    // loaded at creation.
                    val pairingCareGroupId = savedInstanceState?.getLong("care_group_id") ?: intent.getLongExtra(
                        "care_group_id", 0
                    )
                    startActivity(
                        TvsnPairingActivity.createIntent(
                            this,
                            pairingCareGroupId
                        )
                    )
                    finish()
                } else {
                    // Asks the system to turn Bluetooth on and then closes this screen, so the
                    // user must reopen it to pair.
                    val i = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                    startActivityForResult(i, 9015)
                    finish()
                }
            }
        }

        //TRELAWEAR
        binding.trelawareCardView.setOnClickListener {

            // Recorded as TVSN_TRELAWEAR, which reSelectChoice maps back to this card.
            selectedPendant = DeviceTypes.TVSN_TRELAWEAR
            // if already active, launch pendant already paired page
            val isTrelawearOutOfRange =
                PreferenceUtil.getBoolean(
                    this,
                    Preference.IS_TRELAWEAR_OUT_OF_RANGE
                ) ?: false

            val isTrelawarConnected =
                AppApplication.INSTANCE?.getTrelawearPeripheral()?.connectionState
                    ?: RxBleConnectionState.DISCONNECTED == RxBleConnectionState.CONNECTED
            val isTrelawearDisconnected =
                PreferenceUtil.getBoolean(
                    this,
                    Preference.IS_TRELAWEAR_DISCONNECTED
                ) ?: false

            // The same test as the TVSN card but without the subscription check, so a connected
            // Trelawear can show as already paired here while the TVSN card still offers pairing.
            if (!isTrelawearOutOfRange && isTrelawarConnected && !isTrelawearDisconnected) {
                startActivity(
                    TrelawearAlreadyPairedActivity.createIntent(
                        this,
                        careGroupId
                    )
                )
                finish()
            } else if (isAllPerMissionsGranted()) {
                val bluetoothAdapter =
                    getSystemService(BluetoothManager::class.java).adapter
                if (bluetoothAdapter == null || bluetoothAdapter.isEnabled) {
                    val pairingCareGroupId = savedInstanceState?.getLong("care_group_id") ?: intent.getLongExtra(
                        "care_group_id", 0
                    )
                    startActivity(
                        TrelawearPairingActivity.createIntent(
                            this,
                            pairingCareGroupId
                        )
                    )
                    finish()
                } else {
                    val i = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                    startActivityForResult(i, 9015)
                    finish()
                }
            }
        }

        //TALIUS
        binding.hscCardView.setOnClickListener {
            val isAustralia =
                LocationUtils.isCountryAustralia(
                    this
                )
            val isThailand =
                LocationUtils.isCountryThailand(
                    this
                )

            // The HSC value makes reSelectChoice replay a tap on this card after the permission is
            // granted.
            selectedPendant = DeviceTypes.HSC
            // if already active, launch pendant already paired page
            val hscId =
                PreferenceUtil.getString(
                    this,
                    Preference.HSC_BEACON_SERIAL_NUMBER
                )
            // Both a stored serial number and the user's hscActive flag are needed; a blank or
            // missing serial sends the user to pairing even when the flag is set.
            if (!hscId.isNullOrEmpty() && user.hscActive) {
                startActivity(
                    IxsaToPendantAlreadyPairedActivity.createIntent(
                        this,
                        careGroupId
                    )
                )
                finish()
            } else if (isAllPerMissionsGranted()) {
                val bluetoothAdapter =
                    getSystemService(BluetoothManager::class.java).adapter
                if (bluetoothAdapter == null || bluetoothAdapter.isEnabled) {
                    val pairingCareGroupId =
                        savedInstanceState?.getLong("care_group_id") ?: intent.getLongExtra(
                            "care_group_id",
                            0
                        )
                    startActivity(
                        IxsaToPendantPairingActivity.createIntent(
                            this,
                            pairingCareGroupId
                        )
                    )
                    finish()
                } else {
                    val i = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                    startActivityForResult(i, 9015)
                    finish()
                }
            }
        }
        //KWIKSET_INTENT_ACCESS
        binding.kwiksetCardView.setOnClickListener {
            // A null token is passed on as an empty string.
            val authToken = user.authToken ?: ""
            // Unlike the Bluetooth cards, this path skips the permission and adapter checks,
            // leaves selectedPendant unchanged and does not finish, so Back returns to this
            // screen.
            if (user.isKwiksetActive) {
                startActivity(
                    KwiksetAlreadyPairedActivity.createIntent(
                        this,
                        authToken
                    )
                )
            } else {
                startActivity(
                    KwiksetPairingActivity.createIntent(
                        this,
                        careGroupId,
                        authToken
                    )
                )
            }
        }
    }

    /**
     * Stores careGroupId so that onCreate prefers the saved value over the intent extra after
     * recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putLong("care_group_id", careGroupId)
    }

    /**
     * Each check sets a card's colour, title and subtitle from the current user; the call order
     * matters only for the Talius card.
     */
    private fun updateUI() {
        checkTaliusStatus()
        checkTrelawearStatus()
        checkTvsnStatus()
        checkKwikSetStatus()
        // Must come after checkTaliusStatus, because it overwrites the image and texts that method
        // has just set; the card colour and text colour stay as checkTaliusStatus left them.
        if (!LocationUtils.isCountryAustralia(this)) replaceTaliusLabels()
    }

    /**
     * Colours the TVSN card green only when the user has Trelawear active and the stored ids
     * contain the TVSN product id. The live-connection checks that the tap handler uses are not
     * applied here.
     */
    private fun checkTvsnStatus() {
        val subscriptionIds =
            PreferenceUtil.getList(this, Preference.SUBSCRIPTION_PRODUCT_IDS)

        if (user.trelawearActive && subscriptionIds.contains(PairingSubscriptionTypes.TVSN_PER_3_MONTH_CARE_AND_MONITOR.productId)) {
            binding.tvsnAccessoryCardView.setCardBackgroundColor(
                ColorStateList.valueOf(
                    resources.getColor(
                        R.color.green
                    )
                )
            )
            // In its connected state, the TVSN card reuses the Trelawear connected subtitle
            // string.
            binding.tvsnSubTitleTextView.text =
                resources.getString(R.string.trelaware_pendant_connected_sub_title)
            binding.tvsnSubTitleTextView.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.white
                )
            )
            binding.tvsnTitleTextView.text =
                resources.getString(R.string.tvsn_connected_pendnat_title)

        } else {
            binding.tvsnAccessoryCardView.setCardBackgroundColor(
                ColorStateList.valueOf(resources.getColor(R.color.transparentWhite))
            )
            binding.tvsnSubTitleTextView.text =
                resources.getString(R.string.tvsn_pendant_sub_title)
            binding.tvsnSubTitleTextView.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.transparentWhite_2
                )
            )
            binding.tvsnTitleTextView.text =
                resources.getString(R.string.tvsn_not_connected_pendnat_title)

        }
    }

    /**
     * Only the user's isKwiksetActive flag decides this card; no stored preference is read.
     */
    private fun checkKwikSetStatus() {
        if (user.isKwiksetActive) {
            binding.kwiksetCardView.setCardBackgroundColor(
                ColorStateList.valueOf(
                    resources.getColor(
                        R.color.green
                    )
                )
            )
            binding.kwiksetSubTitleTextView.text =
                resources.getString(R.string.kwikset_pendant_connected_sub_title)
            binding.kwiksetSubTitleTextView.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.white
                )
            )
            binding.kwiksetTextView.text =
                resources.getString(R.string.kwikset_connected_pendant_title)

        } else {
            binding.kwiksetCardView.setCardBackgroundColor(
                ColorStateList.valueOf(resources.getColor(R.color.transparentWhite))
            )
            binding.kwiksetSubTitleTextView.text =
                resources.getString(R.string.link_kwikset_subtitle)
            binding.kwiksetSubTitleTextView.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.transparentWhite_2
                )
            )
            binding.kwiksetTextView.text =
                resources.getString(R.string.link_kwikset_title)

        }
    }

    /**
     * The texts set here are overwritten by replaceTaliusLabels when the country is not Australia.
     */
    private fun checkTaliusStatus() {
        if (user.hscActive) {
            binding.hscCardView.setCardBackgroundColor(
                ColorStateList.valueOf(resources.getColor(R.color.green))
            )
            binding.hscSubTitleTextView.text =
                resources.getString(R.string.talius_pendant_connected_sub_title)
            binding.hscSubTitleTextView.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.white
                )
            )
            binding.hscTitleTextView.text =
                resources.getString(R.string.talius_connected_pendant_title)
        } else {
            binding.hscCardView.setCardBackgroundColor(
                ColorStateList.valueOf(resources.getColor(R.color.transparentWhite))
            )
            binding.hscSubTitleTextView.text =
                resources.getString(R.string.talius_pendant_subtitle)
            binding.hscSubTitleTextView.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.transparentWhite_2
                )
            )
            binding.hscTitleTextView.text =
                resources.getString(R.string.talius_pendant_title)
        }
    }

    /**
     * Driven by trelawearActive alone, so the Trelawear card can be green while the TVSN card,
     * which also needs the subscription, stays neutral.
     */
    private fun checkTrelawearStatus() {
        if (user.trelawearActive) {
            binding.trelawareCardView.setCardBackgroundColor(
                ColorStateList.valueOf(resources.getColor(R.color.green))
            )
            binding.trelawareSubTitleTextView.text =
                resources.getString(R.string.trelaware_pendant_connected_sub_title)
            binding.trelawareSubTitleTextView.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.white
                )
            )
            binding.trelawareTitleTextView.text =
                resources.getString(R.string.trelawear_connected_pendant_title)
        } else {
            binding.trelawareCardView.setCardBackgroundColor(
                ColorStateList.valueOf(resources.getColor(R.color.transparentWhite))
            )
            binding.trelawareSubTitleTextView.text =
                resources.getString(R.string.trelaware_pendant_sub_title)
            binding.trelawareSubTitleTextView.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.transparentWhite_2
                )
            )
            binding.trelawareTitleTextView.text =
                resources.getString(R.string.trelaware_pendant_title)

        }
    }

    /**
     * Swaps the Talius card to the fall-call image and strings, with a title that depends on
     * hscActive.
     */
    private fun replaceTaliusLabels() {
        binding.hscImageView.setImageDrawable(
            ContextCompat.getDrawable(
                this,
                R.drawable.fall_call_pendant
            )
        )
        if (user.hscActive) {
            binding.hscTitleTextView.setText(R.string.check_fall_call_pendant_status)
            binding.hscSubTitleTextView.setText(R.string.fall_call_pendant_subtitle)
            // This replaces the subtitle set on the line above, so an active user ends up with the
            // connected subtitle.
            binding.hscSubTitleTextView.text = resources.getString(R.string.fall_call_pendant_connected_sub_title)

        } else {
            binding.hscTitleTextView.setText(R.string.fall_call_pendant_title)
            binding.hscSubTitleTextView.setText(R.string.fall_call_pendant_subtitle)
        }


    }

    // Repeats the click on the card that was chosen before the permission request
    private fun reSelectChoice() {
        // Each case clicks the card that stored that value, which runs that card's whole listener
        // again, including the already-paired check.
        when (selectedPendant) {
            DeviceTypes.HSC -> {
                binding.hscCardView.performClick()
            }
            DeviceTypes.TVSN_TRELAWEAR -> {
                binding.trelawareCardView.performClick()
            }
            DeviceTypes.TRELAWEAR -> {
                binding.tvsnAccessoryCardView.performClick()
            }
            else -> {}
        }
    }

    /**
     * In Australia, Kwikset is hidden and TVSN is shown; in Thailand, both are hidden; everywhere
     * else, Kwikset is shown and TVSN is hidden. The Trelawear and Talius cards are never changed
     * here.
     */
    private fun setVisibilityByLocation() {
        val isAustralia =
            LocationUtils.isCountryAustralia(
                this
            )
        if (isAustralia) {
            binding.kwiksetCardView.gone()
            binding.tvsnAccessoryCardView.visible()
        } else if (LocationUtils.isCountryThailand(this)) {
            binding.tvsnAccessoryCardView.gone()
            binding.kwiksetCardView.gone()
        } else { // other countries
            binding.kwiksetCardView.visible()
            binding.tvsnAccessoryCardView.gone()
        }
    }

    /**
     * Returns whether the tap may go on to pairing. As a side effect, it asks for the missing
     * permissions.
     */
    private fun isAllPerMissionsGranted(): Boolean {

        // Bluetooth scan permission is only requested at runtime from Android 12
        val bluetoothAllowed = if (SDK_INT >= Build.VERSION_CODES.S) {
            checkSelfPermission(
                Manifest.permission.BLUETOOTH_SCAN
            ) == PackageManager.PERMISSION_GRANTED
        } else {
            true
        }

        // Only BLUETOOTH_SCAN is checked, but BLUETOOTH_CONNECT is asked for in the same request,
        // so the result handler sees a grant result for each of the two.
        if (SDK_INT >= Build.VERSION_CODES.S && !bluetoothAllowed
        ) {
            requestPermissions(
                arrayOf(
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT
                ),
                REQUEST_ALL_BEACON_PERMISSIONS
            )
        }

        // Returns false while the request is pending, which stops the caller; below Android 12 it
        // always returns true.
        return bluetoothAllowed
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            REQUEST_ALL_BEACON_PERMISSIONS -> {
                // True when no result differs from granted, so an empty result array also counts
                // as all granted.
                val isAllGranted =
                    !grantResults.any { it != PackageManager.PERMISSION_GRANTED }

                if (isAllGranted) {
                    // Replays the last card tap; since the scan permission now passes, that card
                    // moves on to the adapter check and pairing.
                    reSelectChoice()
                    // Shows or hides the country-based cards again after the grant.
                    setVisibilityByLocation()
                }

                // Show a dialog if user denies the permission
                if (!isAllGranted) {
                    // Runs only when the user acts on the denial dialog. It leaves this screen
                    // through onBackPressed and then opens the app's system settings page, where
                    // the permission can be turned on.
                    showBlueToothPermissionDeniedAlertDialog(this) {
                        onBackPressed()
                        val intent = Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        )
                        // Builds a "package:" URI with this app's package name, which the app
                        // details settings action uses to pick the app to show.
                        val uri = Uri.fromParts(
                            "package", this.packageName, null
                        )
                        intent.data = uri
                        startActivity(intent)
                    }
                }
            }
        }
    }
}
