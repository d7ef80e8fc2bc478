/*
 * Collects the address lines for monitoring enrollment and passes the pricing and device type it
 * received on to the location entry screen. Each text field saves valid text to preferences as it
 * changes and re-checks whether continue is enabled. Pricing and device type are read from saved
 * state first, then from the intent. Saved user address data is then loaded into the fields, which
 * fires the same watchers. Cancelling from the button or the close menu item asks for confirmation
 * before going back to the root screen.
 */
package com.ixsato.lite.ui.enrollment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import com.ixsato.lite.R
import com.ixsato.lite.billing.Pricing
import com.ixsato.lite.data.DataManager
import com.ixsato.lite.databinding.ActivityMonitoringEnrollmentAddressEntryBinding
import com.ixsato.lite.enums.DeviceTypes
import com.ixsato.lite.ui.IxsaToBaseActivity
import com.ixsato.lite.ui.RootActivity
import com.ixsato.lite.util.Analytics
import com.ixsato.lite.util.LocationUtils
import com.ixsato.lite.util.Preference
import com.ixsato.lite.util.PreferenceUtil
import com.ixsato.lite.util.ValidationUtil
import com.ixsato.lite.util.gone
import com.ixsato.lite.util.visible

class MonitoringEnrollmentAddressEntryActivity : IxsaToBaseActivity() {

    private lateinit var binding: ActivityMonitoringEnrollmentAddressEntryBinding
    /**
     * Holds a DeviceTypes constant name as written by createIntent, or is empty when neither saved
     * state nor the intent supplies one.
     */
    private lateinit var deviceType: String
    private var pricing: Pricing? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMonitoringEnrollmentAddressEntryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Saved state is checked before the intent so a recreated activity uses what
        // onSaveInstanceState stored. Device type is not written there, so after recreation it is
        // read from the intent.
        pricing = savedInstanceState?.getParcelable(BUNDLE_PRICING)
            ?: intent.getParcelableExtra(BUNDLE_PRICING)
        deviceType = savedInstanceState?.getString(BUNDLE_DEVICE_TYPE)
            ?: intent.getStringExtra(BUNDLE_DEVICE_TYPE) ?: ""

        supportActionBar?.setTitle(R.string.create_account)
        binding.cancelButton.setOnClickListener {
            confirmCancel()
        }
        // Only valid input is persisted; the continue button reads the current lines
        binding.addressLine1EditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (ValidationUtil.isValidAddressLine(s)) PreferenceUtil.putString(
                    this@MonitoringEnrollmentAddressEntryActivity,
                    Preference.MONITORING_ENROLLMENT_ADDRESS_LINE_1,
                    s?.toString()
                )
                checkInputValid()
            }
        })
        if (LocationUtils.isCountryAustralia(this))
            binding.addressLine2EditText.gone()
        else
            binding.addressLine2EditText.visible()
        binding.addressLine2EditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (ValidationUtil.isValidAddressLine(
                        s,
                        false
                    )
                ) PreferenceUtil.putString(
                    this@MonitoringEnrollmentAddressEntryActivity,
                    Preference.MONITORING_ENROLLMENT_ADDRESS_LINE_2,
                    s?.toString()
                )
                checkInputValid()
            }
        })
        binding.continueButton.setOnClickListener {
            Analytics.action(
                this,
                "Elder user tapped on the continue button after entering first address screen during subscription enrollment"
            )
            startActivity(
                MonitoringEnrollmentLocationEntryActivity.createIntent(
                    this,
                    pricing!!,
                    DeviceTypes.valueOf(deviceType)
                )
            )
        }

        // This first check runs before the saved user data fills the fields.
        checkInputValid()
        // Runs after both watchers are attached, so each setText fires onTextChanged, which saves
        // valid loaded lines and runs checkInputValid again.
        setSavedInfo()
    }

    private fun checkInputValid() {
        val isValidAddressLine1 =
            ValidationUtil.isValidAddressLine(
                binding.addressLine1EditText.text
            )
        val isValidAddressLine2 =
            ValidationUtil.isValidAddressLine(
                binding.addressLine2EditText.text,
                false
            )
        binding.continueButton.isEnabled = isValidAddressLine1 && isValidAddressLine2
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable(BUNDLE_PRICING, pricing)
        super.onSaveInstanceState(outState)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.close, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.close_item)
            confirmCancel()
        // Returns true for every item, so no selection is passed on to the superclass.
        return true
    }

    private fun confirmCancel() {
        // Only the positive button leaves enrollment: finishAffinity closes this activity and
        // those below it in the task with the same affinity, then RootActivity is started. The
        // neutral button only dismisses the dialog.
        AlertDialog.Builder(this)
            .setTitle(R.string.cancel_subscribe_title)
            .setMessage(R.string.cancel_subscribe_description)
            .setPositiveButton(R.string.cancel_subscribe_cta_cancel) { _, _ ->
                finishAffinity()
                startActivity(RootActivity.createIntent(this))
            }
            .setNeutralButton(R.string.cancel_subscribe_cta_continue) { _, _ -> }
            .show()
    }

    private fun setSavedInfo() {
        DataManager.getActiveUser(this) { user ->
            binding.addressLine1EditText.setText(
                user.addressLine1
            )
            binding.addressLine2EditText.setText(
                user.addressLine2
            )
        }
    }

    companion object {
        private const val BUNDLE_PRICING = "subscription_pricing"
        private const val BUNDLE_DEVICE_TYPE = "device_type_id"

        fun createIntent(
            context: Context,
            pricing: Pricing,
            deviceTypes: DeviceTypes
        ): Intent {
            val intent = Intent(
                context,
                MonitoringEnrollmentAddressEntryActivity::class.java
            )
            // Stored as the enum name, so onCreate reads it back as a string and the continue
            // button turns it into the constant with DeviceTypes.valueOf.
            intent.putExtra(BUNDLE_DEVICE_TYPE, deviceTypes.name)
            intent.putExtra(BUNDLE_PRICING, pricing)
            return intent
        }
    }
}
