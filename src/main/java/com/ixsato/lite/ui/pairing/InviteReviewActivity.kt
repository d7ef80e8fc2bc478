package com.ixsato.lite.ui.pairing

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import com.ixsato.lite.R
import com.ixsato.lite.data.DataManager
import com.ixsato.lite.data.model.Invitation
import com.ixsato.lite.databinding.ActivityInviteReviewBinding
import com.ixsato.lite.server.ServerManager
import com.ixsato.lite.ui.PasscodeProtectedActivity
import com.ixsato.lite.util.Analytics
import com.ixsato.lite.util.LoadingDialogUtil
import com.ixsato.lite.util.ValidationUtil

/**
 * On this screen the user reviews the information in advance of
 * issuing an invitation to their desired user.
 */
class InviteReviewActivity : PasscodeProtectedActivity() {
    companion object {
        private const val NAME = "invite_name"
        private const val PHONE = "invite_phone"
        private const val NICKNAME = "invite_nickname"
        private const val INVITATION_ID = "invite_invitation_id"

        fun createIntent(context: Context, name: String? = null, phone: String? = null, nickname: String? = null) = Intent(context, InviteReviewActivity::class.java).apply {
            putExtra(NAME, name)
            putExtra(PHONE, phone)
            putExtra(NICKNAME, nickname)
        }
    }

    private var name: String? = null
    private var phone: String? = null
    private var nickname: String? = null
    private var invitationId: Long = 0

    private lateinit var binding: ActivityInviteReviewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityInviteReviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.title = ""

        name = savedInstanceState?.getString(NAME) ?: intent.getStringExtra(NAME)
        phone = savedInstanceState?.getString(PHONE) ?: intent.getStringExtra(PHONE)
        nickname = savedInstanceState?.getString(NICKNAME) ?: intent.getStringExtra(NICKNAME)
        invitationId = savedInstanceState?.getLong(INVITATION_ID) ?: 0

        binding.nameTextView.text = name
        binding.phoneTextView.text = ValidationUtil.formattedPhoneNumber(phone, this)
        binding.nicknameTextView.text = nickname

        DataManager.getActiveUser(this) { activeUser ->
            supportActionBar?.title = getString(R.string.invite_pair,
                if (activeUser.isElder) getString(R.string.caregiver) else getString(R.string.elder))

            if (name.isNullOrBlank() && nickname.isNullOrBlank()) {
                binding.nameTextView.visibility = View.GONE
                binding.nicknameTextView.text = if (activeUser.isElder) getString(R.string.caregiver) else getString(R.string.elder)
            }

            // Adjust UI for elders
            if (activeUser.isElder) {
                binding.pairButton.layoutParams =
                    (binding.pairButton.layoutParams as LinearLayout.LayoutParams).let {
                        LinearLayout.LayoutParams(it).apply {
                            height = resources.getDimensionPixelSize(R.dimen.largeButtonHeight)
                        }
                    }
                binding.pairButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.largeFontSize))
            }
        }

        binding.pairButton.setOnClickListener {
            Analytics.action(this, "User tapped on the pair button to request pairing")
            DataManager.getActiveUser(this) { activeUser ->
                if (phone == null || (activeUser.isCaregiver && nickname == null)) {
                    AlertDialog.Builder(this)
                        .setTitle(R.string.missing_information)
                        .setMessage(getString(R.string.please_provide_phone_and_nickname, if (activeUser.isElder) getString(R.string.caregiver) else getString(R.string.elder)))
                        .setPositiveButton(R.string.ok) { _, _ -> Unit }
                        .show()
                } else {
                    val loadingDialog = LoadingDialogUtil.show(this)

                    ServerManager.createInvitation(this, phone!!, nickname) { response ->
                        LoadingDialogUtil.dismiss(this, loadingDialog)
                        if (response.isSuccessful) {
                            response.value?.let { invitation: Invitation ->
                                invitationId = invitation.id
                                startActivity(
                                    if (activeUser.isElder)
                                        InviteSentActivity.createIntent(this, invitationId, phone)
                                    else
                                        InviteStatusActivity.createIntent(this, invitationId)
                                )
                                finish()
                            }
                        } else {
                            AlertDialog.Builder(this)
                                .setTitle(R.string.invitation_failed)
                                .setMessage(getString(R.string.invitation_failed_explanation, if (activeUser.isElder) getString(R.string.caregiver) else getString(R.string.elder)))
                                .setPositiveButton(R.string.ok) { _, _ -> Unit }
                                .show()
                        }
                    }
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(NAME, name)
        outState.putString(PHONE, phone)
        outState.putString(NICKNAME, nickname)
        outState.putLong(INVITATION_ID, invitationId)
        super.onSaveInstanceState(outState)
    }
}
