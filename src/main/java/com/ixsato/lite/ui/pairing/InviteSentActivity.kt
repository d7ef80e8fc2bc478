/*
 * Shows the confirmation screen after an invitation is sent, with the recipient phone formatted
 * and a Done button that is enlarged for elder users. The invitation id and phone come from the
 * intent on first launch and from the saved bundle after recreation, and onSaveInstanceState
 * writes them back under the same keys. While started, the screen listens for a local broadcast
 * about an invitation response and closes when one arrives. Done records that the group invite was
 * sent, clears the task's activities and opens the root screen.
 */
package com.ixsato.lite.ui.pairing

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.TypedValue
import android.widget.LinearLayout

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.ixsato.lite.R
import com.ixsato.lite.data.DataManager
import com.ixsato.lite.databinding.ActivityInviteSentBinding
import com.ixsato.lite.ui.PasscodeProtectedActivity
import com.ixsato.lite.ui.RootActivity
import com.ixsato.lite.util.Analytics
import com.ixsato.lite.util.Preference
import com.ixsato.lite.util.PreferenceUtil
import com.ixsato.lite.util.ValidationUtil

class InviteSentActivity : PasscodeProtectedActivity() {

  /**
   * Any matching broadcast closes the screen, without reading the intent's contents.
   */
  private val invitationResponseReceivedReceiver = object: BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
      finish()
    }
  }

  private var invitationId : Long = 0

  private var phone : String? = null

  private lateinit var binding: ActivityInviteSentBinding

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ActivityInviteSentBinding.inflate(layoutInflater)
    setContentView(binding.root)

    supportActionBar?.title = getString(R.string.invitation_sent)

    // A first launch reads the extra and defaults to 0 if it is missing. A recreated activity
    // reads the bundle written in onSaveInstanceState instead.
    invitationId =
      if (savedInstanceState == null) {
        intent.getLongExtra(INVITATION_ID, 0)
      } else {
        savedInstanceState.getLong(INVITATION_ID)
      }

    // Fall back to the intent extra when no saved phone is available
    phone = savedInstanceState?.getString(PHONE) ?: intent.getStringExtra(PHONE)
    binding.phoneTextView.text = ValidationUtil.formattedPhoneNumber(phone, this)

    // For elders, increase the font and button size
    DataManager.getActiveUser(this) { activeUser ->
      if (activeUser.isElder) {
        // The cast assumes doneButton sits in a LinearLayout. Any other parent would throw here.
        val params = binding.doneButton.layoutParams as LinearLayout.LayoutParams
        // Copying the existing params keeps the weight and margins, so only the height changes.
        val layoutParams = LinearLayout.LayoutParams(params)
        layoutParams.height = resources.getDimensionPixelSize(R.dimen.largeButtonHeight)
        // getDimension already returns pixels, so the size is set in PX units to avoid scaling it
        // a second time.
        binding.doneButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.largeFontSize))
        // Reassigning the params is what applies the new height. Changing the old object in place
        // would not trigger a layout pass.
        binding.doneButton.layoutParams = layoutParams
      }
    }

    binding.doneButton.setOnClickListener {
      Analytics.action(this, "User tapped on the done button after sending invitation")
      // The flag is written before the activity stack is torn down.
      PreferenceUtil.putBoolean(this, Preference.CARE_GROUP_SENT, true)
      // finishAffinity closes this activity and those below it with the same affinity, so
      // RootActivity starts fresh and Back does not return to the pairing flow.
      finishAffinity()
      startActivity(RootActivity.createIntent(this))
    }

  }

  /**
   * The receiver is registered only between onStart and onStop, so a broadcast sent while the
   * screen is stopped is missed. These two calls must stay paired.
   */
  override fun onStart() {
    super.onStart()
    LocalBroadcastManager.getInstance(this).registerReceiver(invitationResponseReceivedReceiver, IntentFilter("com.ixsato.lite.broadcast.pairing_invitation_response_received"))
  }

  override fun onStop() {
    super.onStop()
    LocalBroadcastManager.getInstance(this).unregisterReceiver(invitationResponseReceivedReceiver)
  }

  /**
   * Both fields are saved so the restore branches in onCreate get them back after recreation.
   */
  override fun onSaveInstanceState(outState: Bundle) {
    outState.putLong(INVITATION_ID, invitationId)
    outState.putString(PHONE, phone)
    super.onSaveInstanceState(outState)
  }

  companion object {

    private const val INVITATION_ID = "invite_invitation_id"
    private const val PHONE         = "invite_phone"

    /**
     * Both arguments are optional and are passed through unchanged, so callers may leave the id as
     * 0 and the phone as null.
     */
    fun createIntent(context: Context, invitationId: Long = 0, phone: String? = null) : Intent {
      val intent = Intent(context, InviteSentActivity::class.java)
      intent.putExtra(INVITATION_ID, invitationId)
      intent.putExtra(PHONE, phone)
      return intent
    }
  }

}
