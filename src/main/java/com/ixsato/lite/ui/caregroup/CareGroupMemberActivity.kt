/*
 * Shows one care-group member's details and lets the user either make them the primary caregiver
 * or remove them. The member id arrives as an intent extra and survives recreation through saved
 * state. updateView finds the member in the active care group and wires both delete buttons to one
 * shared listener. That listener confirms the deletion, loads the active user and calls
 * performDelete. performDelete either deletes a sent invitation and restarts at RootActivity, or
 * deletes the membership and returns RESULT_OK, the same result as a successful promotion.
 */
package com.ixsato.lite.ui.caregroup

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.ixsato.lite.R
import com.ixsato.lite.data.DataManager
import com.ixsato.lite.data.model.InvitationStatus
import com.ixsato.lite.data.model.MembershipType
import com.ixsato.lite.data.model.User
import com.ixsato.lite.databinding.ActivityCareGroupMemberBinding
import com.ixsato.lite.server.ServerManager
import com.ixsato.lite.ui.IxsaToBaseActivity
import com.ixsato.lite.ui.RootActivity
import com.ixsato.lite.util.AvatarImageUtil
import com.ixsato.lite.util.LoadingDialogUtil
import com.ixsato.lite.util.ValidationUtil

class CareGroupMemberActivity : IxsaToBaseActivity() {

    companion object {
        private const val KEY_USER_ID = "user_id"

        /**
         * The extra is read back in onCreate under the same key, and a missing extra gives 0.
         */
        fun createIntent(context: Context, userId: Long): Intent {
            return Intent(context, CareGroupMemberActivity::class.java).apply {
                putExtra(KEY_USER_ID, userId)
            }
        }
    }

    /**
     * Stays 0 until onCreate runs, and is later matched against both a caregiver's id and its
     * memberId.
     */
    private var userId = 0L

    private lateinit var binding: ActivityCareGroupMemberBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCareGroupMemberBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        // Saved state is checked before the intent, so a recreated activity keeps the id written
        // in onSaveInstanceState.
        userId = if (savedInstanceState != null) {
            savedInstanceState.getLong(KEY_USER_ID)
        } else {
            intent.getLongExtra(KEY_USER_ID, 0)
        }
        // Only this button is wired here, because the delete listener needs the loaded care group
        // and is attached in updateView.
        binding.makePrimaryButton.setOnClickListener(::makePrimaryCaregiver)
        updateView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState.also { it.putLong(KEY_USER_ID, userId) })
    }

    private fun updateView() {
        // A caregiver matches when either its id or its memberId equals userId. If none matches,
        // the detail views are left untouched, but both delete buttons are still wired.
        DataManager.getActiveCareGroup(this) { careGroup, _ ->
            val caregiver =
                careGroup.caregivers.firstOrNull { it.id == userId || it.memberId == userId }
            val deleteButtonListener = View.OnClickListener {
                // Deleting the primary caregiver is refused, and only id equality is checked here.
                // For example, with primaryCaregiverId 7 and userId 7, the dialog shows the
                // primary's first name and its single button just closes it.
                if (careGroup.primaryCaregiverId != null && careGroup.primaryCaregiverId == userId) {
                    AlertDialog.Builder(this)
                        .setTitle(R.string.delete_caregiver_error_title)
                        .setMessage(
                            getString(
                                R.string.delete_caregiver_error_description,
                                careGroup.primaryCaregiver?.firstName
                            )
                        )
                        .setPositiveButton(R.string.cancel) { _, _ ->
                        }
                        .show()
                } else {
                    // When the caregiver was not found, the message falls back to a generic member
                    // label. Confirming loads the active user, whose id performDelete uses to
                    // match server invitations.
                    AlertDialog.Builder(this)
                        .setTitle(getString(R.string.confirm_delete_caregiver))
                        .setMessage(
                            getString(
                                R.string.confirm_delete_caregiver_message,
                                caregiver?.firstName ?: getString(R.string.the_care_group_member)
                            )
                        )
                        .setPositiveButton(R.string.delete) { _, _ ->
                            DataManager.getActiveUser(this) { user ->
                                    performDelete(user)
                            }
                        }
                        .setNegativeButton(R.string.cancel) { _, _ ->
                        }
                        .show()
                }
            }
            // Both buttons share one listener, and the check at the visibility step decides which
            // of the two is shown.
            binding.primaryDeleteButton.setOnClickListener(deleteButtonListener)
            binding.secondaryDeleteButton.setOnClickListener(deleteButtonListener)
            if (caregiver != null) {
                AvatarImageUtil.displayUserAvatar(this, caregiver, binding.warningImageView)
                binding.phoneTextView.text =
                    ValidationUtil.formattedPhoneNumber(caregiver.phone, this)
                binding.emailTextView.text = caregiver.email
                binding.emailTextView.visibility =
                    if (caregiver.email.isNullOrBlank()) View.GONE else View.VISIBLE
                binding.statusTextView.text =
                    if (careGroup.primaryCaregiver == caregiver) {
                        getString(R.string.primary_contact)
                    } else if (caregiver.invitationStatus == InvitationStatus.PENDING) {
                        getString(R.string.invited)
                    } else if (caregiver.invitationStatus == InvitationStatus.PAIRED) {
                        getString(R.string.paired)
                    } else {
                        null
                    }
                // Green marks only the primary caregiver, and every other member gets white.
                binding.statusTextView.setTextColor(
                    getColor(
                        if (careGroup.primaryCaregiver == caregiver) {
                            R.color.green
                        } else {
                            R.color.white
                        }
                    )
                )
                // Only approved members who are not primary get the secondary layout. A null
                // invitation status counts as not approved, so those members keep the primary
                // layout.
                if (caregiver.invitationStatus?.isApproved == true &&
                    caregiver != careGroup.primaryCaregiver
                ) {
                    binding.primaryButtonLayout.visibility = View.GONE
                    binding.secondaryButtonLayout.visibility = View.VISIBLE
                } else {
                    binding.primaryButtonLayout.visibility = View.VISIBLE
                    binding.secondaryButtonLayout.visibility = View.GONE
                }
            }
        }
    }

    private fun makePrimaryCaregiver(view: View) {
        val dialog = LoadingDialogUtil.show(this)
        // The user is reloaded by userId, and the server call then uses its memberId. Without a
        // memberId, the loading dialog is dismissed and nothing else happens.
        DataManager.getUser(this, userId) {
            if (it.memberId == null) LoadingDialogUtil.dismiss(this, dialog)
            it.memberId?.let {
                ServerManager.makeUserPrimaryCaregiver(this, it) {
                    LoadingDialogUtil.dismiss(this, dialog)
                    // On failure the screen stays open with an error. On success it returns
                    // RESULT_OK and closes.
                    if (!it.isSuccessful) {
                        AlertDialog.Builder(this)
                            .setTitle(R.string.error)
                            .setMessage(R.string.generic_network_error_message)
                            .setPositiveButton(R.string.ok) { _, _ ->
                            }
                            .show()
                    } else {
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }
            }
        }
    }

    private fun performDelete(currentUser: User) {
        // The member is loaded before sent invitations are fetched: saving their recipients
        // overwrites the stored member's membership fields. A response without a value becomes an
        // empty list.
        DataManager.getUser(this, userId) { member ->
            ServerManager.getSentInvitations(this) { response ->
                val sentInvitations = response.value.orEmpty()
                // Members of type SENT_INVITATION are removed by deleting their invitation rather
                // than their membership.
                if (member.membershipType == MembershipType.SENT_INVITATION) {
                    // A locally stored invitation for the member is preferred. Otherwise the
                    // server list is searched by recipient phone and sender. For example, with two
                    // invitations to the same phone from different senders, only the one whose
                    // senderId equals the current user's id is picked.
                    DataManager.findInvitationsSentToMember(this, member) { invitations ->
                        val invitation =
                            invitations.firstOrNull()
                                ?: sentInvitations.find {
                                    it.recipientPhone == member.phone && it.senderId == currentUser.id
                                }
                        // With no matching invitation, an error is shown and nothing is deleted.
                        if (invitation == null) {
                            AlertDialog.Builder(this)
                                .setTitle(R.string.delete_invitation_error_title)
                                .setMessage(R.string.delete_invitation_error_data_description)
                                .setPositiveButton(R.string.ok) { _, _ ->
                                }
                                .show()
                        } else {
                            ServerManager.deleteInvitation(this, invitation) {
                                if (it.isSuccessful) {
                                    // finishAffinity clears this task's activities before
                                    // RootActivity starts, so the user lands on the root screen
                                    // instead of coming back here.
                                    finishAffinity()
                                    startActivity(RootActivity.createIntent(this))
                                } else {
                                    AlertDialog.Builder(this)
                                        .setTitle(R.string.delete_invitation_error_title)
                                        .setMessage(R.string.generic_network_error_message)
                                        .setPositiveButton(R.string.ok) { _, _ ->
                                        }
                                        .show()
                                }
                            }
                        }
                    }
                } else {
                    // Other members are deleted by memberId, so a member without one is not
                    // deleted.
                    member.memberId?.let {
                        ServerManager.deleteCareGroupMember(this, it) {
                            if (it.isSuccessful) {
                                // Returns the same RESULT_OK as a successful promotion.
                                setResult(Activity.RESULT_OK)
                                finish()
                            } else {
                                AlertDialog.Builder(this)
                                    .setTitle(R.string.delete_caregiver_error_title)
                                    .setMessage(R.string.generic_network_error_message)
                                    .setPositiveButton(R.string.ok) { _, _ ->
                                    }
                                    .show()
                            }
                        }
                    }
                }
            }
        }
    }
}
