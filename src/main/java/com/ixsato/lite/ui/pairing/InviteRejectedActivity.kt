package com.ixsato.lite.ui.pairing

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.widget.LinearLayout
import com.ixsato.lite.R
import com.ixsato.lite.data.DataManager
import com.ixsato.lite.databinding.ActivityInviteRejectedBinding
import com.ixsato.lite.server.ServerManager
import com.ixsato.lite.ui.ElderHomeActivity
import com.ixsato.lite.ui.PasscodeProtectedActivity
import com.ixsato.lite.ui.event.EventsActivity
import com.ixsato.lite.util.Analytics
import com.ixsato.lite.util.LoadingDialogUtil

/**
 * Shown after an invitation has been rejected.
 * Displays the name of the requesting user and lets the user
 * either accept the invitation after all or confirm the rejection.
 */
class InviteRejectedActivity : PasscodeProtectedActivity() {
    companion object {
        private const val INVITATION_ID = "invite_invitation_id"

        fun createIntent(context: Context, invitationId: Long) =
            Intent(context, InviteRejectedActivity::class.java).apply {
                putExtra(INVITATION_ID, invitationId)
            }
    }

    private var invitationId: Long = 0

    private lateinit var binding: ActivityInviteRejectedBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityInviteRejectedBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.title = getString(R.string.confirm_deny_request)

        invitationId = savedInstanceState?.let {
            it.getLong(INVITATION_ID)
        } ?: intent.getLongExtra(INVITATION_ID, 0)

        DataManager.getInvitation(this, invitationId) { invitation ->
            invitation.sender?.let { sender ->
                binding.nameTextView.text = sender.fullName
                binding.addButton.text = getString(R.string.add_person, sender.firstName)
            }

            binding.addButton.setOnClickListener {
                Analytics.action(this, "User tapped on the add invitation button after first denying it")
                DataManager.getActiveUser(this) { activeUser ->
                    if (activeUser.isCaregiver) {
                        startActivity(InviteNicknameActivity.createIntent(this, isReceivedInvitation = true, invitationId = invitationId))
                    } else {
                        val loadingDialog = LoadingDialogUtil.show(this, getString(R.string.accepting_invitation))

                        DataManager.getInvitation(this, invitationId) { invitation ->
                            ServerManager.respondToInvitation(this, invitation, accept = true) { response ->
                                LoadingDialogUtil.dismiss(this, loadingDialog)
                                if (!response.isSuccessful) {
                                    AlertDialog.Builder(this)
                                        .setTitle(R.string.error)
                                        .setMessage(R.string.generic_network_error_message)
                                        .setPositiveButton(R.string.ok) { _, _ -> Unit }
                                        .show()
                                } else {
                                    startActivity(InviteAcceptedActivity.createIntent(this, pairedWith = invitation.sender?.fullName))
                                    finish()
                                }
                            }
                        }
                    }
                }
            }

            binding.denyButton.setOnClickListener {
                Analytics.action(this, "User confirmed the invitation rejection by tapping on the deny invitation button again")
                DataManager.getActiveUser(this) { activeUser ->
                    val loadingDialog = LoadingDialogUtil.show(this, getString(R.string.declining_invitation))

                    DataManager.getInvitation(this, invitationId) { invitation ->
                        ServerManager.respondToInvitation(this, invitation, accept = false) { response ->
                            LoadingDialogUtil.dismiss(this, loadingDialog)
                            if (!response.isSuccessful) {
                                AlertDialog.Builder(this)
                                    .setTitle(R.string.error)
                                    .setMessage(R.string.generic_network_error_message)
                                    .setPositiveButton(R.string.ok) { _, _ -> Unit }
                                    .show()
                            } else {
                                DataManager.deleteInvitation(this, invitation) {
                                    if (activeUser.isElder) {
                                        startActivity(ElderHomeActivity.createIntent(this))
                                    } else {
                                        startActivity(EventsActivity.createIntent(this))
                                    }
                                    finish()
                                }
                            }
                        }
                    }
                }
            }
        }

        // Adjust UI for elders
        DataManager.getActiveUser(this) { activeUser ->
            if (activeUser.isElder) {
                // Configure sizes
                binding.addButton.layoutParams =
                    (binding.addButton.layoutParams as LinearLayout.LayoutParams).let {
                        LinearLayout.LayoutParams(it).apply {
                            height = resources.getDimensionPixelSize(R.dimen.largeButtonHeight)
                        }
                    }
                binding.addButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.largeFontSize))

                binding.denyButton.layoutParams =
                    (binding.denyButton.layoutParams as LinearLayout.LayoutParams).let {
                        LinearLayout.LayoutParams(it).apply {
                            height = resources.getDimensionPixelSize(R.dimen.largeButtonHeight)
                        }
                    }
                binding.denyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.largeFontSize))
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putLong(INVITATION_ID, invitationId)
        super.onSaveInstanceState(outState)
    }
}
