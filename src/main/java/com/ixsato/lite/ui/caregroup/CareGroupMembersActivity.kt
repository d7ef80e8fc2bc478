/*
 * Shows the members of the active care group in a swipe-to-refresh list and lets the user invite
 * new members or open an existing one. Data comes either from the local copy through DataManager
 * or from three chained server calls. Any server step answering 401 stops the chain and shows a
 * dialog that logs out, resets preferences and local data, and restarts at the root screen. The
 * adapter holds the current group and calls back into this activity to inflate and bind rows and
 * to report taps. Returning from launched screens, or a matching local broadcast while started,
 * triggers a full reload.
 */
package com.ixsato.lite.ui.caregroup

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixsato.lite.R
import com.ixsato.lite.data.DataManager
import com.ixsato.lite.data.model.CareGroup
import com.ixsato.lite.data.model.InvitationStatus
import com.ixsato.lite.data.model.MembershipType
import com.ixsato.lite.data.model.User
import com.ixsato.lite.databinding.ActivityCareGroupMembersBinding
import com.ixsato.lite.server.ServerManager
import com.ixsato.lite.server.ServerResponse
import com.ixsato.lite.ui.IxsaToBaseActivity
import com.ixsato.lite.ui.RootActivity
import com.ixsato.lite.ui.pairing.InviteActivity
import com.ixsato.lite.ui.pairing.InviteReceivedActivity
import com.ixsato.lite.util.AvatarImageUtil
import com.ixsato.lite.util.PreferenceUtil
import com.ixsato.lite.util.ValidationUtil

/**
 * Implements CareGroupMemberAdapterCallback so the adapter delegates row inflation, row binding
 * and tap handling back to this activity.
 */
class CareGroupMembersActivity: IxsaToBaseActivity(), CareGroupMemberAdapterCallback {

    companion object {
        private const val KEY_CARE_GROUP_ID = "care_group_id"
        /**
         * The invite row is shown only while the group has fewer caregivers than this: with 4
         * caregivers it is visible, with 5 it is hidden.
         */
        private const val MAX_CARE_GROUP_MEMBERS = 5

        fun createIntent(context: Context, careGroupId: Long): Intent {
            val intent = Intent(context, CareGroupMembersActivity::class.java)
            intent.putExtra(KEY_CARE_GROUP_ID, careGroupId)
            return intent
        }
    }

    /**
     * Stays 0 when neither saved state nor the launching intent carries an ID.
     */
    private var careGroupId: Long = 0
    private lateinit var adapter: CareGroupMemberAdapter
    private lateinit var binding: ActivityCareGroupMembersBinding
    /**
     * Registered in a field initializer, so it exists before the activity is created. Every
     * result, whether confirmed or cancelled, reloads from the server.
     */
    private val dataResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        loadData()
    }
    /**
     * Every broadcast matching the filter built in onStart reloads from the server.
     */
    private val careGroupUpdatedBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            loadData()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityCareGroupMembersBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.title = getString(R.string.care_group)

        // After recreation, the saved value takes precedence over the intent extra.
        careGroupId = savedInstanceState?.getLong(KEY_CARE_GROUP_ID) ?: intent.getLongExtra(
            KEY_CARE_GROUP_ID, 0
        )

        // The adapter is attached to the list only in the first displayCareGroup call, so the list
        // stays empty until data arrives.
        adapter = CareGroupMemberAdapter(this)
        binding.swipeRefreshLayout.setOnRefreshListener { loadData() }
        // Kept hidden until a group is known, because displayCareGroup decides it from the
        // caregiver count.
        binding.inviteLayout.visibility = View.GONE
        binding.inviteButton.setOnClickListener {
            dataResultLauncher.launch(InviteActivity.createIntent(this))
        }
    }

    override fun onResume() {
        super.onResume()
        // On the first resume the adapter lists no caregivers, so the server is queried. Later
        // resumes only reread the local copy.
        loadData(localOnly = adapter.caregivers.isNotEmpty())
    }

    override fun onStart() {
        super.onStart()
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.ixsato.lite.broadcast.pairing_invitation_received")
        intentFilter.addAction("com.ixsato.lite.broadcast.pairing_invitation_response_received")
        intentFilter.addAction("com.ixsato.lite.broadcast.pairing_invitation_received")
        // Registered in onStart and removed in onStop, so reloads from broadcasts happen only
        // while the screen is started.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(careGroupUpdatedBroadcastReceiver, intentFilter)
    }

    override fun onStop() {
        super.onStop()
        LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(careGroupUpdatedBroadcastReceiver)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putLong(KEY_CARE_GROUP_ID, careGroupId)
        super.onSaveInstanceState(outState)
    }

    private fun loadData(localOnly: Boolean = false) {
        // displayCareGroup clears this, as does the 401 handling.
        binding.swipeRefreshLayout.isRefreshing = true

        if (localOnly) {
            DataManager.getActiveCareGroup(this) { careGroup, _ ->
                displayCareGroup(careGroup)
            }
        } else {
            // Each request starts only inside the previous one's callback. Only the care group
            // response is displayed; the two invitation responses are checked for a 401 and
            // nothing else.
            ServerManager.getReceivedInvitations(this) { receivedInvitationsResponse ->
                if (isAuthTokenInvalid(receivedInvitationsResponse)) {
                    // Returning here leaves the spinner off, because isAuthTokenInvalid already
                    // cleared it.
                    return@getReceivedInvitations
                }

                ServerManager.getSentInvitations(this) { sentInvitationsResponse ->
                    if (isAuthTokenInvalid(sentInvitationsResponse)) {
                        return@getSentInvitations
                    }

                    ServerManager.getCareGroup(this) { response ->
                        if (isAuthTokenInvalid(response)) {
                            return@getCareGroup
                        }
                        // response.value may be null, which displayCareGroup treats as nothing to
                        // show.
                        displayCareGroup(response.value)
                    }
                }
            }
        }
    }

    private fun displayCareGroup(careGroup: CareGroup?) {
        // A null group leaves the current rows as they were.
        if (careGroup == null) {
            binding.swipeRefreshLayout.isRefreshing = false
            return
        }
        // The group is set before notifyDataSetChanged so that rebinding rows read the new data.
        adapter.careGroup = careGroup

        binding.inviteLayout.visibility =
            if (careGroup.caregivers.size < MAX_CARE_GROUP_MEMBERS) View.VISIBLE else View.GONE

        // The adapter and layout manager are attached only once; later loads just notify the
        // adapter.
        if (binding.membersRecyclerView.adapter == null) {
            binding.membersRecyclerView.adapter = adapter
        }
        if (binding.membersRecyclerView.layoutManager == null) {
            binding.membersRecyclerView.layoutManager = LinearLayoutManager(this)
        }
        binding.swipeRefreshLayout.isRefreshing = false
        adapter.notifyDataSetChanged()

        careGroup.caregivers.isEmpty()
    }

    /**
     * Inflates a row of the care group member list
     */
    override fun createCareGroupMemberView(parent: ViewGroup): View {
        return LayoutInflater.from(this)
            .inflate(R.layout.item_caregroup_member, parent, false)
    }

    override fun bindCareGroupMemberView(user: User, view: View) {
        // Avatar view
        val warningImageView = view.findViewById<ImageView>(R.id.warningImageView)
        // The placeholder is set first, so in a recycled row it replaces the previous user's image
        // before displayUserAvatar runs.
        warningImageView.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_avatar_caregiver))
        AvatarImageUtil.displayUserAvatar(this, user, warningImageView)

        // Name
        val nameTextView = view.findViewById<TextView>(R.id.nameTextView)
        // Shows the first name, or the formatted phone number when there is no first name.
        nameTextView.text = user.firstName ?: ValidationUtil.formattedPhoneNumber(user.phone, this)

        // Status
        val statusTextView = view.findViewById<TextView>(R.id.statusTextView)
        // The order of checks sets priority: the primary caregiver is labelled as such whatever
        // its invitation state, and a received invitation outranks a pending or paired status. Any
        // other user gets no status text.
        val status = if (adapter.careGroup?.primaryCaregiver == user) {
            statusTextView.setTextColor(getColor(R.color.green))
            getString(R.string.primary_contact)
        } else if (user.membershipType == MembershipType.RECEIVED_INVITATION) {
            statusTextView.setTextColor(getColor(R.color.red))
            getString(R.string.new_request)
        } else if (user.invitationStatus == InvitationStatus.PENDING) {
            statusTextView.setTextColor(getColor(R.color.mutedWhite))
            getString(R.string.invite_pending)
        } else if (user.invitationStatus == InvitationStatus.PAIRED) {
            statusTextView.setTextColor(getColor(R.color.mutedWhite))
            getString(R.string.paired)
        } else {
            null
        }
        statusTextView.text = status
    }

    override fun onCareGroupMemberSelected(user: User) {
        // Fall back to the member ID when the user has no ID of its own
        val userId = when {
            (user.id != -1L) -> user.id
            (user.memberId != null) -> user.memberId!!
            else -> 0L
        }

        // Tapping a member whose invitation was received opens the screen for answering that
        // invitation instead of the member details.
        if (user.membershipType == MembershipType.RECEIVED_INVITATION) {
            DataManager.findInvitationsReceivedByActiveUserWithStatus(
                this,
                arrayOf(InvitationStatus.PENDING)
            ) { receivedInvitations ->
                val invitation = receivedInvitations.firstOrNull {
                    // Matches on the sender ID against user.id. If no pending invitation matches,
                    // the tap does nothing.
                    it.senderId == user.id
                }
                if (invitation != null) {
                    dataResultLauncher.launch(
                        InviteReceivedActivity.createIntent(
                            this,
                            invitation.id,
                            true,
                            true
                        )
                    )
                }
            }
        }
        else {
            // The member screen is launched through the shared launcher, so the list reloads when
            // it returns.
            dataResultLauncher.launch(CareGroupMemberActivity.createIntent(this, userId))
        }
    }

    /**
     * Returns true only for a 401, and callers must stop their chain when it does. Logout and data
     * reset wait until the user taps OK in the dialog.
     */
    private fun isAuthTokenInvalid(response: ServerResponse<*>): Boolean {
        if (response.code != 401) {
            return false
        }
        binding.swipeRefreshLayout.isRefreshing = false
        AlertDialog.Builder(this)
            .setTitle(R.string.auth_token_invalid_title)
            .setMessage(R.string.auth_token_invalid_description)
            .setPositiveButton(R.string.ok) { _, _ ->
                // Log out and clear saved preferences
                ServerManager.fullLogout(this)
                PreferenceUtil.reset(this)

                // Clear local data, then restart from the root screen
                DataManager.reset(this) {
                    // The new screen is started, and this one finished, only after the local reset
                    // reports completion.
                    startActivity(RootActivity.createIntent(this))
                    finish()
                }
            }
            .show()
        return true
    }
}
