/*
 * Caregiver home screen: a header for up to two elders plus a list of their alert events. loadData
 * runs a callback chain: initializeData gets the user and care group, loadInvitations fetches
 * invitations from the server or local data, processInvitations either redirects to an invitation
 * screen or continues, and loadEvents merges local and server events for updateEventData. Local
 * broadcasts, registered in onCreate and unregistered in onDestroy, open an event, clear the list,
 * refresh the header, reload or finish. A network callback active between onStart and onStop
 * blocks loading while offline and reloads after reconnecting. Each server callback first goes
 * through isAuthTokenInvalid, which on a 401 ends the chain and offers logout.
 */
package com.ixsato.lite.ui.event

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.IdRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.ixsato.lite.R
import com.ixsato.lite.data.DataManager
import com.ixsato.lite.data.model.CareGroup
import com.ixsato.lite.data.model.Event
import com.ixsato.lite.data.model.Invitation
import com.ixsato.lite.data.model.InvitationStatus
import com.ixsato.lite.data.model.User
import com.ixsato.lite.data.model.UserRole
import com.ixsato.lite.data.model.WatchStatus
import com.ixsato.lite.databinding.ActivityEventsBinding
import com.ixsato.lite.server.ServerManager
import com.ixsato.lite.server.ServerResponse
import com.ixsato.lite.ui.PasscodeProtectedActivity
import com.ixsato.lite.ui.RootActivity
import com.ixsato.lite.ui.pairing.InviteActivity
import com.ixsato.lite.ui.pairing.InviteReceivedActivity
import com.ixsato.lite.ui.pairing.InviteStatusActivity
import com.ixsato.lite.ui.settings.SettingsActivity
import com.ixsato.lite.ui.settings.UserSettingsActivity
import com.ixsato.lite.ui.setup.RequestPermissionsActivity
import com.ixsato.lite.util.AvatarImageUtil
import com.ixsato.lite.util.NetworkConnectivityUtil
import com.ixsato.lite.util.Preference
import com.ixsato.lite.util.PreferenceUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The adapter hands view creation and binding for header and event rows to this activity; position
 * 0 is what the countdown timer and the avatar receiver refresh.
 */
class EventsActivity : PasscodeProtectedActivity(), EventAdapterCallback {

    companion object {

        private const val WATCH_BATTERY_LEVEL_NOT_SET = -2f
        private const val WATCH_BATTERY_LEVEL_UNKNOWN = -1f
        /**
         * Sentinel value that updateElderWatchBatteryDetails compares against to show the no-watch
         * text; like the other negative values, it never passes that method's greater-than-zero
         * percentage check.
         */
        private const val WATCH_BATTERY_LEVEL_NO_WATCH = -10f

        /**
         * 30 000 ms; onResume reloads when the last retrieval is older than this.
         */
        private val reloadOnResumeInterval = TimeUnit.SECONDS.toMillis(30)
        /**
         * 15 000 ms; careGroupUpdatedReceiver reloads only past this age.
         */
        private val reloadOnCareGroupChangedInterval = TimeUnit.SECONDS.toMillis(15)

        /**
         * Locale.US fixes month names and AM/PM markers whatever the device locale. This formatter
         * is for events under a day old; completeDateFormatter is for older ones.
         */
        private val recentDateFormatter = SimpleDateFormat("h:mm a", Locale.US)

        private val completeDateFormatter = SimpleDateFormat("MMMM d, yyyy, h:mm a", Locale.US)

        fun createIntent(context: Context): Intent {
            val intent = Intent(context, EventsActivity::class.java)

            // Clear any activities on top of an existing EventsActivity
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP

            return intent
        }
    }

    /**
     * Runs one hour in one-second ticks; onResume starts it and onPause cancels it. onFinish does
     * nothing, so ticking stops after an hour in the foreground until the next resume.
     */
    private val countDownTimer = object :
        CountDownTimer(TimeUnit.HOURS.toMillis(1), TimeUnit.SECONDS.toMillis(1)) {
        override fun onTick(millisUntilFinished: Long) {
            // Update view every second
            if (adapterInitialized) {
                adapter.notifyItemChanged(0)
            }
        }

        override fun onFinish() {
        }

    }

    /**
     * Kept so onStop can pass the same callback back to stop listening.
     */
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    private var adapterInitialized = false

    /**
     * Starts true and is restored from saved state or an intent extra; while it is false, loadData
     * returns at once.
     */
    private var isNetworkAvailable = true

    /**
     * Forces a load on the first onResume even when no other reload condition holds.
     */
    private var isInitialLoad = true

    private lateinit var binding: ActivityEventsBinding

    private lateinit var adapter: EventAdapter

    private val eventUpdatedBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let {
                val eventId =
                    it.getLongExtra(
                        "event_id",
                        0L
                    )
                // A missing extra gives 0, which openEvent ignores.
                openEvent(eventId)
            }
        }
    }

    /**
     * Fetches the server care group and merged events. If the event is among them, the list is
     * shown and the detail screen opens after 250 ms; otherwise the full loadData chain runs.
     */
    private fun openEvent(eventId: Long) {
        if (eventId != 0L) {
            binding.swipeRefreshLayout.isRefreshing = true

            loadCareGroup { careGroup ->
                loadEvents(careGroup) { events ->
                    val foundEvent = events.firstOrNull { it.id == eventId }
                    if (foundEvent != null) {
                        updateEventData(careGroup, events)

                        // Slightly delay the transition to the event details screen.
                        val handler = Handler(Looper.getMainLooper())
                        handler.postDelayed({
                            startActivity(EventDetailActivity.createIntent(this, eventId))
                        }, 250)
                    } else {
                        // The event is not in the merged list, so the full chain runs, including
                        // the invitation checks.
                        loadData()
                    }

                }
            }
        }
    }

    private val centralMonitoringUpdateBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let {
                val eventId = it.getLongExtra("event_id", 0L)
                openEventUpdates(eventId)
            }
        }
    }

    /**
     * Builds a back stack with the detail screen under the updates screen, so Back from the
     * updates returns to that event's detail.
     */
    private fun openEventUpdates(eventId: Long) {
        TaskStackBuilder.create(this)
            .addNextIntent(EventDetailActivity.createIntent(this, eventId))
            .addNextIntent(EventUpdatesActivity.createIntent(this, eventId))
            .startActivities()
    }

    private val dataResetBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Clear data from adapter
            adapter.events = emptyList()
            // Only the events are cleared; elder1 and elder2 stay, so the header still shows the
            // elders.
            adapter.notifyDataSetChanged()
        }
    }

    private val elderAvatarUpdatedBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Refresh adapter
            DataManager.getActiveCareGroup(this@EventsActivity) { careGroup, _ ->
                adapter.elder1 = careGroup.getElder1()
                adapter.elder2 = careGroup.getElder2()
                // Only position 0 is rebound, using the elders from the locally stored active care
                // group.
                adapter.notifyItemChanged(0)
            }
        }
    }

    private val careGroupUpdatedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Reload events if they were last retrieved more than ${reloadOnCareGroupChangedInterval} millis ago.
            PreferenceUtil.getLong(
                this@EventsActivity,
                Preference.LAST_RETRIEVED_EVENT_TIMESTAMP
            )?.let {
                // No reload happens when no retrieval timestamp is stored. A reload here forces
                // the server path and clears the list first.
                if (System.currentTimeMillis() - it > reloadOnCareGroupChangedInterval) {
                    loadData(reloadForce = true, deleteEventsFirst = true)
                }
            }
        }
    }

    private val removedFromCareGroupReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Closes this screen as soon as the removal broadcast arrives.
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityEventsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.hide()

        adapter = EventAdapter(this)

        // The permission screen opens on top, but the rest of onCreate still runs and this
        // activity stays underneath.
        if (!isAllPerMissionsGranted()) {
            // Redirect to request permission
            startActivity(
                RequestPermissionsActivity.createIntent(
                    this,
                    atElderLaunch = true,
                    isCareGiver = true
                )
            )
        }

        // run returns null when the saved Bundle lacks the key, so the intent extra, and then
        // true, act as fallbacks.
        isNetworkAvailable =
            savedInstanceState?.run {
                if (containsKey("is_network_available")) {
                    this.getBoolean("is_network_available")
                } else {
                    null
                }
            } ?: intent.getBooleanExtra("is_network_available", true)

        binding.swipeRefreshLayout.setOnRefreshListener {
            // A user refresh always goes to the server instead of cached data.
            loadData(reloadForce = true)
        }

        // Register for various broadcasts
        LocalBroadcastManager.getInstance(this).apply {
            registerReceiver(
                dataResetBroadcastReceiver,
                IntentFilter("com.ixsato.lite.broadcast.data_reset")
            )
            registerReceiver(
                elderAvatarUpdatedBroadcastReceiver,
                IntentFilter("com.ixsato.lite.broadcast.elder_avatar_updated")
            )
            registerReceiver(
                eventUpdatedBroadcastReceiver,
                IntentFilter("com.ixsato.lite.broadcast.updated_event")
            )
            registerReceiver(
                careGroupUpdatedReceiver,
                IntentFilter("com.ixsato.lite.broadcast.pairing_invitation_received")
            )
            registerReceiver(
                removedFromCareGroupReceiver,
                IntentFilter("com.ixsato.lite.broadcast.removed_from_caregroup")
            )
            registerReceiver(
                centralMonitoringUpdateBroadcastReceiver,
                IntentFilter("com.ixsato.lite.broadcast.event_monitor_update")
            )
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // A new intent has been sent to this activity to update its data
        loadData()
    }

    override fun onResume() {
        super.onResume()
        // Restarts the one-hour countdown on every resume.
        countDownTimer.start()

        // Reload events if they were last retrieved more than ${reloadOnResumeInterval} millis ago
        DataManager.getActiveUser(this) { user ->

            DataManager.findOrCreateCareGroupForCaregiver(this, user) { careGroup ->

                val lastRetrievedEventTimestamp =
                    PreferenceUtil.getLong(
                        this,
                        Preference.LAST_RETRIEVED_EVENT_TIMESTAMP
                    )

                // False when no timestamp is stored, leaving the other conditions to decide. For
                // example, a timestamp 40 s old gives 40 000 > 30 000, so a reload is due.
                val isReloadTimeElapsed =
                    lastRetrievedEventTimestamp != null &&
                            System.currentTimeMillis() - lastRetrievedEventTimestamp > reloadOnResumeInterval

                // Any one condition triggers a load, but the server is forced only when the list
                // is empty; a stale but non-empty list may be refreshed from cached data.
                if (adapter.events.isEmpty() || !careGroup.isElderAssigned || isReloadTimeElapsed || isInitialLoad) {

                    loadData(reloadForce = adapter.events.isEmpty())

                    // Cleared after the first pass even if loadData returned early because the
                    // network was down.
                    isInitialLoad = false
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        countDownTimer.cancel()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(
            "is_network_available",
            isNetworkAvailable
        )
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()

        // Registered in onStart and removed in onStop, so network changes are tracked only while
        // the screen is visible.
        networkCallback =
            NetworkConnectivityUtil.listenForNetworkAvailabilityChange(this) { nowAvailable ->

                // If the network was unavailable but is now available, refresh data after a delay.
                if (nowAvailable && !isNetworkAvailable) {
                    val handler = Handler(Looper.getMainLooper())
                    handler.postDelayed(
                        {
                            loadData(reloadForce = true)
                        },
                        TimeUnit.SECONDS.toMillis(3)
                    )
                }

                isNetworkAvailable = nowAvailable
            }
    }

    override fun onStop() {
        super.onStop()
        NetworkConnectivityUtil.stopListeningForNetworkAvailabilityChange(this, networkCallback)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Unregister broadcast receivers
        LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(eventUpdatedBroadcastReceiver)
        LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(dataResetBroadcastReceiver)
        LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(elderAvatarUpdatedBroadcastReceiver)
        LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(careGroupUpdatedReceiver)
        LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(removedFromCareGroupReceiver)
        LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(centralMonitoringUpdateBroadcastReceiver)
    }

    /**
     * @param deleteEventsFirst if set to true, the events shown in the adapter
     * will be cleared prior to data update.
     *
     * @param reloadForce if set to true, will force client to obtain data from server,
     * rather than obtaining the local cached version. This is useful, for example,
     * if the user want to initiate a pull-to-refresh.
     */
    private fun loadData(deleteEventsFirst: Boolean = false, reloadForce: Boolean = false) {
        // While offline nothing is loaded and the spinner is not set here.
        if (!isNetworkAvailable) {
            return
        }

        binding.swipeRefreshLayout.isRefreshing = true

        if (deleteEventsFirst) {
            adapter.events = emptyList()
            adapter.notifyDataSetChanged()
        }

        // Each step runs inside the previous one's callback; a failure or 401 at any step stops
        // the chain before updateEventData.
        initializeData { user, careGroup ->

            loadInvitations(reloadForce, user, careGroup) { careGroup, invitationsReceived, invitationsSent ->

                processInvitations(
                    careGroup = careGroup,
                    invitationsReceived = invitationsReceived,
                    invitationsSent = invitationsSent
                ) {

                    // Events are loaded for the care group that came out of the invitation step.
                    loadEvents(careGroup, reloadForce) { events ->
                        updateEventData(careGroup, events)
                    }
                }
            }
        }
    }

    /**
     * Gets the active user, registers the device token on every load, then fetches the care group
     * and passes on a group through one of two routes.
     */
    private fun initializeData(completion: (User, CareGroup) -> Unit) {
        DataManager.getActiveUser(this@EventsActivity) { user ->
            // Make sure to sync device token with server
            ServerManager.registerDeviceToken(this, user)

            // Update caregroup information from server
            ServerManager.getCareGroup(
                context = this
            ) { response ->

                if (isAuthTokenInvalid(response)) {
                    // On 401 the completion is never called; the dialog from isAuthTokenInvalid
                    // takes over.
                    return@getCareGroup
                }

                if (!response.isSuccessful) {
                    binding.swipeRefreshLayout.isRefreshing = false

                    AlertDialog.Builder(this@EventsActivity)
                        .setTitle(R.string.error)
                        .setMessage(R.string.generic_network_error_message)
                        .setPositiveButton(R.string.ok) { _, _ -> }
                        .show()

                } else {
                    val serverCareGroup = response.value
                    // A server group with an elder is used directly. Otherwise the local group is
                    // used and all local invitations are deleted first; if that group also lacks
                    // an elder, loadInvitations goes to the server.
                    if (serverCareGroup?.isElderAssigned == true) {
                        completion(user, serverCareGroup)
                    } else {
                        DataManager.findOrCreateCareGroupForCaregiver(
                            context = this@EventsActivity,
                            user = user
                        ) { localCareGroup ->

                            DataManager.deleteAllInvitations(this@EventsActivity) {
                                completion(user, localCareGroup)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Fetches from the server when forced, when no elder is assigned, or when the user is not a
     * caregiver member; otherwise it reads local invitations. On the server path, received
     * invitations are fetched first and then sent ones, and each list can assign an elder.
     */
    private fun loadInvitations(
        reloadForce: Boolean,
        user: User,
        careGroup: CareGroup,
        completion: (CareGroup, List<Invitation>, List<Invitation>) -> Unit
    ) {

        if (reloadForce || !careGroup.isElderAssigned || !careGroup.isUserCaregiverMember(user)) {

            ServerManager.getReceivedInvitations(
                this,
                arrayOf(
                    InvitationStatus.PENDING,
                    InvitationStatus.PAIRED,
                    InvitationStatus.ACCEPTED
                )
            ) { response ->

                if (isAuthTokenInvalid(response)) {
                    return@getReceivedInvitations
                }

                // A response without a value counts as no invitations and the chain goes on.
                val receivedInvitations = response.value ?: emptyList()

                assignElderToCareGroupIfNoneAssigned(careGroup, receivedInvitations) { careGroup ->
                    ServerManager.getSentInvitations(
                        this,
                        arrayOf(
                            InvitationStatus.PENDING,
                            InvitationStatus.PAIRED,
                            InvitationStatus.ACCEPTED
                        )
                    ) { response ->

                        if (isAuthTokenInvalid(response)) {
                            return@getSentInvitations
                        }

                        val sentInvitations = response.value ?: emptyList()

                        // If the received invitations already assigned an elder, this call just
                        // passes the group through.
                        assignElderToCareGroupIfNoneAssigned(
                            careGroup,
                            sentInvitations
                        ) { careGroup ->
                            completion(
                                careGroup,
                                receivedInvitations,
                                sentInvitations
                            )
                        }
                    }
                }

            }
        } else {
            DataManager.findInvitationsSentToMember(this, user) { invitationsReceived ->
                DataManager.findInvitationsSentByMember(this, user) { invitationsSent ->
                    completion(
                        careGroup,
                        invitationsReceived,
                        invitationsSent
                    )
                }
            }
        }

    }

    /**
     * Assigns an elder only when the group has none and an approved invitation exists, using the
     * first approved invitation whose sender has the ELDER role.
     */
    private fun assignElderToCareGroupIfNoneAssigned(
        careGroup: CareGroup, invitations: List<Invitation>,
        completion: (CareGroup) -> Unit
    ) {

        val approvedInvitations = invitations.filter { it.status.isApproved }

        if (approvedInvitations.isNotEmpty() && !careGroup.isElderAssigned) {
            // An approved invitation exists, but no elder is assigned to the care group.

            // Find the first approved invitation sent by an elder
            val initialInvitation = approvedInvitations.firstOrNull {
                (it.sender?.role == UserRole.ELDER)
            }

            initialInvitation?.getElder()?.let { elder ->
                DataManager.assignElderToCareGroup(this, elder, careGroup) { careGroup ->
                    completion(careGroup)
                }
            }

        } else {
            completion(careGroup)
        }
    }

    /**
     * Decides where the caregiver goes. A pending received invitation opens
     * InviteReceivedActivity. With no accepted invitations either way, a pending sent one opens
     * InviteStatusActivity, and otherwise the screen is cleared and InviteActivity opens. Only
     * when some invitation is accepted does completion run.
     */
    private fun processInvitations(
        careGroup: CareGroup?,
        invitationsReceived: List<Invitation>,
        invitationsSent: List<Invitation>,
        completion: () -> Unit
    ) {

        DataManager.getActiveUser(this) { user ->
            val pendingInvitationReceived =
                invitationsReceived.firstOrNull { it.status == InvitationStatus.PENDING }
            // Both accepted lists are empty whenever the user is not a caregiver member of the
            // group, whatever the statuses. For example, a non-member with one approved received
            // invitation falls through to the invite flow.
            val receivedInvitationsAccepted =
                invitationsReceived.filter { careGroup?.isUserCaregiverMember(user) == true && it.status.isApproved }
            val sentInvitationsAccepted =
                invitationsSent.filter { careGroup?.isUserCaregiverMember(user) == true && it.status.isApproved }
            val pendingInvitationSent =
                invitationsSent.firstOrNull { it.status == InvitationStatus.PENDING }

            if (pendingInvitationReceived != null) {
                binding.swipeRefreshLayout.isRefreshing = false

                startActivity(
                    InviteReceivedActivity.createIntent(this, pendingInvitationReceived.id)
                )

            } else if (receivedInvitationsAccepted.isEmpty() && sentInvitationsAccepted.isEmpty()) {

                if (pendingInvitationSent != null) {
                    binding.swipeRefreshLayout.isRefreshing = false
                    startActivity(
                        InviteStatusActivity.createIntent(this, pendingInvitationSent.id)
                    )

                } else {

                    // The elders and events are cleared so that returning from the invite screen
                    // shows an empty header and list.
                    adapter.elder1 = null
                    adapter.elder2 = null
                    adapter.events = emptyList()
                    adapter.notifyDataSetChanged()
                    binding.swipeRefreshLayout.isRefreshing = false
                    ignoredResultLauncher.launch(InviteActivity.createIntent(this))
                }

            } else {
                completion()
            }
        }
    }

    /**
     * Unlike initializeData, a missing server group counts as an error here and there is no local
     * fallback.
     */
    private fun loadCareGroup(completion: (CareGroup) -> Unit) {
        ServerManager.getCareGroup(
            context = this
        ) { response ->

            if (isAuthTokenInvalid(response)) {
                return@getCareGroup
            }

            val careGroup = response.value
            if (response.isSuccessful && careGroup != null) {
                completion(careGroup)
            } else {
                binding.swipeRefreshLayout.isRefreshing = false

                AlertDialog.Builder(this@EventsActivity)
                    .setTitle(R.string.error)
                    .setMessage(R.string.generic_network_error_message)
                    .setPositiveButton(R.string.ok) { _, _ -> }
                    .show()
            }
        }
    }

    /**
     * Merges local events for the group's elders with server events: a server entry replaces any
     * local one with the same id. For example, local ids 1 and 2 with server ids 2 and 3 give
     * local 1 plus server 2 and 3. The result is sorted newest occurredAt first, with null dates
     * last.
     */
    private fun loadEvents(
        careGroup: CareGroup,
        reloadForce: Boolean = false,
        completion: (List<Event>) -> Unit
    ) {

        DataManager.getEvents(this, careGroup.elders) { localEvents ->
            ServerManager.getEvents(this, reloadForce) { response ->

                if (isAuthTokenInvalid(response)) {
                    return@getEvents
                }

                val serverEvents = response.value ?: emptyList()

                val serverEventIds = serverEvents.map { it.id }
                val filteredLocalEvents =
                    localEvents.filterNot { serverEventIds.contains(it.id) }.toMutableList()
                filteredLocalEvents.addAll(serverEvents)

                // The merge is computed before this check but dropped on failure, where only the
                // error dialog appears.
                if (response.isSuccessful) {
                    completion(filteredLocalEvents.sortedByDescending { it.occurredAt })

                } else {
                    binding.swipeRefreshLayout.isRefreshing = false

                    AlertDialog.Builder(this)
                        .setTitle(R.string.error)
                        .setMessage(R.string.generic_network_error_message)
                        .setPositiveButton(R.string.ok) { _, _ -> }
                        .show()
                }
            }
        }
    }

    /**
     * Copies the elders and events into the adapter, attaches the adapter and layout manager the
     * first time, then rebinds everything.
     */
    private fun updateEventData(careGroup: CareGroup, events: List<Event>) {
        adapter.elder1 = careGroup.getElder1()
        adapter.elder2 = careGroup.getElder2()
        adapter.events = events

        if (binding.eventsRecyclerView.adapter == null) {
            binding.eventsRecyclerView.adapter = adapter

            // Disable item change animation (e.g. blinking)
            val itemAnimator = binding.eventsRecyclerView.itemAnimator as? SimpleItemAnimator
            // With change animations off, the per-second rebind of position 0 does not make the
            // header blink.
            itemAnimator?.supportsChangeAnimations = false
        }

        // From here on the countdown timer may notify the adapter.
        adapterInitialized = true

        if (binding.eventsRecyclerView.layoutManager == null) {
            binding.eventsRecyclerView.layoutManager =
                LinearLayoutManager(this)
        }

        binding.swipeRefreshLayout.isRefreshing = false

        adapter.notifyDataSetChanged()
    }

    override fun createHeaderView(parent: ViewGroup): View {
        return LayoutInflater.from(this)
            .inflate(R.layout.item_events_header, parent, false)
    }

    override fun createEventView(parent: ViewGroup): View {
        return LayoutInflater.from(this)
            .inflate(R.layout.item_events, parent, false)
    }

    /**
     * Wires the header buttons, binds both elder tiles, then picks the OK or alert layout and its
     * colour from the two elders' recent events.
     */
    override fun bindHeaderView(
        elder1: User?,
        elder1RecentEvent: Event?,
        elder2: User?,
        elder2RecentEvent: Event?,
        view: View
    ) {
        view.findViewById<Button>(R.id.settingsButton).setOnClickListener {
            startActivity(SettingsActivity.createIntent(this, isCareGroup = true))
        }

        // The click handler is set but the button is INVISIBLE, which keeps its layout space
        // without showing it.
        view.findViewById<Button>(R.id.reconfigureButton).apply {
            setOnClickListener {
                startActivity(
                    RootActivity.createIntent(
                        this@EventsActivity,
                        avoidPasscode = true,
                        forceShowSetup = true
                    )
                )
            }

            // Hidden
            visibility = View.INVISIBLE
        }

        val okLayout = view.findViewById<ViewGroup>(R.id.okLayout)
        val alertLayout = view.findViewById<ViewGroup>(R.id.alertLayout)
        val alertStatusImageView = view.findViewById<ImageView>(R.id.alertStatusImageView)
        val alertStatusTextView = view.findViewById<TextView>(R.id.alertStatusTextView)

        // Elder 1
        bindElder(
            elder1,
            elder1RecentEvent,
            R.id.elder1Layout,
            R.id.elder1ImageView,
            R.id.elder1NicknameTextView,
            R.id.elder1WatchStatusTextView,
            R.id.elder1WatchImageView,
            R.id.elder1StatusIconImageView,
            view
        )

        // Elder 2
        bindElder(
            elder2,
            elder2RecentEvent,
            R.id.elder2Layout,
            R.id.elder2ImageView,
            R.id.elder2NicknameTextView,
            R.id.elder2WatchStatusTextView,
            R.id.elder2WatchImageView,
            R.id.elder2StatusIconImageView,
            view
        )

        // Update global status
        if (elder1RecentEvent == null && elder2RecentEvent == null) {
            // With no recent event for either elder, the OK layout shows how long ago events were
            // last retrieved; if no timestamp is stored the text is left unchanged.
            val lastCheckedTextView =
                view.findViewById<TextView>(R.id.okStatusDateTextView)

            PreferenceUtil.getLong(
                this,
                Preference.LAST_RETRIEVED_EVENT_TIMESTAMP
            )?.let { lastCheckedTimestamp ->
                val durationSinceLastChecked =
                    System.currentTimeMillis() - lastCheckedTimestamp

                // Picks the largest unit that is exceeded, rounded down. For example, 5 400 000 ms
                // is over an hour, so toHours gives 1; exactly one day is not greater than a day,
                // so it shows as 24 hours.
                val dateString = when {
                    durationSinceLastChecked > TimeUnit.DAYS.toMillis(1) -> {
                        val days = TimeUnit.MILLISECONDS.toDays(durationSinceLastChecked).toInt()
                        resources.getQuantityString(R.plurals.days_ago, days, days)
                    }
                    durationSinceLastChecked > TimeUnit.HOURS.toMillis(1) -> {
                        val hours = TimeUnit.MILLISECONDS.toHours(durationSinceLastChecked).toInt()
                        resources.getQuantityString(R.plurals.hours_ago, hours, hours)
                    }
                    durationSinceLastChecked > TimeUnit.MINUTES.toMillis(1) -> {
                        val minutes = TimeUnit.MILLISECONDS.toMinutes(durationSinceLastChecked).toInt()
                        resources.getQuantityString(R.plurals.minutes_ago, minutes, minutes)
                    }
                    durationSinceLastChecked > TimeUnit.SECONDS.toMillis(1) -> {
                        val seconds = TimeUnit.MILLISECONDS.toSeconds(durationSinceLastChecked).toInt()
                        resources.getQuantityString(R.plurals.seconds_ago, seconds, seconds)
                    }
                    else -> {
                        getString(R.string.moments_ago)
                    }
                }
                lastCheckedTextView.text = getString(R.string.last_checked, dateString)

            }

            okLayout.visibility = View.VISIBLE
            alertLayout.visibility = View.GONE

        } else {
            // Grey when both recent events are cancelled. Yellow when each elder has either no
            // event or one that only notified the care group. Red otherwise. For example, one
            // cancelled event plus no event for the other elder is yellow only if that cancelled
            // event was care-group-only.
            if (elder1RecentEvent?.cancelledAt != null && elder2RecentEvent?.cancelledAt != null) {
                alertStatusImageView.setColorFilter(getColor(R.color.veryLightGray))
                alertStatusTextView.setTextColor(getColor(R.color.veryLightGray))
            } else if ((elder1RecentEvent == null || elder1RecentEvent.isOnlyCareGroupNotified) &&
                (elder2RecentEvent == null || elder2RecentEvent.isOnlyCareGroupNotified)
            ) {
                alertStatusImageView.setColorFilter(getColor(R.color.yellow))
                alertStatusTextView.setTextColor(getColor(R.color.yellow))
            } else {
                alertStatusImageView.setColorFilter(getColor(R.color.red))
                alertStatusTextView.setTextColor(getColor(R.color.red))
            }

            val alertStatusDateTextView =
                view.findViewById<TextView>(R.id.alertStatusDateTextView)

            // getMostRecentEvent prefers the event with a confirmedAt, and falls back to the
            // second elder's event.
            val mostRecentEvent = getMostRecentEvent(elder1RecentEvent, elder2RecentEvent)

            if (mostRecentEvent != null) {
                alertStatusDateTextView.text = getFormattedEventDate(mostRecentEvent)
            }

            // A cancellation on either elder's recent event shows the OK layout instead of the
            // alert layout.
            if (elder1RecentEvent?.cancelledAt != null || elder2RecentEvent?.cancelledAt != null) {
                okLayout.visibility = View.VISIBLE
                alertLayout.visibility = View.GONE
            } else {
                okLayout.visibility = View.GONE
                alertLayout.visibility = View.VISIBLE
            }
        }
    }

    /**
     * An event with confirmedAt wins over one without it. When both have one, the later wins, and
     * equal times, or neither, pick event2.
     */
    private fun getMostRecentEvent(event1: Event?, event2: Event?): Event? {
        var mostRecentEvent: Event? = null

        if (event1 != null && event2 != null) {
            mostRecentEvent = if (event1.confirmedAt != null && event2.confirmedAt == null) {
                event1
            } else if (event1.confirmedAt == null && event2.confirmedAt != null) {
                event2
            } else if (event1.confirmedAt?.after(event2.confirmedAt) == true) {
                event1
            } else {
                event2
            }
        } else if (event1 != null) {
            mostRecentEvent = event1
        } else if (event2 != null) {
            mostRecentEvent = event2
        }

        return mostRecentEvent
    }

    /**
     * Binds one elder tile from the given view ids; a null elder hides the tile. Otherwise it sets
     * the avatar and name, a red, yellow or grey style from the recent event, and the watch
     * battery line.
     */
    private fun bindElder(
        elder: User?,
        elderRecentEvent: Event?,
        @IdRes elderLayoutId: Int,
        @IdRes elderImageViewId: Int,
        @IdRes elderNicknameTextViewId: Int,
        @IdRes elderWatchStatusTextViewId: Int,
        @IdRes elderWatchImageViewId: Int,
        @IdRes elderStatusIconImageViewId: Int,
        view: View
    ) {
        val elderLayout = view.findViewById<ViewGroup>(elderLayoutId)
        // The listener is set before the null check. A recent event opens its detail, otherwise
        // the elder's settings open.
        elderLayout.setOnClickListener {
            if (elderRecentEvent != null) {
                startActivity(EventDetailActivity.createIntent(this, elderRecentEvent.id))
            } else if (elder != null) {
                // Launch elder settings
                startActivity(
                    UserSettingsActivity.createIntent(
                        this,
                        elder.id,
                        isActiveUser = false
                    )
                )
            }
        }

        if (elder == null) {
            elderLayout.visibility = View.GONE
            return
        }

        val elderImageView = view.findViewById<ImageView>(elderImageViewId)
        val elderNicknameTextView = view.findViewById<TextView>(elderNicknameTextViewId)
        val elderWatchStatusTextView = view.findViewById<TextView>(elderWatchStatusTextViewId)
        val elderWatchImageView = view.findViewById<ImageView>(elderWatchImageViewId)
        val elderStatusIconImageView = view.findViewById<ImageView>(elderStatusIconImageViewId)

        if (elder.avatarFilename != null) {
            AvatarImageUtil.displayUserAvatar(this, elder, elderImageView)
        } else {
            elderImageView
                .setImageDrawable(ContextCompat.getDrawable(this, R.drawable.avatar_elder))
        }

        // Bind elder nickname.
        elderNicknameTextView.text = elder.nickname ?: elder.firstName

        // Only an event that is not cancelled gives the yellow style (care group only) or red
        // style; a cancelled event or no event gives grey.
        if (elderRecentEvent != null && elderRecentEvent.cancelledAt == null) {
            if (elderRecentEvent.isOnlyCareGroupNotified) {
                // Only the care group was notified.
                elderLayout
                    .background = AppCompatResources.getDrawable(this, R.drawable.button_yellow)
                elderNicknameTextView.setTextColor(getColor(R.color.black))
                elderWatchStatusTextView.setTextColor(getColor(R.color.black))
                elderWatchImageView.setColorFilter(getColor(R.color.black))
                elderStatusIconImageView.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_alert_updated_filled))
            } else {
                // Active alert.
                elderLayout
                    .background = AppCompatResources.getDrawable(this, R.drawable.button_red)
                elderNicknameTextView.setTextColor(getColor(R.color.white))
                elderWatchStatusTextView.setTextColor(getColor(R.color.white))
                elderWatchImageView.setColorFilter(getColor(R.color.white))
                elderStatusIconImageView.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_alert_updated_filled))
            }
        } else {
            elderLayout
                .background = AppCompatResources.getDrawable(this, R.drawable.button_grey)
            elderNicknameTextView.setTextColor(getColor(R.color.veryLightGray))
            elderWatchStatusTextView.setTextColor(getColor(R.color.veryLightGray))
            elderWatchImageView.setColorFilter(getColor(R.color.veryLightGray))
            elderStatusIconImageView.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_ok_filled))
        }

        // Run after the colours are set, so the battery percentage can override the colour of part
        // of the text.
        updateElderWatchBatteryDetails(elder, elderWatchStatusTextView)

        elderLayout.visibility = View.VISIBLE
    }

    /**
     * The text starts as unknown and changes only in two cases. A reading under 59 minutes old
     * with a level above zero shows a percentage. The NO_WATCH sentinel shows the no-watch text
     * whatever the date. A missing date counts as Long.MAX_VALUE elapsed, so it is never recent.
     */
    private fun updateElderWatchBatteryDetails(elder: User, elderWatchTextView: TextView) {
        // Consider watch battery details valid for up to 59 minutes.
        val watchDate: Date? = elder.watchBatteryDate
        val elapsedSinceReceived = watchDate?.let {
            System.currentTimeMillis() - watchDate.time
        } ?: Long.MAX_VALUE
        val isRecent = elapsedSinceReceived < TimeUnit.MINUTES.toMillis(59)

        elderWatchTextView.text = getString(R.string.elder_watch_unknown)

        val watchBatteryLevel = elder.watchBatteryLevel

        if (watchBatteryLevel != null) {
            val batteryLevel = watchBatteryLevel.toFloat()
            if (isRecent && batteryLevel > 0) {

                // The level is a fraction scaled to a rounded percent; for example, 0.156 becomes
                // 15.6, rint gives 16, so 16% shows, in red because 0.156 < 0.20.
                val batteryPercentageString =
                    "${Math.rint((batteryLevel * 100f).toDouble()).toInt()}%"

                val prefix =
                    if (elder.watchStatus == WatchStatus.CHARGING) {
                        getString(R.string.charging)
                    } else {
                        getString(R.string.battery)
                    }

                val batteryString = "$prefix: $batteryPercentageString"

                // Consider critical below 20%.
                if (batteryLevel < .20) {
                    // Only the percentage part is coloured; batteryString always contains
                    // batteryPercentageString, so the span is found.
                    elderWatchTextView.setTextWithColoredSpan(
                        batteryString,
                        batteryPercentageString,
                        getColor(R.color.red)
                    )
                } else {
                    elderWatchTextView.text = batteryString
                }

            } else if (batteryLevel == WATCH_BATTERY_LEVEL_NO_WATCH) {
                elderWatchTextView.text = getString(R.string.elder_no_watch)
            }
        }
    }

    /**
     * Binds one event row; with a null elder the avatar and nickname views keep whatever they
     * already showed.
     */
    override fun bindEventView(
        elder: User?,
        event: Event,
        view: View
    ) {
        val eventDateTextView = view.findViewById<TextView>(R.id.eventDateTextView)
        eventDateTextView.text = getFormattedEventDate(event)

        if (elder != null) {
            val elderImageView = view.findViewById<ImageView>(R.id.elderImageView)
            if (elder.avatarFilename != null) {
                AvatarImageUtil.displayUserAvatar(this, elder, elderImageView)
            } else {
                elderImageView.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.avatar_elder
                    )
                )
            }

            view.findViewById<TextView>(R.id.elderNicknameTextView).text =
                elder.nickname ?: elder.firstName
        }

        // Status color reflects whether the event is cancelled, only notified to the care group, or active.
        val statusForegroundColor = getStatusColor(event)

        val elderStatusTextView = view.findViewById<TextView>(R.id.elderStatusTextView)
        elderStatusTextView.setTextColor(statusForegroundColor)

        if (event.cancelledAt != null) {
            elderStatusTextView.text = getString(R.string.help_request_canceled)
        } else {
            elderStatusTextView.text = getString(R.string.i_need_help)
        }
    }

    /**
     * Uses cancelledAt when present, otherwise occurredAt, and null when both are missing. Age is
     * measured as 24 hours elapsed, not by calendar day, so an event 23 hours old gets the today
     * format.
     */
    private fun getFormattedEventDate(event: Event): String? {
        return event.cancelledAt?.let { cancelledAt ->
            if (System.currentTimeMillis() - cancelledAt.time >= TimeUnit.DAYS.toMillis(1)) {
                completeDateFormatter.format(cancelledAt)
            } else {
                getString(R.string.today_time, recentDateFormatter.format(cancelledAt))
            }
        } ?: event.occurredAt?.let { occurredAt ->
            if (System.currentTimeMillis() - occurredAt.time >= TimeUnit.DAYS.toMillis(1)) {
                completeDateFormatter.format(occurredAt)
            } else {
                getString(R.string.today_time, recentDateFormatter.format(occurredAt))
            }
        }
    }

    /**
     * Same priority as the elder tiles: cancelled first, then care-group-only, then active.
     */
    @ColorInt
    private fun getStatusColor(
        event: Event
    ): Int {
        return if (event.cancelledAt != null) {
            // Event has already been canceled.
            getColor(R.color.lightGray)
        } else if (event.isOnlyCareGroupNotified) {
            getColor(R.color.yellow)
        } else {
            getColor(R.color.red)
        }
    }

    override fun onEventSelected(event: Event) {
        ignoredResultLauncher.launch(EventDetailActivity.createIntent(this, event.id))
    }

    /**
     * On a 401 it shows the dialog and returns true at once so callers stop. Logout happens only
     * when OK is tapped: server logout, reset preferences, reset data, then open the root screen
     * and finish.
     */
    private fun isAuthTokenInvalid(response: ServerResponse<*>): Boolean {
        if (response.code == 401) {
            // Server rejected user's authentication credentials (invalid auth token).
            AlertDialog.Builder(this)
                .setTitle(R.string.auth_token_invalid_title)
                .setMessage(R.string.auth_token_invalid_description)
                .setPositiveButton(R.string.ok) { _, _ ->
                    // Log out
                    ServerManager.fullLogout(this)
                    PreferenceUtil.reset(this) // Clears user preferences
                    DataManager.reset(this) { // Clears application data
                        // Return to the root screen.
                        startActivity(RootActivity.createIntent(this))
                        finish()
                    }
                }
                .show()
            return true
        }

        return false
    }

    private fun isAllPerMissionsGranted(): Boolean {
        // Location permission is always needed; the notification permission is checked only on
        // Android 13 (TIRAMISU) and later.
        return checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || checkCallingOrSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED)
    }

}

/**
 * Set the text of a [TextView] with a specific substring being a specific color.
 */
fun TextView.setTextWithColoredSpan(string: String?, substring: String?, color: Int) {
    // If either argument is null, the TextView's text is left unchanged.
    if (string != null && substring != null) {
        val span = SpannableString(string)

        // Only the first occurrence is coloured; for "Level: 16%" and "16%" the span runs from 7
        // to 10.
        val startIndex = string.indexOf(substring)
        val endIndex = startIndex + substring.length
        span.setSpan(
            ForegroundColorSpan(color),
            startIndex, endIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        text = span
    }
}
