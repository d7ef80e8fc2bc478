/*
 * Collects the monitoring-enrollment city or suburb, postal code and state or territory, keeps
 * each accepted value in preferences, and enables Continue only when the combination passes
 * validation. onCreate reads the pricing and device type, prefills the fields from the active user
 * and saved preferences, then attaches two text watchers and a state picker. In Australia every
 * edit sends the current field values plus address data loaded from assets to
 * viewModel.onAustraliaFieldEntered, and autoPopulateFieldsOnType then fills the other fields when
 * exactly one address matches. viewModel.isProgrammaticChange is the shared gate: while it is true
 * the watchers ignore text changes, so setup and autofill writes do not re-trigger lookups.
 * checkValidInput runs after every handled change and sets the Continue button's state.
 */
package com.ixsato.lite.ui.enrollment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import com.ixsato.lite.R
import com.ixsato.lite.billing.Pricing
import com.ixsato.lite.data.DataManager
import com.ixsato.lite.data.model.SapioAddress
import com.ixsato.lite.databinding.ActivityMonitoringEnrollmentLocationEntryBinding
import com.ixsato.lite.enums.DeviceTypes
import com.ixsato.lite.enums.SapioAddressTerritories
import com.ixsato.lite.enums.SapioAddressType
import com.ixsato.lite.ui.IxsaToBaseActivity
import com.ixsato.lite.ui.RootActivity
import com.ixsato.lite.util.Analytics
import com.ixsato.lite.util.LoadingDialogUtil
import com.ixsato.lite.util.LocationUtils
import com.ixsato.lite.util.Preference
import com.ixsato.lite.util.PreferenceUtil
import com.ixsato.lite.util.ValidationUtil
import com.ixsato.lite.util.toTitleCase

class MonitoringEnrollmentLocationEntryActivity : IxsaToBaseActivity() {

    private lateinit var binding: ActivityMonitoringEnrollmentLocationEntryBinding
    /**
     * Nullable because it comes from a saved bundle or an intent extra. It is forwarded with a
     * non-null assertion when Continue is tapped and written back in onSaveInstanceState.
     */
    private var pricing: Pricing? = null
    /**
     * Besides the address lookup, this view model holds the isProgrammaticChange flag that the
     * watchers and autoPopulateFieldsOnType read and toggle.
     */
    private lateinit var viewModel: EditAddressViewModel
    /**
     * Holds the DeviceTypes constant's name as written by createIntent, so DeviceTypes.valueOf can
     * rebuild it on Continue. It falls back to an empty string when neither source has it.
     */
    private lateinit var deviceType: String


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMonitoringEnrollmentLocationEntryBinding.inflate(layoutInflater)
        viewModel = ViewModelProvider(this)[EditAddressViewModel::class.java]
        // Stays true until the last line of onCreate, so text set during setup, including by
        // setSavedInfo's callback if it fires before then, is ignored by the watchers.
        viewModel.isProgrammaticChange = true
        // The saved instance state is checked before the launching intent.
        deviceType = savedInstanceState?.getString("device_type_id") ?: intent.getStringExtra("device_type_id") ?: ""
        setContentView(binding.root)

        // The country decides whether the fields read as suburb/territory or city/state; the same
        // check repeats wherever behaviour differs.
        if (LocationUtils.isCountryAustralia(this)) {
            binding.cityEditText.hint = resources.getString(R.string.suburb)
            binding.stateInstructionsTextView.text = resources.getString(R.string.tap_to_select_territory)
        } else {
            binding.cityEditText.hint = resources.getString(R.string.city)
            binding.stateInstructionsTextView.text = resources.getString(R.string.tap_to_select_state)
        }
        pricing = savedInstanceState?.getParcelable("subscription_pricing") ?: intent.getParcelableExtra("subscription_pricing")

        supportActionBar?.setTitle(R.string.create_account)
        binding.cancelButton.setOnClickListener {
            confirmCancel()
        }
        // The city and zip fields are set again just below from preferences, so those preference
        // values replace anything the user callback has already written.
        setSavedInfo()

        // This runs before the watcher is attached, so it triggers no lookup or save.
        binding.cityEditText.setText(PreferenceUtil.getString(this@MonitoringEnrollmentLocationEntryActivity,Preference.MONITORING_ENROLLMENT_CITY))
        binding.cityEditText.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                //do nothing
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Changes made by code while the flag is set are skipped entirely, including the
                // validity check.
                if (!this@MonitoringEnrollmentLocationEntryActivity.viewModel.isProgrammaticChange) {
                    // Blank text is neither looked up nor saved, but checkValidInput below still
                    // runs, so clearing the field disables Continue.
                    if (!p0.isNullOrBlank()) {
                        if (LocationUtils.isCountryAustralia(this@MonitoringEnrollmentLocationEntryActivity)) {
                            // The trimmed suburb is sent along with whatever the zip field and the
                            // state label currently show, which may still be placeholder text.
                            this@MonitoringEnrollmentLocationEntryActivity.viewModel.onAustraliaFieldEntered(
                                this@MonitoringEnrollmentLocationEntryActivity.viewModel.loadAddressJsonFromAssets(this@MonitoringEnrollmentLocationEntryActivity),
                                binding.zipEditText.text.toString(),
                                binding.stateTextView.text.toString(),
                                p0.trim().toString()
                            )
                            // The suburb is checked on its own, with empty postcode and state, so
                            // only a suburb that validates by itself is saved to preferences.
                            if (this@MonitoringEnrollmentLocationEntryActivity.viewModel.isAddressValueValid(
                                    SapioAddressType.SUBURB,
                                    "",
                                    "",
                                    p0.toString()
                                )
                            ) {
                                PreferenceUtil.putString(
                                    this@MonitoringEnrollmentLocationEntryActivity,
                                    Preference.MONITORING_ENROLLMENT_CITY,
                                    p0.toString().trim()
                                )
                            }
                            // Runs after onAustraliaFieldEntered so it sees the match list for the
                            // values just entered.
                            this@MonitoringEnrollmentLocationEntryActivity.autoPopulateFieldsOnType(
                                SapioAddressType.SUBURB)

                        } else {
                            // Outside Australia any non-blank city is stored without further
                            // checks.
                            PreferenceUtil.putString(this@MonitoringEnrollmentLocationEntryActivity, Preference.MONITORING_ENROLLMENT_CITY, p0.toString().trim())
                        }
                    }
                    this@MonitoringEnrollmentLocationEntryActivity.checkValidInput()
                }

            }

            override fun afterTextChanged(p0: Editable?) {
                //do nothing
            }

        })

        binding.cityEditText.requestFocus()

        // Zip Code Editing
        binding.zipEditText.setText(PreferenceUtil.getString(this@MonitoringEnrollmentLocationEntryActivity,Preference.MONITORING_ENROLLMENT_ZIP))
        binding.zipEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Do nothing
            }


            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!this@MonitoringEnrollmentLocationEntryActivity.viewModel.isProgrammaticChange) {
                    // An invalid postcode is neither looked up nor stored, but the Continue state
                    // is still recomputed below.
                    if (ValidationUtil.isValidZipCode(s, this@MonitoringEnrollmentLocationEntryActivity)) {
                        if (LocationUtils.isCountryAustralia(this@MonitoringEnrollmentLocationEntryActivity)) {
                            val addressJson = this@MonitoringEnrollmentLocationEntryActivity.viewModel.loadAddressJsonFromAssets(this@MonitoringEnrollmentLocationEntryActivity)
                            val locationSuburb = binding.cityEditText.text.toString()
                            val locationState = binding.stateTextView.text.toString()
                            val zipcode = s?.trim().toString()
                            this@MonitoringEnrollmentLocationEntryActivity.viewModel.onAustraliaFieldEntered(
                                addressJson,
                                zipcode,
                                locationState,
                                locationSuburb
                            )
                            // As with the suburb, the postcode is validated alone before it is
                            // saved.
                            if (this@MonitoringEnrollmentLocationEntryActivity.viewModel.isAddressValueValid(
                                    SapioAddressType.POSTAL_CODE,
                                    s.toString(),
                                    "",
                                    ""
                                )
                            ) {
                                PreferenceUtil.putString(
                                    this@MonitoringEnrollmentLocationEntryActivity,
                                    Preference.MONITORING_ENROLLMENT_ZIP,
                                    s?.toString()?.trim()
                                )
                            }
                        } else {
                            PreferenceUtil.putString(
                                this@MonitoringEnrollmentLocationEntryActivity,
                                Preference.MONITORING_ENROLLMENT_ZIP,
                                s?.toString()?.trim()
                            )
                        }
                    }
                    this@MonitoringEnrollmentLocationEntryActivity.checkValidInput()
                }

            }


            override fun afterTextChanged(s: Editable?) {
                // Do nothing
            }
        })

        // Shows the saved state name, or a placeholder, before any picker interaction.
        displayState()
        // Shared click handler for the state label and its instruction text. The name and
        // abbreviation arrays are parallel, so one selected index picks both. If the saved
        // abbreviation is at index 3, item 3 opens checked; if it is not found, -1 opens the list
        // with nothing checked.
        val changeState : (View) -> Unit = {
            val states = if (LocationUtils.isCountryAustralia(this)) {
                resources.getStringArray(R.array.australian_territories)
            } else {
                resources.getStringArray(R.array.state_names)
            }

            val abbrs = if (LocationUtils.isCountryAustralia(this)){
                resources.getStringArray(R.array.australian_territories_abbrev)
            } else {
                resources.getStringArray(R.array.state_abbreviations)
            }

            val resource = if (LocationUtils.isCountryAustralia(this)) {
                R.string.select_territory
            } else {
                R.string.select_state
            }

            val savedAbbr = PreferenceUtil.getString(this, Preference.MONITORING_ENROLLMENT_STATE_ABBR)

            val selected = if (abbrs.contains(savedAbbr)) {
                abbrs.indexOf(savedAbbr)
            } else {
                -1
            }
            AlertDialog.Builder(this)
                    .setTitle(resource)
                    .setPositiveButton(
                            R.string.cancel
                    ){ _, _ ->
                        //do nothing
                    }
                    .setSingleChoiceItems(
                            states,
                            selected
                    ) { dialog, which ->
                        PreferenceUtil.putString(
                                this,
                                Preference.MONITORING_ENROLLMENT_STATE_NAME,
                                states[which].trim()
                        )
                        // Both name and abbreviation are saved, because displayState shows the
                        // name only when both are non-blank.
                        PreferenceUtil.putString(
                                this,
                                Preference.MONITORING_ENROLLMENT_STATE_ABBR,
                                abbrs[which].trim()
                        )

                        // The full territory name, not the abbreviation, is passed as the state
                        // value here.
                        if (LocationUtils.isCountryAustralia(this)) {
                            val locationState = states[which]
                            val locationSuburb = binding.cityEditText.text.toString()
                            val zipcode = binding.zipEditText.text.toString()
                            viewModel.onAustraliaFieldEntered(
                                viewModel.loadAddressJsonFromAssets(this),
                                zipcode,
                                locationState,
                                locationSuburb
                            )
                            autoPopulateFieldsOnType(SapioAddressType.STATE)
                        }
                        // Reads the preferences written just above, so it must come after the two
                        // puts.
                        displayState()
                        checkValidInput()
                        // Choosing an item closes the dialog; the positive button only closes it.
                        LoadingDialogUtil.dismiss(this, dialog)

                    }
                    .show()
        }

        binding.stateTextView.setOnClickListener(changeState)
        binding.stateInstructionsTextView.setOnClickListener(changeState)
        // Sets the initial enabled state from the prefilled values.
        checkValidInput()

        binding.continueButton.setOnClickListener {
            Analytics.action(this, "Elder user tapped on the continue button after entering second address screen during subscription enrollment")
            // Forwards the same pricing and device type this screen received to the contact step.
            startActivity(MonitoringEnrollmentContactActivity.createIntent(this@MonitoringEnrollmentLocationEntryActivity, pricing!!, DeviceTypes.valueOf(deviceType)))
        }
        // From here on, user edits reach the watchers' lookup and save logic.
        viewModel.isProgrammaticChange = false

    }

    /**
     * Does anything only in Australia, and only when the view model holds exactly one matching
     * address. The typed field decides which other fields are filled. The flag is raised around
     * the setText calls so the watchers do not start new lookups from autofilled text, and it is
     * lowered even when nothing matched. The state label is set directly, without updating
     * preferences, but checkValidInput reads the label, so an autofilled state still counts.
     */
    private fun autoPopulateFieldsOnType (type: SapioAddressType) {
        if (LocationUtils.isCountryAustralia(this)) {
            viewModel.isProgrammaticChange = true
            if (viewModel.matchingAddressList.size == 1) {
                val singleAddress = viewModel.matchingAddressList[0] as SapioAddress
                when (type) {
                    SapioAddressType.SUBURB -> {
                        binding.zipEditText.setText(
                            singleAddress.postcode
                        )

                        // Matches the address's state against territory short names, ignoring
                        // case. If nothing matches, the label keeps its previous text.
                        val territory = SapioAddressTerritories.entries.find {it.shortName.lowercase() == singleAddress.state.lowercase()}

                        if (territory != null) {
                            binding.stateTextView.text =
                                territory.fullName
                        }
                    }
                    // When a territory was picked, the single match supplies the suburb, in title
                    // case, and the postcode.
                    SapioAddressType.STATE -> {
                        binding.cityEditText.setText(
                            singleAddress.suburb.toTitleCase()
                        )
                        binding.zipEditText.setText(
                            singleAddress.postcode
                        )
                    }
                    // This branch fills the suburb and territory from a postcode. Any other type
                    // falls through to the empty branch.
                    SapioAddressType.POSTAL_CODE -> {
                        binding.cityEditText.setText(
                            singleAddress.suburb.toTitleCase()
                        )

                        val territory = SapioAddressTerritories.entries.find {it.shortName.lowercase() == singleAddress.state.lowercase()}

                        if (territory != null) {
                            binding.stateTextView.text =
                                territory.fullName
                        }

                    }
                    else -> {}
                }
            }
            viewModel.isProgrammaticChange = false

        }

    }

    /**
     * Shows the saved state name only when both the name and abbreviation preferences are
     * non-blank. Otherwise it shows the country's placeholder word.
     */
    private fun displayState() {
        val nameState = PreferenceUtil.getString(this,Preference.MONITORING_ENROLLMENT_STATE_NAME)
        val abbrState = PreferenceUtil.getString(this,Preference.MONITORING_ENROLLMENT_STATE_ABBR) ?: ""
        if (nameState.isNullOrBlank() || abbrState.isBlank()) {
            if (LocationUtils.isCountryAustralia(this)) {
                binding.stateTextView.text = resources.getString(R.string.territory)
            } else {
                binding.stateTextView.text = resources.getString(R.string.state)
            }
        } else {
            if (LocationUtils.isCountryAustralia(this)) {
                val territory = SapioAddressTerritories.entries.find {it.fullName.equals(nameState, true)}

                if (PreferenceUtil.getString(this, Preference.MONITORING_ENROLLMENT_STATE_ABBR).isNullOrBlank() && territory != null) {
                    PreferenceUtil.putString(this, Preference.MONITORING_ENROLLMENT_STATE_ABBR, territory.shortName)
                }
            }
        }

        // For example, a saved name with a blank abbreviation keeps the placeholder, because both
        // must be present.
        if (!nameState.isNullOrBlank() && abbrState.isNotBlank()) {
            binding.stateTextView.text = nameState
        }
        // The instruction reads "select" only when no name was ever saved. A saved but blank name
        // still reads "change".
        if (LocationUtils.isCountryAustralia(this)) {
            binding.stateInstructionsTextView.text = getString(if (nameState == null) R.string.tap_to_select_territory else R.string.tap_to_change_territory)
        } else {
            binding.stateInstructionsTextView.text = getString(if (nameState == null) R.string.tap_to_select_state else R.string.tap_to_change_state)
        }
    }

    /**
     * Recomputes whether Continue is enabled. In Australia the whole combination is judged by the
     * view model, using the territory short name found from the label's full name; an empty short
     * name is passed when the label matches no territory. Elsewhere the city, state and zip are
     * checked independently.
     */
    private fun checkValidInput () {
        // Zip Code or Postal Code
        val zipCode = binding.zipEditText.text.trim().toString()

        // City or Suburb
        val city = binding.cityEditText.text.trim().toString()
        val isCityValidInput = city.isNotBlank()

        // State or Territory
        val stateFullName = binding.stateTextView.text.toString()
        val state = SapioAddressTerritories.entries.find {it.fullName == stateFullName.trim()}
        // This state check is used only outside Australia, where it rejects a blank label or the
        // "state" placeholder text.
        val isStateValidInput = stateFullName.isNotBlank() && stateFullName != getString(R.string.state)

        val isZipCodeValid = ValidationUtil.isValidZipCode(zipCode, this)

        if (LocationUtils.isCountryAustralia(this)) {
            val valid = viewModel.isAddressValueValid(SapioAddressType.ALL, zipCode, state?.shortName ?: "", city)

            binding.continueButton.isEnabled = valid
        } else {
            binding.continueButton.isEnabled = isCityValidInput && isStateValidInput && isZipCodeValid
        }
    }

    /**
     * Only pricing is written here; deviceType is read back from the launching intent.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable("subscription_pricing", pricing)
        super.onSaveInstanceState(outState)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.close, menu)
        return true
    }

    /**
     * Returns true for every item, so no menu item reaches the superclass handler.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.close_item) {
            confirmCancel()
        }
        return true
    }

    /**
     * Leaving the enrollment closes every activity in this task's affinity and opens RootActivity.
     * The neutral button just dismisses the dialog and keeps the user here.
     */
    private fun confirmCancel() {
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

    /**
     * Copies the active user's zip, city and trimmed state abbreviation into the fields and
     * preferences. The abbreviation is shown only when displayState next runs.
     */
    private fun setSavedInfo() {
        DataManager.getActiveUser(this) {
            binding.apply {
                zipEditText.setText(it.addressZip)
                cityEditText.setText(it.addressCity)
                PreferenceUtil.putString(this@MonitoringEnrollmentLocationEntryActivity, Preference.MONITORING_ENROLLMENT_STATE_ABBR, it.addressState?.trim())
            }
        }
    }

    companion object {
        /**
         * The extra keys match those read in onCreate, and the device type is passed by its enum
         * name.
         */
        fun createIntent(context: Context, pricing: Pricing, deviceTypes: DeviceTypes): Intent {
            val intent = Intent(context, MonitoringEnrollmentLocationEntryActivity::class.java)
            intent.putExtra("subscription_pricing", pricing)
            intent.putExtra("device_type_id", deviceTypes.name)
            return intent
        }
    }

}
