/*
 * Lets the user choose whether the emergency monitor or a caregiver is contacted first during
 * subscription enrollment, then moves on to the purchase screen. The choice is stored as a boolean
 * preference, and checkInputValid reads it back to set the two selection checkmarks and enable the
 * continue button. Care group data is loaded first from local storage and then from the server,
 * and each result is passed to enableCareGroup. That method picks a default choice by performing a
 * click and wires the caregiver button. Pricing and device type arrive through the intent built by
 * createIntent.
 */
package com.ixsato.lite.ui.enrollment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.AlertDialog

import com.ixsato.lite.R
import com.ixsato.lite.billing.Pricing
import com.ixsato.lite.data.DataManager
import com.ixsato.lite.data.model.CareGroup
import com.ixsato.lite.databinding.ActivityMonitoringEnrollmentContactBinding
import com.ixsato.lite.enums.DeviceTypes
import com.ixsato.lite.server.ServerManager
import com.ixsato.lite.ui.IxsaToBaseActivity
import com.ixsato.lite.ui.RootActivity
import com.ixsato.lite.util.Analytics
import com.ixsato.lite.util.Preference
import com.ixsato.lite.util.PreferenceUtil

class MonitoringEnrollmentContactActivity : IxsaToBaseActivity() {

    private lateinit var binding: ActivityMonitoringEnrollmentContactBinding

    private var pricing: Pricing?=null
    private lateinit var deviceType: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMonitoringEnrollmentContactBinding.inflate(layoutInflater)

        // Prefers the value from saved state and otherwise reads the extra that createIntent
        // wrote.
        deviceType = savedInstanceState?.getString("device_type_id") ?: intent.getStringExtra("device_type_id") ?: ""

        setContentView(binding.root)

        // Runs after setContentView because enableCareGroup, reached from its callbacks, writes to
        // the bound views.
        checkForPairedCareGroup()

        binding.cancelButton.setOnClickListener({ confirmCancel() })

        pricing = savedInstanceState?.getParcelable("subscription_pricing") ?: intent.getParcelableExtra("subscription_pricing")

        supportActionBar?.setTitle(R.string.create_account)

        binding.monitorButton.setOnClickListener {
            Analytics.action(this, "Elder user elected to contact emergency monitor first during subscription enrollment")
            // True means the emergency monitor is contacted first, and the caregiver listener in
            // enableCareGroup stores false.
            PreferenceUtil.putBoolean(this, Preference.MONITORING_ENROLLMENT_CONTACT_EMERGENCY_MONITOR, true)
            checkInputValid()
        }

        binding.continueButton.setOnClickListener {
            Analytics.action(this, "Elder user tapped the continue button after making first contact election")
            // deviceType holds an enum name written by createIntent, so valueOf turns it back into
            // a DeviceTypes constant.
            startActivity(MonitoringEnrollmentPurchaseActivity.createIntent(this, pricing!!, DeviceTypes.valueOf(deviceType)))
        }
    }

    /**
     * Hides both checkmarks first, then shows only the one that matches the stored preference. For
     * example, a stored true shows the monitor checkmark and hides the caregiver one. The continue
     * button is enabled only once the lookup yields a value.
     */
    private fun checkInputValid(){
        binding.monitorSelectedImageView.visibility = View.GONE
        binding.caregiverSelectedImageView.visibility = View.GONE

        PreferenceUtil.getBoolean(this, Preference.MONITORING_ENROLLMENT_CONTACT_EMERGENCY_MONITOR, false)?.let {
            binding.continueButton.isEnabled = true
            if(it){
                binding.monitorSelectedImageView.visibility = View.VISIBLE
                binding.caregiverSelectedImageView.visibility = View.GONE
            }else{
                binding.monitorSelectedImageView.visibility = View.GONE
                binding.caregiverSelectedImageView.visibility = View.VISIBLE
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Only pricing is written here.
        outState.putParcelable("subscription_pricing", pricing)
        super.onSaveInstanceState(outState)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.close, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id: Int = item.itemId

        if (id == R.id.close_item) {
            confirmCancel()
        }

        // Returns true for every item, so the base class never handles a menu selection.
        return true
    }

    /**
     * The positive button clears this task's activity stack and opens the root screen. The neutral
     * button only dismisses the dialog, which leaves the user on this screen.
     */
    private fun confirmCancel(){
        AlertDialog.Builder(this)
                .setTitle(R.string.cancel_subscribe_title)
                .setMessage(R.string.cancel_subscribe_description)
                .setPositiveButton(R.string.cancel_subscribe_cta_cancel) { _, _ ->
                    finishAffinity()
                    startActivity(RootActivity.createIntent(this))
                }
                .setNeutralButton(R.string.cancel_subscribe_cta_continue) { _, _ ->

                }
                .show()
    }

    private fun checkForPairedCareGroup() {
        ServerManager.getCareGroup(this) { response ->
            response.value?.let { careGroup ->

                val caregivers = careGroup.caregivers?.filter({caregiver ->
                    caregiver.membershipType?.isMember() == true
                })

                val careGroupSize = caregivers?.size
            }

        }

        // The local result enables the UI only when both a group and a user are found. The server
        // fetch runs either way, and any returned group is applied whether or not the response is
        // successful, so enableCareGroup can run twice.
        DataManager.findActiveCareGroup(this) { careGroup, user ->
            if (careGroup != null && user != null) {
                enableCareGroup(careGroup)
            }

            ServerManager.getCareGroup(this) { response ->
                response.value?.let { careGroup ->
                    if (response.isSuccessful) {

                        // Always show the care group
                        enableCareGroup(careGroup)
                    } else {
                        enableCareGroup(careGroup)
                    }
                }
            }
        }
    }

    private fun enableCareGroup(careGroup: CareGroup) {
        // Only caregivers whose membership type reports isMember count. For example, three
        // caregivers with one member give a size of 1, which enables the caregiver option.
        val caregivers = careGroup.caregivers.filter({caregiver ->
            caregiver.membershipType?.isMember() == true
        })

        val isCaregivers = caregivers.size > 0

        if(isCaregivers){
            binding.caregiverTextView.text = resources.getString(R.string.care_group)

            binding.caregiverButton.alpha = 1F
            // The listener below is attached after this click, so the click runs whichever
            // listener an earlier call of this method installed.
            binding.caregiverButton.performClick()
        }else{
            // With no member caregivers, the monitor is selected by default and the caregiver
            // button is dimmed to 0.2, and its listener then ignores taps.
            binding.monitorButton.performClick()
            binding.caregiverTextView.text = resources.getString(R.string.care_group_not_paired)
            binding.caregiverButton.alpha = 0.2F
        }

        // Each call replaces the previous listener, so isCaregivers always reflects the most
        // recently applied care group.
        binding.caregiverButton.setOnClickListener {
            if (isCaregivers) {
                Analytics.action(this, "Elder user elected to contact caregiver first during subscription enrollment")
                PreferenceUtil.putBoolean(this, Preference.MONITORING_ENROLLMENT_CONTACT_EMERGENCY_MONITOR, false)
                checkInputValid()
            }
        }
    }

    companion object {
        /**
         * Pricing may be null here, and the device type travels as its enum name so the receiving
         * screen can call valueOf on it.
         */
        fun createIntent(context: Context, pricing: Pricing?, deviceTypes: DeviceTypes): Intent {
            val intent = Intent(context, MonitoringEnrollmentContactActivity::class.java)
            intent.putExtra("subscription_pricing", pricing)
            intent.putExtra("device_type_id", deviceTypes.name)
            return intent
        }
    }
}
