/*
 * Shows the settings list and acts as the callback that creates, binds and handles clicks for
 * every row of SettingsAdapter. The item rows come from two lists of title, summary and intent
 * triples that are built once in onCreate, while the user and connection rows come from loadData.
 * loadData runs on create, on swipe-to-refresh and on the local broadcasts registered here. It
 * loads the active or registering user and, for a complete account, the care group, whose members
 * it sorts into adapter.connections. A 401 from the server leads through a dialog to a full logout
 * and a restart at the root screen.
 */
package com.ixsato.lite.ui.settings

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.switchmaterial.SwitchMaterial
import com.ixsato.lite.R
import com.ixsato.lite.data.DataManager
import com.ixsato.lite.data.model.User
import com.ixsato.lite.databinding.ActivitySettingsBinding
import com.ixsato.lite.ktx.capitalize
import com.ixsato.lite.server.ServerManager
import com.ixsato.lite.server.ServerResponse
import com.ixsato.lite.ui.IxsaToBaseActivity
import com.ixsato.lite.ui.RootActivity
import com.ixsato.lite.ui.setup.TermsOfServiceAgreementActivity
import com.ixsato.lite.util.AvatarImageUtil
import com.ixsato.lite.util.LocationUtils
import com.ixsato.lite.util.Preference
import com.ixsato.lite.util.PreferenceUtil
import com.ixsato.lite.util.ValidationUtil
import com.ixsato.lite.util.gone
import com.ixsato.lite.util.visible
import java.util.Locale

class SettingsActivity : IxsaToBaseActivity(), SettingsAdapterCallback {

    private lateinit var binding: ActivitySettingsBinding
    private lateinit var adapter: SettingsAdapter
    /**
     * Each Triple holds the title, the summary, and the intent started on tap; a null intent makes
     * the row do nothing when tapped. For toggle rows the summary is a marker read by
     * bindUserItemView rather than text to show. The list is mutable only so the optional toggles
     * can be appended in onCreate, and its order is the order on screen.
     */
    private lateinit var userItems: MutableList<Triple<String?, String?, Intent?>>
    private lateinit var otherItems: List<Triple<String?, String?, Intent?>>
    /**
     * Read from the extra set by createIntent; when true, both toggle rows are left out.
     */
    private var isCareGroup: Boolean = false

    /**
     * Reloads the list when user settings or an elder avatar change; it is registered in onCreate
     * and unregistered in onDestroy.
     */
    private val userSettingsChangedBroadcastReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            loadData()
        }
    }

    /**
     * Reloads the list when a pairing invitation arrives, which can change the care group members
     * shown as connections.
     */
    private val careGroupUpdatedReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            loadData()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.title = getString(R.string.settings)

        isCareGroup = intent.getBooleanExtra("isCareGroup", false)
        adapter = SettingsAdapter(this)
        userItems = mutableListOf(
            Triple(getString(R.string.contact_information), getString(R.string.change_your_contact_information_or_profile_photo), UserSettingsActivity.createIntent(this)),
            Triple(getString(R.string.password_and_security), getString(R.string.password_security_summary), PasswordSettingsActivity.createIntent(this))
        )

        // Check country
        val isAusCountry = LocationUtils.isCountryAustralia(this)

        // The range notification toggle is not offered in the care group settings
        if (!isCareGroup) {
            // The summary "toggle" is the marker that bindUserItemView turns into the
            // range-notification switch row.
            userItems.add(
                Triple(
                    getString(R.string.hide_trelawear_range_notifications),
                    "toggle",
                    null
                )
            )
        }
        // Shake to Lock is offered outside Australia and not in the care group settings
        if (!isAusCountry && !isCareGroup) {
            userItems.add(
                Triple(
                    getString(R.string.shake_to_lock_toggle_title),
                    TOGGLE_SHAKE_TO_LOCK,
                    null
                )
            )
        }

        // Shown as the summary of the last, untitled row, which has no intent and so ignores taps.
        val version = "2.6.11"
        otherItems =
            listOf(
                Triple(getString(R.string.support), getString(R.string.settings_support_summary),
                    Intent(Intent.ACTION_VIEW, Uri.parse(SUPPORT_URL))),
                Triple(getString(R.string.privacy_policy), null,
                    WebActivity.createIntent(this, PRIVACY_POLICY_URL, getString(R.string.privacy_policy), true)),
                Triple(getString(R.string.terms_of_service), null,
                        TermsOfServiceAgreementActivity.createIntent(this, false, false, false)),
                Triple("", version, null))

        binding.swipeRefreshLayout.setOnRefreshListener {
            loadData()
        }

        // Only local broadcasts with exactly these action strings trigger a reload.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(userSettingsChangedBroadcastReceiver, IntentFilter().apply {
                addAction("com.ixsato.lite.broadcast.user_settings_changed")
                addAction("com.ixsato.lite.broadcast.elder_avatar_updated")
            })

        LocalBroadcastManager.getInstance(this)
            .registerReceiver(careGroupUpdatedReceiver, IntentFilter().apply {
                addAction("com.ixsato.lite.broadcast.pairing_invitation_received")
            })

        loadData()
    }

    /**
     * Back clears this task's activities with finishAffinity and starts the root screen fresh
     * instead of returning to the previous screen; the root intent is built before finishing.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            val intent = RootActivity.createIntent(this)
            finishAffinity()
            startActivity(intent)
            false
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(userSettingsChangedBroadcastReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(careGroupUpdatedReceiver)
    }

    /**
     * Shows the refresh spinner and sets adapter.user before any other adapter work, because the
     * adapter reads it when binding position 0. A null user leaves the list as it is. An
     * incomplete account skips the care group request and shows the list with whatever connections
     * the adapter already holds, which is none at first.
     */
    private fun loadData() {
        binding.swipeRefreshLayout.isRefreshing = true
        DataManager.findActiveOrRegisteringUser(this) { user ->
            if (user != null) {
                adapter.user = user
                if (!user.isIncomplete) {
                    ServerManager.getCareGroup(this) {
                        // On a 401, isAuthTokenInvalid has already shown the logout dialog, so
                        // nothing else is done with the response.
                        if (isAuthTokenInvalid(it)) {
                            return@getCareGroup
                        }

                        binding.swipeRefreshLayout.isRefreshing = false
                        val careGroup = it.value
                        if (it.isSuccessful) {
                            // Elders see their caregivers, and caregivers see their elders. A
                            // caregiver's sort key starts with "A: " when primary and "Z: "
                            // otherwise, so the primary caregiver comes first and the rest follow
                            // by last name, then first name. A missing care group or list gives no
                            // connection rows.
                            adapter.connections =
                                if (user.isElder) (careGroup?.caregivers?.sortedBy { caregiver ->
                                    "${if (caregiver.isPrimary) "A" else "Z"}: ${caregiver.lastName}, ${caregiver.firstName}"
                                } ?: emptyList())
                                else (careGroup?.elders?.sortedBy { elder ->
                                    "${elder.lastName}, ${elder.firstName}"
                                } ?: emptyList())
                            // The adapter and layout manager are attached only after adapter.user
                            // has been set, because binding the first row reads that lateinit
                            // property. Later loads find them attached and only notify.
                            if (binding.settingsRecyclerView.adapter == null) {
                                binding.settingsRecyclerView.adapter = adapter
                            }
                            if (binding.settingsRecyclerView.layoutManager == null) {
                                binding.settingsRecyclerView.layoutManager = LinearLayoutManager(this)
                            }
                            adapter.notifyDataSetChanged()
                        } else {
                            // On failure the list keeps its previous contents and only an error
                            // dialog is shown.
                            AlertDialog.Builder(this)
                                .setTitle(R.string.error)
                                .setMessage(R.string.generic_network_error_message)
                                .setPositiveButton(R.string.ok) { _, _ -> }
                                .show()
                        }
                    }
                } else {
                    binding.swipeRefreshLayout.isRefreshing = false
                    if (binding.settingsRecyclerView.adapter == null) {
                        binding.settingsRecyclerView.adapter = adapter
                    }
                    if (binding.settingsRecyclerView.layoutManager == null) {
                        binding.settingsRecyclerView.layoutManager = LinearLayoutManager(this)
                    }
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * User and connection rows share the item_settings_user layout, and the bind methods decide
     * which parts of it show.
     */
    override fun createUserView(parent: ViewGroup): View {
        return LayoutInflater.from(this)
            .inflate(R.layout.item_settings_user, parent, false)
    }

    override fun createItemView(parent: ViewGroup): View {
        return LayoutInflater.from(this)
            .inflate(R.layout.item_settings, parent, false)
    }

    /**
     * Hides the connection header and separators that the same layout shows for connection rows.
     * The role-based placeholder avatar is set first, and AvatarImageUtil then shows the active
     * user's own avatar in the same view.
     */
    override fun bindUserView(user: User, view: View) {
        view.findViewById<View>(R.id.topConnectionsSeparator).visibility = View.GONE
        view.findViewById<View>(R.id.spacer).visibility = View.VISIBLE
        view.findViewById<TextView>(R.id.connectionTextView).visibility = View.GONE
        val avatarImageView = view.findViewById<ImageView>(R.id.avatarImageView)
        avatarImageView.setImageDrawable(
            AppCompatResources.getDrawable(
                this,
                if (user?.isElder == true) R.drawable.avatar_elder else R.drawable.avatar_caregiver
            )
        )
        AvatarImageUtil.displayActiveUserAvatar(this, avatarImageView)

        view.findViewById<TextView>(R.id.topTextView)?.text = user?.fullName
        view.findViewById<TextView>(R.id.bottomTextView)?.text = ValidationUtil.formattedPhoneNumber(user?.phone, this)
        view.findViewById<View>(R.id.userLayout).setOnClickListener {
            onUserSelected(user)
        }
        view.findViewById<View>(R.id.bottomConnectionsSeparator).visibility = View.GONE
    }

    /**
     * The first connection row gets the top separator, the spacer and the header, and the last one
     * gets the bottom separator; a single connection gets all of them. The header reads my_circle
     * when the connection is a caregiver and paired_with otherwise.
     */
    override fun bindConnectionView(user: User, view: View) {
        view.findViewById<View>(R.id.topConnectionsSeparator).visibility =
            if (adapter.connections.isNotEmpty() && user == adapter.connections.first()) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.spacer).visibility =
            if (adapter.connections.isNotEmpty() && user == adapter.connections.first()) View.VISIBLE else View.GONE

        view.findViewById<TextView>(R.id.connectionTextView).also {
            it.visibility = if (user != null && user == adapter.connections.firstOrNull()) View.VISIBLE else View.GONE
            it.text = getString(if (user?.isCaregiver == true) R.string.my_circle else R.string.paired_with)
        }

        val avatarImageView = view.findViewById<ImageView>(R.id.avatarImageView)
        avatarImageView.setImageDrawable(
            AppCompatResources.getDrawable(
                this,
                if (user?.isElder == true) R.drawable.avatar_elder else R.drawable.avatar_caregiver
            )
        )
        user?.let {
            AvatarImageUtil.displayUserAvatar(this, it, avatarImageView)
        }

        view.findViewById<TextView>(R.id.topTextView)?.text = user?.fullName
        view.findViewById<TextView>(R.id.bottomTextView)?.also { bottomTextView ->
            bottomTextView.text = null
            user?.let {
                if (it.isCaregiver && it.isPrimary) {
                    val primary = getString(R.string.primary_contact).uppercase(Locale.ROOT)
                    // For a primary caregiver the text is the capitalized invitation status, a
                    // comma, and the uppercased primary label, and setTextWithColoredSpan colors
                    // only that label green.
                    bottomTextView.setTextWithColoredSpan("${it.invitationStatus?.value?.capitalize()}, $primary",
                        primary, getColor(R.color.green))
                } else {
                    bottomTextView.text = it.invitationStatus?.value?.capitalize()
                }
            }
        }
        view.findViewById<View>(R.id.userLayout).setOnClickListener {
            onUserSelected(user)
        }
        view.findViewById<View>(R.id.bottomConnectionsSeparator).visibility =
            if (adapter.connections.isNotEmpty() && user == adapter.connections.last()) View.VISIBLE else View.GONE
    }

    /**
     * The summary decides the row kind: the marker "toggle", matched ignoring case, gives the
     * range-notification switch; TOGGLE_SHAKE_TO_LOCK gives the shake-to-lock switch; anything
     * else gives a plain row with optional summary text.
     */
    override fun bindUserItemView(index: Int, view: View) {
        val (title, summary) = userItems[index]
        view.findViewById<TextView>(R.id.titleTextView).text = title

        // When unset, out-of-range notifications default to enabled and shake to lock defaults to
        // disabled.
        val inRangeEnabled = PreferenceUtil.getBoolean(applicationContext, Preference.OUT_OF_RANGE_NOTIFICATIONS_ENABLED, true) ?: true
        val shakeToLockEnabled = PreferenceUtil.getBoolean(applicationContext, Preference.SHAKE_TO_LOCK_ENABLED, false) ?: false
        val tv_summary = view.findViewById<TextView>(R.id.summaryTextView)
        val switch = view.findViewById<SwitchMaterial>(R.id.switch_toggle_item)
        // A recycled row may still hold the other toggle's listener; setting isChecked below
        // must not fire it.
        switch.setOnCheckedChangeListener(null)

        when {
            summary?.lowercase() == "toggle" -> {
                tv_summary.visibility = View.GONE
                switch.visible()
                // The row's title is about hiding notifications, so the switch shows the inverse
                // of the stored flag: with the default of enabled it starts off, and checking it
                // stores false.
                switch.isChecked = !inRangeEnabled
                switch.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked)
                        PreferenceUtil.putBoolean(this, Preference.OUT_OF_RANGE_NOTIFICATIONS_ENABLED, false)
                    else
                        PreferenceUtil.putBoolean(this, Preference.OUT_OF_RANGE_NOTIFICATIONS_ENABLED, true)
                }
            }
            summary == TOGGLE_SHAKE_TO_LOCK -> {
                tv_summary.visibility = View.GONE
                switch.visible()
                switch.isChecked = shakeToLockEnabled
                switch.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked)
                        PreferenceUtil.putBoolean(this, Preference.SHAKE_TO_LOCK_ENABLED, true)
                    else
                        PreferenceUtil.putBoolean(this, Preference.SHAKE_TO_LOCK_ENABLED, false)
                }
            }
            else -> {
                view.findViewById<TextView>(R.id.summaryTextView).also {
                    it.text = summary
                    it.visibility = if (summary != null) View.VISIBLE else View.GONE
                }
                // Plain rows hide the switch so that a recycled toggle row does not keep showing
                // one.
                switch.gone()
            }
        }
    }

    override fun bindOtherItemView(index: Int, view: View) {
        val (title, summary) = otherItems[index]
        view.findViewById<TextView>(R.id.titleTextView).text = title
        view.findViewById<TextView>(R.id.summaryTextView).also {
            it.text = summary
            it.visibility = if (summary != null) View.VISIBLE else View.GONE
        }

    }

    /**
     * Opens UserSettingsActivity with the selected user's id and whether that user equals the
     * active user.
     */
    override fun onUserSelected(user: User) {
        DataManager.getActiveUser(this) { activeUser ->
            user?.let {
                startActivity(UserSettingsActivity.createIntent(this, it.id, it == activeUser))
            }
        }
    }

    /**
     * Toggle rows have no intent, so tapping them starts nothing.
     */
    override fun onUserItemSelected(index: Int) {
        userItems[index].third?.also {
            startActivity(it)
        }
    }

    override fun onOtherItemSelected(index: Int) {
        otherItems[index].third?.also {
            startActivity(it)
        }
    }

    /**
     * The adapter reads these counts for every count and position calculation, so any change to
     * the lists needs a notifyDataSetChanged.
     */
    override val userItemCount get() = userItems.size

    override val otherItemCount get() = otherItems.size

    /**
     * Only HTTP 401 counts. The method returns true as soon as the dialog is shown, without
     * waiting for the user. On OK it logs out, resets preferences, then resets stored data, and
     * only in that reset's callback does it restart at the root screen and finish this one.
     */
    private fun isAuthTokenInvalid(response: ServerResponse<*>): Boolean {
        if (response.code != 401) {
            return false
        }

        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.auth_token_invalid_title)
            .setMessage(R.string.auth_token_invalid_description)
            .setPositiveButton(R.string.ok) { _, _ ->
                // Clear out data from app and restart at the root screen
                ServerManager.fullLogout(this)
                PreferenceUtil.reset(this)
                DataManager.reset(this) {
                    startActivity(RootActivity.createIntent(this))
                    finish()
                }

            }
            .show()
        return true
    }

    companion object {

        /**
         * The marker stored as the summary of the shake-to-lock row; unlike "toggle", it is
         * compared with exact case.
         */
        private const val TOGGLE_SHAKE_TO_LOCK = "toggleShakeToLock"
        private const val SUPPORT_URL = "https://support.vendor.example"
        private const val PRIVACY_POLICY_URL = "https://www.vendor.example/Docs/Privacy-Policy"

        /**
         * Passing true builds the care group variant, which has neither toggle row.
         */
        fun createIntent(context: Context, isCareGroup: Boolean): Intent {
            return Intent(context, SettingsActivity::class.java).apply {
                putExtra("isCareGroup", isCareGroup)
            }
        }
    }
}

/**
 * Sets the text with the first occurrence of substring colored. A null string or substring returns
 * without touching the current text. For example, "Pending, PRIMARY" with "PRIMARY" colors indexes
 * 9 up to 16, with 16 excluded.
 */
fun TextView.setTextWithColoredSpan(string: String?, substring: String?, color: Int) {
    string ?: return
    substring ?: return
    val spannableString = SpannableString(string)
    val textSpanStart = string.indexOf(substring)
    // Substring not present: show the text without coloring
    if (textSpanStart < 0) {
        this.text = spannableString
        return
    }
    spannableString.setSpan(
        ForegroundColorSpan(color),
        textSpanStart,
        textSpanStart + substring.length,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    this.text = spannableString
}
