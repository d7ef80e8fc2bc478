/*
 * Shows the confirmation screen that ends enrollment, worded for the device type named in the
 * "device_type_id" extra, which createIntent fills from a DeviceTypes name. onCreate reads that
 * type, records in preferences that the app now waits for a monitor connection, clears the
 * app-wide BLE setup flag and then fills the title and subtitle. The Done button is the way
 * forward: it clears the task's activities and opens the elder home screen.
 */
package com.ixsato.lite.ui.enrollment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import com.ixsato.lite.AppApplication
import com.ixsato.lite.R
import com.ixsato.lite.databinding.ActivityAccountActiveBinding
import com.ixsato.lite.enums.DeviceTypes
import com.ixsato.lite.ui.ElderHomeActivity
import com.ixsato.lite.ui.IxsaToBaseActivity
import com.ixsato.lite.util.Preference
import com.ixsato.lite.util.PreferenceUtil

class AccountActiveActivity : IxsaToBaseActivity() {

    private lateinit var binding: ActivityAccountActiveBinding
    private lateinit var deviceType: String


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAccountActiveBinding.inflate(layoutInflater)
        // A saved state value wins over the intent extra; if neither exists the empty string falls
        // to the generic monitoring wording in setUpUI.
        deviceType =
            savedInstanceState?.getString("device_type_id") ?: intent.getStringExtra("device_type_id")
                    ?: ""

        setContentView(binding.root)
        PreferenceUtil.putBoolean(this, Preference.WAITING_FOR_MONITOR_CONNECTION, true)
        AppApplication.isSettingUpBle = false
        supportActionBar?.hide()

        binding.btnDone.setOnClickListener {
            // finishAffinity runs before startActivity so the enrollment screens below are gone
            // and Back from home can't return here.
            finishAffinity()
            startActivity(ElderHomeActivity.createIntent(this))
        }

        setUpUI()
    }

    private fun setUpUI() {
        // Matching is on exact enum names, e.g. "TVSN_TRELAWEAR" gives a title formatted with
        // "Trelawear"; any unlisted type uses the monitor wording.
        when(deviceType) {
            "TRELAWEAR", "TWO_PENDANTS_TRELAWEAR_SELECTED", "TVSN_TRELAWEAR" -> {
                binding.tvTitle.text = getString(R.string.service_active_title, "Trelawear")
                binding.tvSubTitle.text = getString(R.string.service_pendant_active_subtitle, "Trelawear")
            }
            "HSC", "TWO_PENDANTS_HSC_SELECTED" -> {
                binding.tvTitle.text = getString(R.string.service_active_title, "IxsaTo Pendant")
                binding.tvSubTitle.text = getString(R.string.service_pendant_active_subtitle, "IxsaTo")
            }
            else -> {
                binding.tvTitle.text = getString(R.string.service_active_title, "Monitoring")
                binding.tvSubTitle.text = getString(R.string.service_monitor_active_subtitle)
            }
        }
    }

    companion object {
        fun createIntent(context: Context, deviceTypes: DeviceTypes): Intent {
            return Intent(context, AccountActiveActivity::class.java).apply {
                putExtra("device_type_id", deviceTypes.name)
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back returns false without calling super, so the default back handling for the key press
        // is bypassed; other keys go through super.
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                false
            }
            else -> {
                super.onKeyDown(keyCode, event)
            }
        }
    }
}
