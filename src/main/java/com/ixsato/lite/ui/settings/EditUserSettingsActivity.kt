/*
 * Screen that loads the active user through DataManager, fills the name, contact and address
 * fields, and enables the save button only while at least one field has a valid change and, in
 * Australia, the postcode, suburb and state pass the view model's address check. Every text
 * watcher and the state picker call checkInput with the user captured at load time, so edits are
 * compared with the stored values. In Australia, typing a postcode or suburb or picking a state
 * asks the view model for matching addresses, and autoPopulateFieldsOnType fills the other fields
 * when exactly one matches. viewModel.isProgrammaticChange guards that step so its own setText
 * calls do not start another lookup. Saving validates again, writes the fields back into the user,
 * saves it and returns flags telling the caller whether the name, phone or email changed.
 */
package com.ixsato.lite.ui.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue.COMPLEX_UNIT_PX
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.ixsato.lite.R
import com.ixsato.lite.data.DataManager
import com.ixsato.lite.data.model.User
import com.ixsato.lite.databinding.ActivitySettingsEditUserBinding
import com.ixsato.lite.enums.SapioAddressTerritories
import com.ixsato.lite.enums.SapioAddressType
import com.ixsato.lite.ui.PasscodeProtectedActivity
import com.ixsato.lite.ui.enrollment.EditAddressViewModel
import com.ixsato.lite.util.AvatarImageUtil
import com.ixsato.lite.util.LoadingDialogUtil
import com.ixsato.lite.util.LocationUtils
import com.ixsato.lite.util.Preference
import com.ixsato.lite.util.PreferenceUtil
import com.ixsato.lite.util.ValidationUtil
import com.ixsato.lite.util.gone
import com.ixsato.lite.util.toTitleCase
import com.ixsato.lite.util.visible
import java.util.Locale

class EditUserSettingsActivity : PasscodeProtectedActivity() {

    private lateinit var binding: ActivitySettingsEditUserBinding
    /**
     * Shared address helper whose isProgrammaticChange flag and matchingAddressList are read or
     * set by the watchers, autoPopulateFieldsOnType and the state dialog.
     */
    internal lateinit var viewModel: EditAddressViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_settings_edit_user)
        supportActionBar?.hide()
        // ViewModelProvider scopes the view model to this activity, so its flag and match list
        // survive configuration changes.
        viewModel = ViewModelProvider(this)[EditAddressViewModel::class.java]

        // The user passed to this callback is the one every watcher below captures and hands to
        // checkInput, so later edits are always compared against the fields as loaded here.
        DataManager.getActiveUser(this) { user ->

            // Avatar
            binding.avatarImageView.setImageDrawable(AppCompatResources.getDrawable(this,
                    if (user.isElder) R.drawable.avatar_elder else R.drawable.avatar_caregiver))
            // The role-based default drawable is set first so the avatar view is not empty before
            // AvatarImageUtil runs for this user.
            AvatarImageUtil.displayUserAvatar(this, user, binding.avatarImageView)

            // Fields
            val addressLine2 = user.addressLine2 ?: ""
            binding.firstNameEditText.setText(user.firstName)
            binding.lastNameEditText.setText(user.lastName)
            binding.phoneEditText.setText(user.phone)
            binding.emailEditText.setText(user.email)
            binding.editAddressLine1EditText.setText(user.addressLine1)
            // A null addressLine2 becomes empty text, and checkInput also treats null as empty, so
            // an untouched field counts as unchanged.
            binding.editAddressLine2EditText.setText(addressLine2)
            binding.editZipEditText.setText(user.addressZip)
            binding.editCityEditText.setText(user.addressCity)
            // The same stored state abbreviation is also written to the enrollment-state
            // preference below, which the state dialog reads to pre-check the current choice.
            binding.stateTextView.setText(user.addressState)
            // Set state pref
            PreferenceUtil.putString(this, Preference.MONITORING_ENROLLMENT_STATE_ABBR, user.addressState)

            // Add text listeners
            binding.firstNameEditText.addTextChangedListener(object : TextWatcher {
                // Only onTextChanged does work in these watchers; each one re-runs checkInput so
                // the save button follows every keystroke.
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    checkInput(user)
                }

                override fun afterTextChanged(p0: Editable?) {}
            })

            binding.lastNameEditText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    checkInput(user)
                }

                override fun afterTextChanged(p0: Editable?) {}
            })

            binding.phoneEditText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    checkInput(user)
                }

                override fun afterTextChanged(p0: Editable?) {}
            })

            binding.emailEditText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    checkInput(user)
                }

                override fun afterTextChanged(p0: Editable?) {}
            })

            binding.editAddressLine1EditText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    checkInput(user)
                }

                override fun afterTextChanged(p0: Editable?) {}
            })

            binding.editAddressLine2EditText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    checkInput(user)
                }

                override fun afterTextChanged(p0: Editable?) {}
            })

            binding.editZipEditText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    // The lookup runs only for user typing (not while autoPopulateFieldsOnType is
                    // writing), only for non-blank text and only in Australia; checkInput below
                    // runs in every case.
                    if (!viewModel.isProgrammaticChange && p0 != null && p0.isNotBlank() && LocationUtils.isCountryAustralia(this@EditUserSettingsActivity)) {
                        val cityText = binding.editCityEditText.text.toString()
                        val stateText = binding.stateTextView.text.toString()
                        val postcodeText = p0.trim().toString()
                        // The address JSON is read from assets again on each qualifying keystroke
                        // and passed with the current postcode, state and suburb text.
                        val json = viewModel.loadAddressJsonFromAssets(this@EditUserSettingsActivity)

                        // Call the ViewModel's auto-fill logic
                        viewModel.onAustraliaFieldEntered(
                            jsonString = json,
                            postcodeInput = postcodeText,
                            stateInput = stateText,
                            suburbInput = cityText,
                        )

                        // This sets suburb and state on match for Australia
                        autoPopulateFieldsOnType(SapioAddressType.POSTAL_CODE)
                    }
                    checkInput(user)

                }

                override fun afterTextChanged(p0: Editable?) {}
            })

            binding.editCityEditText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                    // Same guard as the zip watcher: no lookup during programmatic writes, on
                    // blank text or outside Australia.
                    if (!viewModel.isProgrammaticChange && p0 != null && p0.isNotBlank() && LocationUtils.isCountryAustralia(this@EditUserSettingsActivity)) {
                        val suburbText = p0.trim().toString()
                        val stateText = binding.stateTextView.text.toString()
                        val postcodeText = binding.editZipEditText.text.toString()
                        val json = viewModel.loadAddressJsonFromAssets(this@EditUserSettingsActivity)

                        // Call the ViewModel's auto-fill logic
                        viewModel.onAustraliaFieldEntered(
                            jsonString = json,
                            postcodeInput = postcodeText,
                            stateInput = stateText,
                            suburbInput = suburbText,
                        )
                        // Suburb was typed, so on a single match the postcode and state are filled
                        // while the suburb text stays as typed.
                        autoPopulateFieldsOnType(SapioAddressType.SUBURB)
                    }
                    checkInput(user)
                }

                override fun afterTextChanged(p0: Editable?) {}
            })

            // Set state listener
            setStateListener(user)
        }

        // Set cancel and save button listeners
        binding.cancelButton.setOnClickListener {
            // Cancel returns RESULT_CANCELED without touching the user.
            setResult(RESULT_CANCELED)
            finish()
        }

        binding.saveButton.setOnClickListener {
            // The user is fetched again on click instead of reusing the one from onCreate, and
            // this fetched object is the one modified and saved.
            DataManager.getActiveUser(this) { user ->
                val isAustralia = LocationUtils.isCountryAustralia(this@EditUserSettingsActivity)
                // Outside Australia no address check runs and the address counts as valid.
                val isValidAddress = if (isAustralia) {
                    val zip = binding.editZipEditText.text.toString()
                    val suburb = binding.editCityEditText.text.toString()
                    val state = binding.stateTextView.text.toString()
                    viewModel.isAddressValueValid(
                        sapioAddressType = SapioAddressType.ALL,
                        state = state,
                        suburb = suburb,
                        postalCode = zip
                    )
                } else {
                    true
                }

                // Checks run in a fixed order and only the first failure is shown: name, then
                // phone, then email, then the Australian address. First and last names are
                // validated together as one string joined by a space.
                if (!ValidationUtil.isValidName("${binding.firstNameEditText.text} ${binding.lastNameEditText.text}")) {
                    binding.errorTextView.text = getString(R.string.invalid_name)
                    binding.errorTextView.visibility = View.VISIBLE
                } else if (!ValidationUtil.isValidPhoneNumber(binding.phoneEditText.text, this)) {
                    binding.errorTextView.text = getString(R.string.invalid_phone)
                    binding.errorTextView.visibility = View.VISIBLE
                } else if (!ValidationUtil.isValidEmailAddress(binding.emailEditText.text)) {
                    binding.errorTextView.text = getString(R.string.invalid_email)
                    binding.errorTextView.visibility = View.VISIBLE
                } else if (!isValidAddress) {
                    // This message can only appear in Australia, since isValidAddress is true
                    // everywhere else.
                    binding.errorTextView.text = getString(R.string.invalid_australian_address)
                    binding.errorTextView.visibility = View.VISIBLE
                } else {
                    // All checks passed, so any earlier error message is hidden.
                    binding.errorTextView.visibility = View.GONE

                    // Determine if name, phone number or email has changed
                    var nameChanged = false
                    var phoneChanged = false
                    var emailChanged = false
                    // These flags must be computed before the user's fields are overwritten below;
                    // afterwards every comparison would be equal and all three would be false.
                    if ((binding.firstNameEditText.text.toString() != user.firstName) || (binding.lastNameEditText.text.toString() != user.lastName)) {
                        nameChanged = true
                    }
                    if (binding.phoneEditText.text.toString() != user.phone) {
                        phoneChanged = true
                    }
                    if (binding.emailEditText.text.toString() != user.email) {
                        emailChanged = true
                    }

                    // Modify user
                    user.firstName = binding.firstNameEditText.text.toString()
                    // Name, phone and email are stored as typed, while city, zip and state are
                    // trimmed.
                    user.lastName = binding.lastNameEditText.text.toString()
                    user.phone = binding.phoneEditText.text.toString()
                    user.email = binding.emailEditText.text.toString()

                    // Address
                    user.addressCity = binding.editCityEditText.text.trim().toString()
                    // addressLine2 is saved even in Australia, where its field is hidden and still
                    // holds the text it was loaded with.
                    user.addressLine2 = binding.editAddressLine2EditText.text.toString()
                    user.addressLine1 = binding.editAddressLine1EditText.text.toString()
                    user.addressZip = binding.editZipEditText.text.trim().toString()
                    user.addressState =
                        binding.stateTextView.text.trim().toString()

                    // Save
                    DataManager.saveUser(this, user) {

                        // Go back
                        val intent = Intent()
                        // The caller receives three booleans under these keys; a name change means
                        // either the first or the last name differs.
                        intent.putExtra("settings_user_name_changed", nameChanged)
                        intent.putExtra("settings_user_phone_changed", phoneChanged)
                        intent.putExtra("settings_user_email_changed", emailChanged)
                        // RESULT_OK is set only inside saveUser's callback, so the screen finishes
                        // after the save completes.
                        setResult(RESULT_OK, intent)
                        finish()
                    }
                }
            }
        }

        // Get active user
        DataManager.getActiveUser(this) { user ->
            if (user.isElder) {

                // Update button height for large buttons
                var layoutParams = binding.cancelButton.layoutParams as LinearLayout.LayoutParams
                // The copy constructor keeps the existing width, weight and margins; only the
                // height is replaced with the large-button dimension.
                var newLayoutParams = LinearLayout.LayoutParams(layoutParams)
                newLayoutParams.height = resources.getDimensionPixelSize(R.dimen.largeButtonHeight)
                // getDimension already returns pixels, so the size is applied with COMPLEX_UNIT_PX
                // to avoid scaling it a second time.
                binding.cancelButton.setTextSize(
                    COMPLEX_UNIT_PX, resources.getDimension(R.dimen.largeFontSize)
                )
                // Assigning the new params object makes the button lay out again with the larger
                // height.
                binding.cancelButton.layoutParams = newLayoutParams
                layoutParams = binding.saveButton.layoutParams as LinearLayout.LayoutParams
                newLayoutParams = LinearLayout.LayoutParams(layoutParams)
                newLayoutParams.height = resources.getDimensionPixelSize(R.dimen.largeButtonHeight)
                binding.saveButton.setTextSize(
                    COMPLEX_UNIT_PX, resources.getDimension(R.dimen.largeFontSize)
                )
                binding.saveButton.layoutParams = newLayoutParams
            }
        }

        // Toggle city/suburb based on country
        toggleAddressUi()
    }

    /**
     * Fills the other Australian address fields from the view model's match list, depending on
     * which field the user just changed: SUBURB fills postcode and state, STATE fills suburb and
     * postcode, and POSTAL_CODE fills suburb and state. Nothing is written unless the list holds
     * exactly one address; with zero or several matches the user's text stays. The state is
     * matched against SapioAddressTerritories by short name, ignoring case, and is left unchanged
     * if no territory matches. Other address types do nothing, and outside Australia the method
     * returns at once.
     */
    internal fun autoPopulateFieldsOnType(
        sapioAddressType: SapioAddressType,
    ) {
        if (LocationUtils.isCountryAustralia(this)) {
            // The flag is raised before any setText so the zip and city watchers fired by those
            // calls skip their own lookup instead of looping. It is lowered again at the end, even
            // when nothing matched.
            viewModel.isProgrammaticChange = true
            // Exactly one match, auto-populate
            if (viewModel.matchingAddressList.size == 1) {
                val address = viewModel.matchingAddressList[0]
                when (sapioAddressType) {
                    SapioAddressType.SUBURB -> {
                        binding.editZipEditText.setText(address.postcode)
                        val matchedState =
                            SapioAddressTerritories.entries.find { it.shortName.lowercase(Locale.getDefault()) == address.state.lowercase(Locale.getDefault()) }
                        matchedState?.let {
                            binding.stateTextView.text = it.shortName
                        }
                    }

                    SapioAddressType.STATE -> {
                        binding.editCityEditText.setText(address.suburb.toTitleCase())
                        binding.editZipEditText.setText(address.postcode)
                    }

                    SapioAddressType.POSTAL_CODE -> {
                        binding.editCityEditText.setText(address.suburb.toTitleCase())
                        val matchedState =
                            SapioAddressTerritories.entries.find { it.shortName.lowercase(Locale.getDefault()) == address.state.lowercase(Locale.getDefault()) }
                        matchedState?.let {
                            binding.stateTextView.text = it.shortName
                        }
                    }

                    else -> {}
                }
            }
            viewModel.isProgrammaticChange = false
        }
    }

    internal fun checkInput(user: User) {
        val nameChanged =
            (binding.firstNameEditText.text.toString() != (user.firstName ?: "")) || (binding.lastNameEditText.text.toString() != (user.lastName
                ?: ""))
        val phoneChanged =
            binding.phoneEditText.text.toString() != (user.phone ?: "")
        val emailChanged =
            binding.emailEditText.text.toString() != (user.email ?: "")
        val addressLine1Changed =
            binding.editAddressLine1EditText.text.toString() != (user.addressLine1 ?: "")
        val addressLine2Changed =
            binding.editAddressLine2EditText.text.toString() != (user.addressLine2 ?: "")
        val editCityChanged =
            binding.editCityEditText.text.toString() != (user.addressCity ?: "")
        val editZipChanged =
            binding.editZipEditText.text.toString() != (user.addressZip ?: "")
        val stateChanged = binding.stateTextView.text.toString() != (user.addressState ?: "")
        // True when either name part changed and the first and last names, joined by a space, pass
        // name validation.
        val firstNameValid =
            nameChanged && ValidationUtil.isValidName("${binding.firstNameEditText.text} ${binding.lastNameEditText.text}")
        val zipCodeValid =
            editZipChanged && ValidationUtil.isValidZipCode(binding.editZipEditText.text, this)
        // City and state only need to be non-empty once changed; whether they fit together in
        // Australia is left to isAddressValueValid below.
        val editCityFilled = editCityChanged && binding.editCityEditText.text.toString().isNotEmpty()
        val addressLine2Valid = addressLine2Changed &&
                ValidationUtil.isValidAddressLine(binding.editAddressLine2EditText.text, false)
        val addressLine1Valid =
            addressLine1Changed && ValidationUtil.isValidAddressLine(binding.editAddressLine1EditText.text)
        val emailValid = emailChanged && ValidationUtil.isValidEmailAddress(binding.emailEditText.text)
        val phoneNumValid =
            phoneChanged && ValidationUtil.isValidPhoneNumber(binding.phoneEditText.text, this)
        val stateValid = stateChanged && binding.stateTextView.text.toString().isNotEmpty()
        // Unlike the save handler, the values here are trimmed before the Australian check.
        val isValidAddress  = if (LocationUtils.isCountryAustralia(this)) {
            val zip = binding.editZipEditText.text.trim().toString()
            val suburb = binding.editCityEditText.text.trim().toString()
            val state = binding.stateTextView.text.trim().toString()
            val isValidAddress =  viewModel.isAddressValueValid(
                sapioAddressType = SapioAddressType.ALL,
                state = state,
                suburb = suburb,
                postalCode = zip
            )
            isValidAddress
        } else {
            true
        }
        binding.saveButton.isEnabled =
            (firstNameValid || phoneNumValid || emailValid || addressLine1Valid || addressLine2Valid || zipCodeValid || editCityFilled || stateValid) && isValidAddress &&
                    (!editZipChanged || zipCodeValid) && (!addressLine1Changed || addressLine1Valid) && (!addressLine2Changed || addressLine2Valid)
    }

    /**
     * Opens a single-choice dialog of states, or of Australian territories, when the state field
     * is tapped. A choice stores the name and abbreviation in preferences, may fill suburb and
     * postcode in Australia, shows the abbreviation and re-runs checkInput.
     */
    private fun setStateListener(user: User) {
        binding.stateTextView.setOnClickListener {

            // Get states names and abbreviations
            val stateNames =
                if (LocationUtils.isCountryAustralia(this)) resources.getStringArray(R.array.australian_territories) else resources.getStringArray(
                    R.array.state_names
                )
            // Names and abbreviations come from parallel arrays, so the same index must describe
            // the same place in both.
            val stateAbbreviations =
                if (LocationUtils.isCountryAustralia(this)) resources.getStringArray(R.array.australian_territories_abbrev) else resources.getStringArray(
                    R.array.state_abbreviations
                )

            // Set title
            val titleRes =
                if (LocationUtils.isCountryAustralia(this)) R.string.select_territory else R.string.select_state

            // Get selected state
            val selectedState =
                PreferenceUtil.getString(this, Preference.MONITORING_ENROLLMENT_STATE_ABBR)
            // The pre-checked item comes from the preference written in onCreate or by an earlier
            // pick. When the stored abbreviation is not in the current list, -1 leaves no item
            // checked.
            val selectedIndex = if (stateAbbreviations.contains(selectedState)) {
                stateAbbreviations.indexOf(selectedState)
            } else {
                -1
            }

            // Show single selection dialog
            AlertDialog.Builder(this)
                .setTitle(titleRes)
                .setPositiveButton(R.string.cancel) { _, _ -> }
                .setSingleChoiceItems(stateNames, selectedIndex) { di, index ->

                    // Save selection
                    PreferenceUtil.putString(
                        this,
                        Preference.MONITORING_ENROLLMENT_STATE_NAME,
                        stateNames[index]
                    )
                    PreferenceUtil.putString(
                        this,
                        Preference.MONITORING_ENROLLMENT_STATE_ABBR,
                        stateAbbreviations[index]
                    )

                    // Update UI
                    if (LocationUtils.isCountryAustralia(this)) {

                        // Here the state passed to the view model is the display name from the
                        // array, whereas the zip and suburb watchers pass the abbreviation shown
                        // in stateTextView.
                        val stateText = stateNames[index]
                        val cityText = binding.editCityEditText.text.toString()
                        val postcodeText = binding.editZipEditText.text.toString()
                        val json = viewModel.loadAddressJsonFromAssets(this)

                        // Call the ViewModel's auto-fill logic
                        viewModel.onAustraliaFieldEntered(
                            jsonString = json,
                            postcodeInput = postcodeText,
                            stateInput = stateText,
                            suburbInput = cityText,
                        )
                        // On a single match, STATE fills suburb and postcode; the state text
                        // itself is set just after.
                        autoPopulateFieldsOnType(SapioAddressType.STATE)
                    }
                    // No text watcher is attached to stateTextView here, so checkInput is called
                    // explicitly once the abbreviation is shown.
                    binding.stateTextView.text = stateAbbreviations[index]
                    checkInput(user)
                    LoadingDialogUtil.dismiss(this, di)
                }
                .show()
        }
    }

    private fun toggleAddressUi() {
        if (LocationUtils.isCountryAustralia(this)) {
            binding.editAddressLine2EditText.gone()
            binding.editCityEditText.hint = this.getResources().getString(R.string.suburb)
        } else {
            binding.editAddressLine2EditText.visible()
            binding.editCityEditText.hint = this.getResources().getString(R.string.city)
        }
    }

    companion object {

        private const val KEY_USER_ID = "user_id"

        /**
         * Builds the launch intent for this screen and puts the given user id under KEY_USER_ID.
         */
        fun createIntent(context: Context, userId: Long): Intent {
            val intent = Intent(context, EditUserSettingsActivity::class.java)
            intent.putExtra(KEY_USER_ID, userId)
            return intent
        }
    }
}
