package com.ixsato.lite.ui.setup

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.ixsato.lite.R
import com.ixsato.lite.databinding.ActivitySelectCountryBinding
import com.ixsato.lite.util.LocationUtils
import com.ixsato.lite.util.Preference
import com.ixsato.lite.util.PreferenceUtil

/**
 * Lets the user pick their country before signing up or logging in. The choice is stored as the
 * country name in LAST_LOCATION_COUNTRY_CODE, where LocationUtils reads it (it picks the server
 * region), and IS_OTHER_COUNTRY records a country that is none of the three served ones.
 */
class SelectCountryActivity : CancellableSetupActivity() {

    companion object {
        private const val KEY_IS_LOGIN = "is_login"

        /**
         * isLogin true returns RESULT_OK to the caller, which goes on to log in. Otherwise sign-up
         * continues with name and email entry.
         */
        fun createIntent(context: Context, isLogin: Boolean): Intent {
            return Intent(context, SelectCountryActivity::class.java).apply {
                putExtra(KEY_IS_LOGIN, isLogin)
            }
        }
    }

    private lateinit var binding: ActivitySelectCountryBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_select_country)
        supportActionBar?.setTitle(R.string.select_country)
        val isLogin = intent.getBooleanExtra(KEY_IS_LOGIN, false)

        // The first item acts as a hint: it is shown grey and cannot be selected.
        val items = resources.getStringArray(R.array.country_names)
        binding.countrySpinner.adapter = object : ArrayAdapter<String>(this, R.layout.spinner_text_view, items) {
            override fun isEnabled(position: Int) = position != 0

            override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view = super.getDropDownView(position, convertView, parent) as TextView
                view.setTextColor(if (position == 0) Color.GRAY else Color.BLACK)
                return view
            }
        }

        // Continue is enabled only once a country other than the hint is chosen.
        binding.continueButton.isEnabled = false
        binding.countrySpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                binding.continueButton.isEnabled = position != 0
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                binding.continueButton.isEnabled = false
            }
        }

        binding.continueButton.setOnClickListener {
            PreferenceUtil.putString(this, Preference.LAST_LOCATION_COUNTRY_CODE, binding.countrySpinner.selectedItem as String)
            PreferenceUtil.putBoolean(this, Preference.IS_OTHER_COUNTRY, !LocationUtils.isCountryUS(this) &&
                    !LocationUtils.isCountryAustralia(this) && !LocationUtils.isCountryThailand(this))
            if (isLogin) {
                setResult(RESULT_OK)
                finish()
            } else {
                startActivity(Intent(this, NameEmailEntryActivity::class.java))
            }
        }
    }
}
