/*
 * Shows a pending invitation, lets the user cancel it on the server, and closes with a result code
 * once a response is detected. The invitationId field links every step: it loads the description,
 * it selects the invitation to delete, and checkForInvitationResponse matches against it. While
 * the screen is started, both invitation broadcasts trigger a server check. A successful cancel
 * returns RESULT_CANCELED, and a detected response returns RESULT_INVITATION_RESPONSE_RECEIVED, so
 * the caller can tell the two outcomes apart.
 */
package com.ixsato.lite.ui.pairing

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.TypedValue
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.ixsato.lite.R
import com.ixsato.lite.data.DataManager
import com.ixsato.lite.databinding.ActivityInviteStatusBinding
import com.ixsato.lite.server.ServerManager
import com.ixsato.lite.ui.PasscodeProtectedActivity
import com.ixsato.lite.util.Analytics
import com.ixsato.lite.util.LoadingDialogUtil
import com.ixsato.lite.util.ValidationUtil

class InviteStatusActivity : PasscodeProtectedActivity() {
  /**
   * Because the receiver is lazy, it is built on the first onStart, and later start/stop cycles
   * reuse the same instance.
   */
  private val careGroupUpdatedReceiver by lazy {
    object : BroadcastReceiver() {
      override fun onReceive(context: Context?, intent: Intent?) {
        checkForInvitationResponse()
      }
    }
  }

  private var invitationId: Long = 0
  private lateinit var binding: ActivityInviteStatusBinding

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ActivityInviteStatusBinding.inflate(layoutInflater)
    setContentView(binding.root)

    supportActionBar?.title = getString(R.string.invitation_sent)

    // The avatar shows the other role: elders see the caregiver image, and all other users see the
    // elder image.
    DataManager.getActiveUser(this) { activeUser ->
      binding.checkmarkImageView.setImageDrawable(
        AppCompatResources.getDrawable(
          this,
          if (activeUser.isElder) R.drawable.ic_avatar_caregiver else R.drawable.ic_avatar_elder
        )
      )
    }

    // The intent extra is read first, defaulting to 0. A saved value replaces it only if the key
    // is present.
    invitationId = intent.getLongExtra(INVITATION_ID, 0)
    if (savedInstanceState != null && savedInstanceState.containsKey(INVITATION_ID)) {
      invitationId = savedInstanceState.getLong(INVITATION_ID)
    }

    // The description is filled in asynchronously from the stored invitation, using its nickname
    // and its formatted recipient phone.
    DataManager.getInvitation(this, invitationId) { invitation ->
      val decoratedPhoneNumber = ValidationUtil.formattedPhoneNumber(invitation.recipientPhone, this@InviteStatusActivity)
      binding.descriptionTextView.text = getString(R.string.invite_status_pending_explanation, invitation.nickname, decoratedPhoneNumber)
    }

    binding.cancelInviteButton.setOnClickListener {
      Analytics.action(this, "User tapped on the cancel invite button after sending it")
      // The invitation is looked up again at tap time, so the deletion uses the current stored
      // record.
      DataManager.getInvitation(this, invitationId) { invitation ->
        ServerManager.deleteInvitation(this, invitation) { response ->
          if (response.isSuccessful) {
            // This result marks a user cancellation, as opposed to a received response.
            setResult(RESULT_CANCELED)
            finish()
          } else {
            // On failure the screen stays open. OK only dismisses the dialog.
            AlertDialog.Builder(this)
                .setTitle(R.string.error)
                .setMessage(R.string.generic_error_message)
                .setPositiveButton(R.string.ok) { _, _ ->
                }
                .show()
          }
        }
      }
    }

    // For elders, increase the font and button size
    DataManager.getActiveUser(this) { activeUser ->
      if (activeUser.isElder) {
        val params = binding.cancelInviteButton.layoutParams as LinearLayout.LayoutParams
        val layoutParams = LinearLayout.LayoutParams(params)
        layoutParams.height = resources.getDimensionPixelSize(R.dimen.largeButtonHeight)
        binding.cancelInviteButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.largeFontSize))
        binding.cancelInviteButton.layoutParams = layoutParams
      }
    }
  }

  override fun onStart() {
    super.onStart()
    // Both actions feed the same receiver, so either broadcast triggers the same server check.
    val intentFilter = IntentFilter().apply {
      addAction("com.ixsato.lite.broadcast.pairing_invitation_received")
      addAction("com.ixsato.lite.broadcast.pairing_invitation_response_received")
    }
    LocalBroadcastManager.getInstance(this).registerReceiver(careGroupUpdatedReceiver, intentFilter)
  }

  override fun onStop() {
    super.onStop()
    LocalBroadcastManager.getInstance(this).unregisterReceiver(careGroupUpdatedReceiver)
  }

  override fun onSaveInstanceState(outState: Bundle) {
    outState.putLong(INVITATION_ID, invitationId)
    super.onSaveInstanceState(outState)
  }

  /**
   * Shows a loading dialog, fetches the sent invitations, then fetches the care group inside that
   * callback. The dialog is dismissed only in the inner callback. The screen finishes only if the
   * care-group call succeeds and the sent list contains an entry whose id equals invitationId. In
   * every other case the screen stays open without a message.
   */
  private fun checkForInvitationResponse() {
    val dialog = LoadingDialogUtil.show(this)

    ServerManager.getSentInvitations(this) { sentInvitationsResponse ->
      val sentInvitations = sentInvitationsResponse.value
      ServerManager.getCareGroup(this) { careGroupResponse ->
        LoadingDialogUtil.dismiss(this, dialog)
        if (careGroupResponse.isSuccessful) {
          if (careGroupResponse.isSuccessful) {
            // A null or empty list fails this check, so the screen stays open.
            if (!sentInvitations.isNullOrEmpty()) {
              if (sentInvitations.any { it.id == invitationId }) {
                setResult(RESULT_INVITATION_RESPONSE_RECEIVED)
                finish()
              }
            }
          }
        }
      }
    }
  }

  companion object {
    private const val INVITATION_ID = "invite_invitation_id"
    /**
     * Callers compare resultCode against this constant in their activity-result handling.
     */
    const val RESULT_INVITATION_RESPONSE_RECEIVED = 818235

    /**
     * Unlike InviteSentActivity, the id here has no default, so it must always be supplied.
     */
    fun createIntent(context: Context, invitationId: Long): Intent {
      return Intent(context, InviteStatusActivity::class.java).apply {
        putExtra(INVITATION_ID, invitationId)
      }
    }
  }

}
