/*
 * Shows one received pairing invitation and lets the active user accept or decline it.
 * createIntent packs the invitation id and two flags; onCreate restores them, calls loadData to
 * look the id up among the server's pending invitations and fill in the sender's details, then
 * wires the buttons. Each answer either goes to a follow-up screen or, when finishAfterSelection
 * is set, replies to the server here, broadcasts locally, returns RESULT_OK and finishes. While
 * the screen is resumed, a local broadcast receiver closes it if this same invitation is reported
 * rejected. isCloseable decides whether back and the Close menu item can leave the screen.
 */
package com.ixsato.lite.ui.pairing

import android.app.Activity
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.widget.LinearLayout

import androidx.appcompat.content.res.AppCompatResources
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.ixsato.lite.R
import com.ixsato.lite.data.DataManager
import com.ixsato.lite.data.model.Invitation
import com.ixsato.lite.data.model.InvitationStatus
import com.ixsato.lite.data.model.User
import com.ixsato.lite.databinding.ActivityInviteReceivedBinding
import com.ixsato.lite.server.ServerManager
import com.ixsato.lite.ui.PasscodeProtectedActivity
import com.ixsato.lite.util.Analytics
import com.ixsato.lite.util.LoadingDialogUtil
import com.ixsato.lite.util.ValidationUtil

class InviteReceivedActivity : PasscodeProtectedActivity() {

    companion object {
        private const val KEY_IS_CLOSEABLE = "is_closeable"
        private const val KEY_FINISH_AFTER_SELECTION = "finish_after_selection"

        fun createIntent(context: Context, invitationId: Long, closeable: Boolean = false,
                         finishAfterSelection: Boolean = false): Intent {
            val intent = Intent(context, InviteReceivedActivity::class.java)
            // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing instance of this
            // screen in the task, so the invitation screen ends up on top of the stack.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            // The literal key "invite_invitation_id" is also read in onCreate, written in
            // onSaveInstanceState and read from broadcasts by the receiver, so all four uses must
            // stay identical.
            intent.putExtra("invite_invitation_id", invitationId)
            intent.putExtra(KEY_IS_CLOSEABLE, closeable)
            intent.putExtra(KEY_FINISH_AFTER_SELECTION, finishAfterSelection)
            return intent
        }
    }

    private lateinit var binding: ActivityInviteReceivedBinding
    /**
     * 0 is the fallback when no id arrives; loadData then matches only an invitation whose id is
     * 0, otherwise it shows the error dialog.
     */
    private var invitationId: Long = 0
    private var isCloseable: Boolean = false
    private var finishAfterSelection: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInviteReceivedBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.title = getString(R.string.invitation)
        // The intent is read only when there is no saved bundle; with a bundle, getLong returns
        // the saved value (0 if the key were absent), so after recreation the bundle always wins.
        invitationId = savedInstanceState?.getLong("invite_invitation_id")
            ?: intent.getLongExtra("invite_invitation_id", 0)
        isCloseable = savedInstanceState?.getBoolean(KEY_IS_CLOSEABLE)
            ?: intent.getBooleanExtra(KEY_IS_CLOSEABLE, false)
        finishAfterSelection = savedInstanceState?.getBoolean(KEY_FINISH_AFTER_SELECTION)
            ?: intent.getBooleanExtra(KEY_FINISH_AFTER_SELECTION, false)
        loadData()
        binding.acceptButton.setOnClickListener {
            Analytics.action(this, "User tapped on the accept invitation button")
            DataManager.getActiveUser(this) { activeUser: User ->
                if (activeUser.isCaregiver) {
                    // Caregivers do not answer the server here; the nickname screen receives true
                    // and the invitation id, and this screen closes.
                    val intent = InviteNicknameActivity.createIntent(this, true, invitationId)
                    startActivity(intent)
                    finish()
                } else {
                    // The loading dialog is dismissed inside the server callback on success and on
                    // failure alike, so it never outlives the request.
                    val dialog = LoadingDialogUtil.show(this, getString(R.string.accepting_invitation))
                    DataManager.getInvitation(this, invitationId) { invitation: Invitation ->
                        ServerManager.respondToInvitation(this, invitation, true) { result ->
                            LoadingDialogUtil.dismiss(this, dialog)

                            if (result.isSuccessful) {
                                if (finishAfterSelection) {
                                    // Receivers registered with LocalBroadcastManager for this
                                    // action in the same process learn that the invitation was
                                    // answered; RESULT_OK then tells a caller that started this
                                    // for a result that a choice was made.
                                    val broadcastIntent = Intent("com.ixsato.lite.broadcast.pairing_invitation_received")
                                    LocalBroadcastManager.getInstance(this)
                                        .sendBroadcast(broadcastIntent)
                                    setResult(Activity.RESULT_OK)
                                    finish()
                                } else {
                                    // The sender may be null, in which case a null name is passed
                                    // on.
                                    val intent = InviteAcceptedActivity.createIntent(this, invitation.sender?.fullName)
                                    startActivity(intent)
                                    finish()
                                }
                            } else {
                                // On failure the screen stays open so the user can tap accept
                                // again; the OK button only closes the dialog.
                                AlertDialog.Builder(this)
                                    .setTitle(R.string.error)
                                    .setMessage(R.string.generic_network_error_message)
                                    .setPositiveButton(R.string.ok) { _: DialogInterface, _: Int -> }
                                    .show()
                            }
                        }
                    }
                }
            }
        }

        // This is a second active-user lookup, used only for layout: elders get taller buttons
        // with larger text.
        DataManager.getActiveUser(this) { activeUser: User ->
            if (activeUser.isElder) {
                // The copy constructor keeps the existing weight and margins, and only the height
                // is replaced. Text size uses COMPLEX_UNIT_PX because getDimension already returns
                // a pixel value.
                var layoutParams = binding.denyButton.layoutParams as LinearLayout.LayoutParams
                var newLayoutParams = LinearLayout.LayoutParams(layoutParams)
                newLayoutParams.height = resources.getDimensionPixelSize(R.dimen.largeButtonHeight)
                binding.denyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.largeFontSize))
                binding.denyButton.layoutParams = newLayoutParams
                
                layoutParams = binding.acceptButton.layoutParams as LinearLayout.LayoutParams
                newLayoutParams = LinearLayout.LayoutParams(layoutParams)
                newLayoutParams.height = resources.getDimensionPixelSize(R.dimen.largeButtonHeight)
                binding.acceptButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.largeFontSize))
                binding.acceptButton.layoutParams = newLayoutParams
            }
        }

        // Declining only calls the server here when finishAfterSelection is set; otherwise it
        // hands just the id to InviteRejectedActivity without a server call in this class.
        binding.denyButton.setOnClickListener {
            Analytics.action(this, "User tapped on the deny invitation button")
            if (finishAfterSelection) {
                val dialog = LoadingDialogUtil.show(this, getString(R.string.declining_invitation))
                DataManager.getInvitation(this, invitationId) { invitation: Invitation ->
                    ServerManager.respondToInvitation(this, invitation, false) { result ->
                        LoadingDialogUtil.dismiss(this, dialog)

                        if (result.isSuccessful) {
                            val broadcastIntent = Intent("com.ixsato.lite.broadcast.pairing_invitation_received")
                            LocalBroadcastManager.getInstance(this)
                                    .sendBroadcast(broadcastIntent)
                            setResult(Activity.RESULT_OK)
                            finish()
                        } else {
                            AlertDialog.Builder(this)
                                    .setTitle(R.string.error)
                                    .setMessage(R.string.generic_network_error_message)
                                    .setPositiveButton(R.string.ok) { _: DialogInterface, _: Int -> }
                                    .show()
                        }
                    }
                }
            } else {
                val intent = InviteRejectedActivity.createIntent(this, invitationId)
                startActivity(intent)
                finish()
            }
        }
    }

    private val invitationCancelledReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A missing intent or extra yields 0, and a missing status yields an empty string.
            val receivedInvitationId = intent?.getLongExtra("invite_invitation_id", 0) ?: 0
            val receivedStatusString = intent?.getStringExtra("invite_status") ?: ""
            // The status string is mapped to the enum entry whose value matches; an unknown or
            // empty string gives null, which never passes the check below.
            val receivedStatus = InvitationStatus.values().firstOrNull { it.value == receivedStatusString }
            // Example: id 42 with status REJECTED closes a screen showing invitation 42, while id
            // 42 with any other status, or id 7, is ignored. No result is set before finishing.
            if (receivedInvitationId == invitationId && receivedStatus == InvitationStatus.REJECTED) {
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Registration is paired with unregistration in onPause, so cancellations are only heard
        // while the screen is in the foreground; broadcasts sent while it is paused are missed.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(invitationCancelledReceiver, IntentFilter("com.ixsato.lite.broadcast.pairing_invitation_response_received"))
    }

    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(invitationCancelledReceiver)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // All three values are written so that the restore branch in onCreate finds them after
        // recreation.
        outState.putLong("invite_invitation_id", invitationId)
        outState.putBoolean(KEY_IS_CLOSEABLE, isCloseable)
        outState.putBoolean(KEY_FINISH_AFTER_SELECTION, finishAfterSelection)
        super.onSaveInstanceState(outState)
    }

    /**
     * Only PENDING invitations are requested, so an id that has already been answered or withdrawn
     * is treated like an unknown one and gets the error dialog. A successful result with a null
     * value leaves the views unchanged.
     */
    private fun loadData() {
        val dialog = LoadingDialogUtil.show(this)
        DataManager.getActiveUser(this) { activeUser: User ->
            ServerManager.getReceivedInvitations(this, arrayOf(InvitationStatus.PENDING)) { result ->
                LoadingDialogUtil.dismiss(this, dialog)

                if (result.isSuccessful) {
                    result.value?.let { invitations ->
                        val invitation = invitations.find { it.id == invitationId }
                        if (invitation == null) {
                            AlertDialog.Builder(this)
                                .setTitle(R.string.error)
                                .setMessage(R.string.generic_network_error_message)
                                .setPositiveButton(R.string.ok) { _: DialogInterface, _: Int ->
                                    setResult(Activity.RESULT_CANCELED)
                                    finish()
                                }
                                .show()
                        } else {
                            // The wording and avatar name the other role: an elder sees the
                            // caregiver text and avatar, and anyone else sees the elder ones.
                            binding.titleTextView.text = getString(R.string.request_to_connect_found,
                                if (activeUser.isElder) getString(R.string.a_caregiver) else getString(R.string.an_elder))
                            binding.warningImageView.setImageDrawable(AppCompatResources.getDrawable(this,
                                if (activeUser.isElder) R.drawable.ic_avatar_caregiver else R.drawable.ic_avatar_elder))
                            binding.nameTextView.text = invitation.sender?.fullName
                            // The sender's phone goes through ValidationUtil for display
                            // formatting, and a null sender passes null.
                            binding.phoneTextView.text = ValidationUtil.formattedPhoneNumber(invitation.sender?.phone, this)
                            binding.emailTextView.text = invitation.sender?.email
                        }
                    }
                } else {
                    AlertDialog.Builder(this)
                        .setTitle(R.string.error)
                        .setMessage(R.string.generic_network_error_message)
                        .setPositiveButton(R.string.ok) { _: DialogInterface, _: Int ->
                            setResult(Activity.RESULT_CANCELED)
                            finish()
                        }
                        .show()
                }
            }
        }
    }

    /**
     * When the screen is not closeable, super is not called, so the back press is swallowed and
     * the user must accept or decline.
     */
    override fun onBackPressed() {
        if (isCloseable) {
            setResult(Activity.RESULT_CANCELED)
            super.onBackPressed()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        // Returning true shows the menu with a single Close action; returning false when not
        // closeable shows no menu at all.
        if (isCloseable) {
            menu.add(getString(R.string.close))?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            return true
        }
        return false
    }

    /**
     * Every item selection, not just the Close item, cancels and finishes, since no item id is
     * checked.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        setResult(Activity.RESULT_CANCELED)
        finish()
        return true
    }
}
