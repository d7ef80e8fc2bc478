/*
 * Collects first name, last name and email for the user being registered, and keeps the continue
 * button enabled only while all three pass validation. Each field's text watcher runs verifyInput
 * on every change. onResume refills the fields from the stored registering user, and through those
 * watchers this also refreshes the button. Continue writes the entered values onto that user,
 * saves it and opens EmailVerificationActivity. For elder users the continue button is enlarged.
 */
package com.ixsato.lite.ui.setup

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.TextView
import com.ixsato.lite.R
import com.ixsato.lite.data.DataManager
import com.ixsato.lite.databinding.ActivitySetupNameEmailEntryBinding
import com.ixsato.lite.util.ValidationUtil

class NameEmailEntryActivity : CancellableSetupActivity() {

    private lateinit var binding: ActivitySetupNameEmailEntryBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.binding = ActivitySetupNameEmailEntryBinding.inflate(this.layoutInflater)
        setContentView(this.binding.root)
        this.supportActionBar?.setTitle(getString(R.string.create_an_account))
        // All three watchers act only in onTextChanged, so the button state follows every edit,
        // including text set by onResume.
        this.binding.firstNameEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                verifyInput()
            }
        })
        this.binding.lastNameEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                verifyInput()
            }
        })
        this.binding.emailEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                verifyInput()
            }
        })

        // The first item acts as a hint: it is shown grey and cannot be selected.
        val items = resources.getStringArray(R.array.country_names)

        object : ArrayAdapter<String>(
            this,
            R.layout.spinner_text_view,
            items
        ) {
            override fun getDropDownView(
                position: Int, convertView: View?,
                parent: ViewGroup
            ): View {
                val view = super.getDropDownView(position, convertView, parent) as TextView
                if (position == 0) {
                    view.setTextColor(Color.GRAY)
                } else {
                    view.setTextColor(Color.BLACK)
                }
                return view
            }

            override fun isEnabled(position: Int): Boolean = position != 0
        }


        this.binding.continueButton.setOnClickListener {
            DataManager.getRegisteringUser(applicationContext) {
                it.firstName = this@NameEmailEntryActivity.binding.firstNameEditText.text.toString()
                it.lastName = this@NameEmailEntryActivity.binding.lastNameEditText.text.toString()
                it.email =
                    this@NameEmailEntryActivity.binding.emailEditText.text.toString().lowercase()
                DataManager.saveUser(applicationContext, it)
                // Started from inside the callback, after saveUser has been called on the updated
                // user.
                val intent = Intent(this, EmailVerificationActivity::class.java)
                startActivity(intent)
            }
        }

        DataManager.findActiveOrRegisteringUser(this) {
            // Elder users get a taller continue button with a larger font: its LinearLayout params
            // are copied, the height is changed and the copy is assigned back. The font size is
            // applied in COMPLEX_UNIT_PX because getDimension returns pixels.
            if (it != null && it.isElder) {
                (this.binding.continueButton.layoutParams as LinearLayout.LayoutParams).also { from ->
                    LinearLayout.LayoutParams(from).also { to ->
                        to.height = resources.getDimensionPixelSize(R.dimen.largeButtonHeight)
                        this.binding.continueButton.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            resources.getDimension(R.dimen.largeFontSize)
                        )
                        this.binding.continueButton.layoutParams = to
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so values stored on the registering user overwrite the fields each
        // time the screen returns. A null value leaves that field's current text in place.
        DataManager.getRegisteringUser(this) {
            it.firstName?.let {
                this.binding.firstNameEditText.setText(it)
            }
            it.lastName?.let {
                this.binding.lastNameEditText.setText(it)
            }
            it.email?.let {
                this.binding.emailEditText.setText(it)
            }
            // Focus goes to the first blank field in order. With the first name filled and the
            // last name empty, the last name field gets focus; if all three hold text, focus is
            // not moved.
            if (this.binding.firstNameEditText.text.isNullOrBlank()) {
                this.binding.firstNameEditText.requestFocus()
            } else if (this.binding.lastNameEditText.text.isNullOrBlank()) {
                this.binding.lastNameEditText.requestFocus()
            } else if (this.binding.emailEditText.text.isNullOrBlank()) {
                this.binding.emailEditText.requestFocus()
            }
        }
    }

    private fun verifyInput() {
        // Enabled only when both names pass isValidName and the email passes isValidEmailAddress;
        // any one failing disables the button.
        this.binding.continueButton.isEnabled =
            ValidationUtil.isValidName(this.binding.firstNameEditText.text) &&
                    ValidationUtil.isValidName(this.binding.lastNameEditText.text) &&
                    ValidationUtil.isValidEmailAddress(this.binding.emailEditText.text)
    }

}
