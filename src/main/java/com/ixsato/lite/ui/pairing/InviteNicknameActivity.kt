/*
 * Collects a nickname for the other party of an invitation and then takes one of two paths,
 * depending on whether the invitation was sent or received. The invitation ID, the received flag,
 * the name and the phone come from the launch extras or from restored state, and
 * onSaveInstanceState writes them back under the same keys. For a sent invitation, Next passes
 * name, phone and nickname on to InviteReviewActivity. For a received one, Pair loads the stored
 * invitation, accepts it on the server with the nickname, and opens EventsActivity if that
 * succeeds.
 */
package com.ixsato.lite.ui.pairing

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import com.ixsato.lite.R
import com.ixsato.lite.data.DataManager
import com.ixsato.lite.databinding.ActivityInviteNicknameBinding
import com.ixsato.lite.server.ServerManager
import com.ixsato.lite.ui.PasscodeProtectedActivity
import com.ixsato.lite.ui.event.EventsActivity
import com.ixsato.lite.util.Analytics
import com.ixsato.lite.util.LoadingDialogUtil
import com.ixsato.lite.util.ValidationUtil

/**
 * The user must enter a nickname and relationship as part of the invitation process.
 */
class InviteNicknameActivity : PasscodeProtectedActivity() {
    private lateinit var binding: ActivityInviteNicknameBinding

    /**
     * Stays 0 unless the received-invitation overload of createIntent or restored state supplies
     * an ID.
     */
    private var invitationId = 0L
    private var isReceivedInvitation = false
    private var name: String? = null
    private var phone: String? = null
    /**
     * Set only from restored state or when a button is tapped, so it can lag behind the text
     * currently in the field.
     */
    private var nickname: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityInviteNicknameBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Title and hint start blank so no wrong role shows before the active-user callback fills
        // them in.
        supportActionBar?.title = ""
        binding.nicknameEditText.hint = ""
        DataManager.getActiveUser(this) {
            // The text names the opposite role, so an elder user is asked about a caregiver and
            // any other user about an elder.
            val userType = if (it.isElder) getString(R.string.caregiver) else getString(R.string.elder)
            supportActionBar?.title = getString(R.string.title_pair_nickname, userType)
            binding.nicknameEditText.hint = getString(R.string.pair_nickname, userType)
        }

        val intent = this.intent
        // The elvis only applies when there is no saved bundle; getLong and getBoolean return
        // non-null defaults, so once state is restored the intent extras are ignored for these
        // two.
        invitationId = savedInstanceState?.getLong("invite_invitation_id") ?: intent.getLongExtra("invite_invitation_id", 0)
        isReceivedInvitation = savedInstanceState?.getBoolean("invite_is_received") ?: intent.getBooleanExtra("invite_is_received", false)
        // getString can return null from a saved bundle, so a missing saved name or phone falls
        // back to the intent extra.
        name = savedInstanceState?.getString("invite_name") ?: intent.getStringExtra("invite_name")
        phone = savedInstanceState?.getString("invite_phone") ?: intent.getStringExtra("invite_phone")
        nickname = savedInstanceState?.getString("invite_nickname")

        binding.nicknameEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A visible error becomes INVISIBLE, which hides it but keeps its layout space,
                // while one that is GONE stays GONE; the input is then re-checked.
                binding.errorTextView.visibility = if (binding.errorTextView.visibility != View.GONE) View.INVISIBLE else View.GONE
                verifyInput()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        // Only one action button is visible: Pair for a received invitation, or Next plus the
        // data-rates note for one being sent.
        if (isReceivedInvitation) {
            binding.nextButton.visibility = View.GONE
            binding.pairButton.visibility = View.VISIBLE
            binding.dataRatesTextView.visibility = View.GONE
        } else {
            binding.nextButton.visibility = View.VISIBLE
            binding.pairButton.visibility = View.GONE
            binding.dataRatesTextView.visibility = View.VISIBLE
        }

        binding.nextButton.setOnClickListener {
            Analytics.action(this, "User tapped next button after entering invitation nickname/relationship")

            nickname = binding.nicknameEditText.text.toString()

            val intent = Intent(this, InviteReviewActivity::class.java)
            intent.putExtra("invite_name", name)
            intent.putExtra("invite_phone", phone)
            intent.putExtra("invite_nickname", nickname)
            startActivity(intent)
            // Finishing removes this screen from the back stack. invitationId is not passed to the
            // review screen.
            finish()
        }

        binding.pairButton.setOnClickListener {
            Analytics.action(this, "User tapped pair button to respond to invitation")

            nickname = binding.nicknameEditText.text.toString()

            // This dialog is dismissed in the server callback before the result is checked, so it
            // closes on both success and failure.
            val progressDialog = LoadingDialogUtil.show(this, getString(R.string.accepting_invitation))

            DataManager.getInvitation(this, invitationId) { invitation ->
                invitation.nickname = nickname
                ServerManager.respondToInvitation(this, invitation, true, nickname) { result ->
                    LoadingDialogUtil.dismiss(this, progressDialog)
                    if (!result.isSuccessful) {
                        val errorCode = result.code.toString()
                        val error = result.error?.message
                        // The user sees the HTTP-style code together with a generic network
                        // message, and this screen stays open so they can try again.
                        val message = errorCode + ": " + resources.getString(R.string.generic_network_error_message)
                        AlertDialog.Builder(this)
                            .setTitle(R.string.error)
                            .setMessage(message)
                            .setPositiveButton(R.string.ok) { dialog, which ->
                                // no-op
                            }
                            .show()
                        return@respondToInvitation
                    }

                    startActivity(EventsActivity.createIntent(this))
                    finish()
                }
            }
        }

        // For elder users, both buttons are resized even though only one is visible. Copying the
        // existing LinearLayout params keeps their margins and weight while raising the height.
        DataManager.getActiveUser(this) {
            if (it.isElder) {
                val pairParams = (binding.pairButton.layoutParams as LinearLayout.LayoutParams)
                val largePairParams = LinearLayout.LayoutParams(pairParams)
                largePairParams.height = resources.getDimensionPixelSize(R.dimen.largeButtonHeight)
                binding.pairButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.largeFontSize))
                binding.pairButton.layoutParams = largePairParams

                val nextParams = (binding.nextButton.layoutParams as LinearLayout.LayoutParams)
                val largeNextParams = LinearLayout.LayoutParams(nextParams)
                largeNextParams.height = resources.getDimensionPixelSize(R.dimen.largeButtonHeight)
                binding.nextButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.largeFontSize))
                binding.nextButton.layoutParams = largeNextParams
            }
        }

        binding.nicknameEditText.requestFocus()
        // Runs once before any typing, so the buttons start disabled whenever the initial text
        // fails validation, for example an empty field.
        verifyInput()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.run {
            putBoolean("invite_is_received", isReceivedInvitation)
            putLong("invite_invitation_id", invitationId)
            putString("invite_name", name)
            putString("invite_phone", phone)
            // Saves the last nickname captured by a button tap, not the live field text.
            putString("invite_nickname", nickname)
        }
        super.onSaveInstanceState(outState)
    }

    private fun verifyInput() {
        // Both buttons share a single enabled state, derived from ValidationUtil.isValidNickname
        // on the current text.
        binding.nextButton.isEnabled = ValidationUtil.isValidNickname(binding.nicknameEditText.text)
        binding.pairButton.isEnabled = binding.nextButton.isEnabled
    }

    companion object {
        // Create intent for a sent invitation, optionally with the name and phone
        fun createIntent(context: Context, isReceivedInvitation: Boolean, name: String? = null, phone: String? = null): Intent {
            val intent = Intent(context, InviteNicknameActivity::class.java)
            // The name and phone extras may be null, and no invitation ID is set, so onCreate
            // reads 0 for it.
            intent.putExtra("invite_is_received", isReceivedInvitation)
            intent.putExtra("invite_name", name)
            intent.putExtra("invite_phone", phone)
            return intent
        }

        // Create intent for a received invitation, identified by its invitation ID
        fun createIntent(context: Context, isReceivedInvitation: Boolean, invitationId: Long = 0): Intent {
            val intent = Intent(context, InviteNicknameActivity::class.java)
            // No name or phone extras are set, so onCreate reads null for both unless restored
            // state supplies them.
            intent.putExtra("invite_is_received", isReceivedInvitation)
            intent.putExtra("invite_invitation_id", invitationId)
            return intent
        }
    }
}
