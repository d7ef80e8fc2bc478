package com.ixsato.lite.ui.pairing

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.ContactsContract
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.ixsato.lite.R
import com.ixsato.lite.data.DataManager
import com.ixsato.lite.databinding.ActivityInviteBinding
import com.ixsato.lite.ui.PasscodeProtectedActivity
import com.ixsato.lite.util.Analytics
import com.ixsato.lite.util.PermissionUtil
import com.ixsato.lite.util.ValidationUtil

class InviteActivity : PasscodeProtectedActivity() {
    private lateinit var binding: ActivityInviteBinding
    private var name: String? = null
    private var phone: String? = null
    /**
     * Registered as a property initializer because a result launcher must be registered before the
     * activity reaches STARTED.
     */
    private val contactResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            DataManager.findContactNameAndPhoneNumber(this, result.data) { name1: String?, phone1: String? ->
                name = name1
                phone = phone1
                // setText also fires the text watcher, which hides any visible error.
                binding.phoneNumberEditText.setText(phone1)
                verifyInput()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInviteBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Clear the texts that depend on elder mode until the active user is known.
        supportActionBar?.title = ""
        binding.phoneNumberEditText.hint = ""
        binding.invitationDescriptionTextView.text = ""

        // Get and use the active user to personalize the activity.
        DataManager.getActiveUser(this) { user ->
            // Set the title to reflect what the user is inviting.
            supportActionBar?.title = getString(R.string.invite_pair,
                    if (user.isElder) getString(R.string.caregiver) else getString(R.string.elder))

            // Make the hint and description consistent with the title.
            binding.phoneNumberEditText.hint = getString(R.string.pair_phone_number,
                    if (user.isElder) getString(R.string.caregiver) else getString(R.string.elder))
            binding.invitationDescriptionTextView.text = getString(R.string.invitation_explanation,
                    getString(if (user.isElder) R.string.a_caregivers else R.string.an_elders))

            // If running in elder mode, make everything large.
            if (user.isElder) {
                // Copying the params keeps margins and weight while only the height grows;
                // assigning them back afterwards triggers a relayout.
                val openContactsLayoutParams = LinearLayout.LayoutParams(binding.openContactsButton.layoutParams as LinearLayout.LayoutParams)
                openContactsLayoutParams.height = resources.getDimensionPixelSize(R.dimen.largeButtonHeight)
                // PX because getDimension already returns pixels; SP would scale the size again.
                binding.openContactsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.largeFontSize))
                binding.openContactsButton.layoutParams = openContactsLayoutParams
                val phoneLayoutParams = LinearLayout.LayoutParams(binding.phoneButton.layoutParams as LinearLayout.LayoutParams)
                phoneLayoutParams.height = resources.getDimensionPixelSize(R.dimen.largeButtonHeight)
                binding.phoneButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.largeFontSize))
                binding.phoneButton.layoutParams = phoneLayoutParams
            }
        }

        // Extract the data of the invite if it exists (happens on rotation).
        name = savedInstanceState?.getString("invite_name")
        // Keeps the picked contact's name across rotation; the phone is recomputed from the field
        // when the button is tapped.
        phone = savedInstanceState?.getString("invite_phone")

        // Connect the phone number field to the validator (which is enforced by the disabling of the invite button).
        binding.phoneNumberEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A shown error becomes INVISIBLE rather than GONE, so its space stays and the
                // form does not jump while typing; an error already GONE stays GONE.
                binding.errorTextView.visibility = if (binding.errorTextView.visibility != View.GONE) View.INVISIBLE else View.GONE
                verifyInput()
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // Connect the enter phone manually button.
        binding.phoneButton.setOnClickListener {
            Analytics.action(this, "User tapped button to invite users by phone")
            // Strips every non-digit and keeps at most the last ten, so "+1 (555) 123-4567"
            // becomes "5551234567". A name picked earlier from contacts is still sent with this
            // number.
            phone = binding.phoneNumberEditText.text?.toString().takeIf { it != null }?.replace("[^\\d]+".toRegex(), "")?.takeLast(10)
            // Elders skip the nickname step and go straight to review. Finishing keeps Back from
            // reopening this form.
            DataManager.getActiveUser(this) { user ->
                startActivity(if (user.isElder) InviteReviewActivity.createIntent(this, name, phone)
                else InviteNicknameActivity.createIntent(this, false, name, phone))
                this.finish()
            }
        }

        // Connect the open contacts button.
        binding.openContactsButton.setOnClickListener {
            Analytics.action(this, "User tapped button to invite users from contacts")
            // The picker opens only when contacts access is granted; a refusal leaves the form
            // unchanged.
            PermissionUtil.requestPermission(this, Manifest.permission.READ_CONTACTS, getString(R.string.grant_contacts_access),
                    getString(R.string.grant_contacts_access_explanation)) { isPermitted ->
                if (isPermitted) {
                    val intent = Intent(Intent.ACTION_PICK)
                    // This type limits the picker to phone number entries.
                    intent.type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
                    contactResultLauncher.launch(intent)
                }
            }
        }

        // Focus the phone number field.
        binding.phoneNumberEditText.requestFocus()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Save the invite information.
        outState.putString("invite_name", name)
        outState.putString("invite_phone", phone)

        // Perform the saving.
        super.onSaveInstanceState(outState)
    }

    /** Verifies that the user input is sufficiently valid to invite a user. */
    private fun verifyInput() {
        // This is the only gate on inviting: the button is enabled only while the field holds a
        // valid number.
        binding.phoneButton.isEnabled = ValidationUtil.isValidPhoneNumber(binding.phoneNumberEditText.text, this)
    }

    companion object {
        /** Creates an intent to launch this activity. */
        fun createIntent(context: Context): Intent {
            return Intent(context, InviteActivity::class.java)
        }
    }
}
