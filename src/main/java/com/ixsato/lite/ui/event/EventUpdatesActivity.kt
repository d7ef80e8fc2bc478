/*
 * Shows the central-monitor update history for one event and a resolved or in-progress status
 * above it. The event id comes from saved state or the launch intent, is added to a preference set
 * of seen ids, and every resume or pull-to-refresh fetches the event's updates from the server.
 * The newest update by createdAt sets the status and last-updated texts, and the whole list,
 * sorted newest first, goes to EventUpdateAdapter. The adapter calls back here to inflate and bind
 * separator and update rows. Each update row's message is filled in later, after async lookups of
 * the event, its updates and the elder in the active care group, then built by determineSummary
 * from the update's contact flags.
 */
package com.ixsato.lite.ui.event

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.ixsato.lite.R
import com.ixsato.lite.data.DataManager
import com.ixsato.lite.data.model.Event
import com.ixsato.lite.data.model.EventUpdate
import com.ixsato.lite.data.model.UpdateType
import com.ixsato.lite.data.model.UpdateType.RESOLUTION
import com.ixsato.lite.data.model.User
import com.ixsato.lite.databinding.ActivityEventUpdatesBinding
import com.ixsato.lite.server.ServerManager
import com.ixsato.lite.ui.PasscodeProtectedActivity
import com.ixsato.lite.util.Preference
import com.ixsato.lite.util.PreferenceUtil

import java.text.SimpleDateFormat
import java.util.Date

/**
 * The adapter hands all view creation and binding to this activity, which holds the strings, the
 * date formatter and eventId that binding needs.
 */
class EventUpdatesActivity : PasscodeProtectedActivity(),
    EventUpdateAdapterCallback {

    private lateinit var binding: ActivityEventUpdatesBinding
    private lateinit var adapter: EventUpdateAdapter
    /**
     * -1 is the fallback when neither saved state nor the intent supplies an id, and it is then
     * passed on to preferences and the server as is.
     */
    private var eventId: Long = -1

    // region LIFECYCLE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityEventUpdatesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.title = getString(R.string.central_monitor_report)

        // Any non-null saved Bundle wins, because Bundle.getLong returns a plain long and never
        // null; onSaveInstanceState always writes KEY_EVENT_ID, so the id survives recreation.
        eventId = savedInstanceState?.getLong(KEY_EVENT_ID)
            ?: intent.getLongExtra(KEY_EVENT_ID, -1)

        // Runs on every create, recreation included, so the id is added to the seen set each time
        // the screen opens.
        PreferenceUtil.addToLongSet(this, Preference.EVENT_UPDATES_SEEN, eventId)

        // Initialize recyclerview adapter.
        adapter = EventUpdateAdapter(this)

        // Initialize refresh listener.
        binding.swipeRefreshLayout.setOnRefreshListener {
            // Pull-to-refresh reuses the same fetch that onResume runs.
            loadData()
        }
    }

    override fun onResume() {
        super.onResume()

        // Fetching here rather than in onCreate means every return to this screen refetches the
        // updates.
        loadData()
    }

    /**
     * Sets the spinner, requests the event's updates, then uses the newest update for the header
     * texts and passes the whole list, sorted, to the adapter.
     */
    private fun loadData() {
        // The spinner is cleared as soon as any response arrives, success or failure.
        binding.swipeRefreshLayout.isRefreshing = true

        ServerManager.getEventUpdates(
            context = this,
            eventId = eventId
        ) { response ->
            binding.swipeRefreshLayout.isRefreshing = false
            // A response without a value leaves the status, timestamp and list as they were; only
            // the spinner changes.
            response.value?.let { eventUpdates ->
                eventUpdates.maxByOrNull {
                    // An update with no createdAt counts as oldest, matching the sorted list. For
                    // example, one from an hour ago beats a null stamp.
                    it.createdAt ?: Date(0)
                }?.let {
                    // Only a RESOLUTION update counts as resolved; START, UPDATE or any other type
                    // shows in progress.
                    if (it.updateType == RESOLUTION) {
                        binding.statusTextView.text = getString(R.string.event_resolved)
                    } else {
                        binding.statusTextView.text = getString(R.string.event_in_progress)
                    }

                    // The header time comes from the newest update's lastEventUpdateAt, not its
                    // createdAt; when that is null the previous text stays.
                    it.lastEventUpdateAt?.let {
                        binding.lastUpdatedTextView.text =
                            dateFormatter.format(it)
                    }
                }

                // sortedByDescending orders null createdAt values lowest, so updates without a
                // stamp end up at the bottom.
                updateEventUpdateData(
                    eventUpdates = eventUpdates.sortedByDescending { it.createdAt }
                )
            }
        }
    }

    /**
     * The adapter and layout manager are attached on the first delivered list, so the RecyclerView
     * stays empty until a response arrives; later calls only swap the data.
     */
    private fun updateEventUpdateData(eventUpdates: List<EventUpdate>) {
        adapter.updates = eventUpdates

        if (binding.eventUpdatesRecyclerView.adapter == null) {
            binding.eventUpdatesRecyclerView.adapter = adapter
        }

        if (binding.eventUpdatesRecyclerView.layoutManager == null) {
            binding.eventUpdatesRecyclerView.layoutManager = LinearLayoutManager(this)
        }

        binding.swipeRefreshLayout.isRefreshing = false
        // A full rebind runs bindEventUpdateView again for each visible row, and with it the async
        // summary lookups.
        adapter.notifyDataSetChanged()
    }

    // endregion

    // region CALLBACKS

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putLong(KEY_EVENT_ID, eventId)
        super.onSaveInstanceState(outState)
    }

    // endregion

    // region EVENT UPDATE ADAPTER CALLBACK

    override fun createSeparatorView(parent: ViewGroup): View {
        return LayoutInflater.from(this)
            .inflate(R.layout.item_event_updates_separator, parent, false)
    }

    override fun createEventUpdateView(parent: ViewGroup): View {
        return LayoutInflater.from(this)
            .inflate(R.layout.item_event_updates, parent, false)
    }

    /**
     * The most recent update gets the latest label, and every other separator gets the recent
     * label.
     */
    override fun bindSeparatorView(isMostRecent: Boolean, view: View) {
        view.findViewById<TextView>(R.id.separatorTextView).text = getString(
            when (isMostRecent) {
                true -> R.string.latest
                else -> R.string.recent
            }
        )
    }

    /**
     * Sets the timestamp at once; the message is set only after three nested DataManager
     * callbacks, writing into the view captured when bind was called.
     */
    override fun bindEventUpdateView(
        isMostRecent: Boolean,
        update: EventUpdate,
        view: View
    ) {
        // Get the timestamp text.
        val dateText = when (val s = update.lastEventUpdateAt) {
            null -> null
            else -> dateFormatter.format(s)
        }

        // Set the timestamp text.
        view.findViewById<TextView>(R.id.timestampTextView).apply {
            text = dateText
            // The most recent row hides its timestamp and older rows show it, even when the text
            // is null because lastEventUpdateAt was missing.
            visibility = when (isMostRecent) {
                true -> View.GONE
                else -> View.VISIBLE
            }
        }

        // Set the message text.
        DataManager.findEvent(this, eventId) { event ->
            if (event != null)
                // The message is set only when the event is found and an elder in the active care
                // group has the event's userId; otherwise the message TextView keeps whatever text
                // it already had.
                DataManager.getEventUpdates(this, event) { eventUpdates ->
                    DataManager.getActiveCareGroup(this) { careGroup, _ ->
                        careGroup.elders.find { it.id == event.userId }?.let { elder ->
                            view.findViewById<TextView>(R.id.messageTextView).text =
                                determineSummary(update, eventUpdates, event, elder)
                        }
                    }
                }
        }
    }

    /**
     * Turns one update into report text: it first derives contact flags from the update and from
     * all of the event's updates, then picks a string by update type. The result is null for
     * combinations no branch covers.
     */
    private fun determineSummary(
        update: EventUpdate,
        eventUpdates: List<EventUpdate>,
        event: Event,
        elder: User
    ): String? {
        val elderName = elder.nickname ?: elder.firstName
        val eventHadCallResponse = update.elderContacted == true
        val caregiverResponded = update.caregiverContacted == true
        val emsDispatched = update.emsDispatched == true
        // Only explicit false values count here; emsDispatched or needsHelp being null never marks
        // a refusal.
        val emsRefused =
            update.emsDispatched == false || update.needsHelp == false
        val elderDidNotRespond = update.elderContacted == false
        var caregiverStillDidNotRespond = update.caregiverContacted == false
        var emersDidNotRespond = update.caregiverContacted == null

        // True when any update carries a caregiverContacted value and is a RESOLUTION.
        var caregiverDidNotRespond =
            eventUpdates.any {
                it.caregiverContacted != null && it.updateType == RESOLUTION
            }

        // True when any non-RESOLUTION update carries a caregiverContacted value.
        var emergencyServicesDidNotRespond =
            eventUpdates.any {
                it.caregiverContacted != null && it.updateType != RESOLUTION
            }

        // The second flag overrides the first. For example, an UPDATE with
        // caregiverContacted=false plus a RESOLUTION with caregiverContacted=true makes this
        // false; it stays true only when caregiverContacted values appear on RESOLUTION updates
        // alone.
        caregiverDidNotRespond =
            if (emergencyServicesDidNotRespond) false else caregiverDidNotRespond

        // For a RESOLUTION in that case both follow-up flags are cleared, so couldNotContactAnyone
        // below comes out false.
        if (update.updateType == RESOLUTION && caregiverDidNotRespond) {
            caregiverStillDidNotRespond = false
        }

        if (update.updateType == RESOLUTION && caregiverDidNotRespond) {
            emersDidNotRespond = false
        }

        // Needs elderContacted explicitly false plus caregiverContacted either false or null. For
        // example, elderContacted=false with caregiverContacted=null gives true, and the UPDATE
        // branch then picks the emergency-services text.
        val couldNotContactAnyone =
            elderDidNotRespond && (caregiverStillDidNotRespond || emersDidNotRespond)

        // Report language starts out being examined for the status.
        // If the status is UPDATE - then go further for more specific language examination.
        return when (update.updateType) {
            // A START update gets text only while elderContacted is still null; once it is set,
            // the row has no message.
            UpdateType.START -> {
                when (update.elderContacted) {
                    null -> getString(
                        R.string.call_for_help_received_central_monitor_contacting,
                        elderName
                    )
                    else -> null
                }
            }
            UpdateType.UPDATE -> {
                when {
                    // Branch order matters: an update with elderContacted=true never reaches the
                    // later branches. Within it, refusal is checked before dispatch, so
                    // needsHelp=false with emsDispatched=true gives the refused text.
                    eventHadCallResponse -> {
                        when {
                            emsRefused -> getString(
                                R.string.central_monitor_established_phone_contact_ems_refused,
                                elderName,
                                elderName
                            )
                            emsDispatched -> getString(
                                R.string.central_monitor_established_phone_contact_emergency_services_requested,
                                elderName
                            )
                            else -> null
                        }
                    }
                    couldNotContactAnyone -> {
                        // emersDidNotRespond here means caregiverContacted was null, which picks
                        // the emergency-services text; caregiverContacted=false picks the
                        // care-group text.
                        when (emersDidNotRespond) {
                            true -> {
                                getString(
                                    R.string.central_monitor_could_not_establish_phone_contact_emergency_services_dispatched,
                                    elderName
                                )
                            }
                            else -> {
                                getString(
                                    R.string.central_monitor_could_not_establish_phone_contact_care_group_members,
                                    elderName
                                )
                            }
                        }
                    }
                    // Reached only when caregiverContacted is true and elder contact did not
                    // succeed; emsDispatched null gives no message.
                    caregiverResponded -> {
                        when {
                            emsDispatched -> getString(
                                R.string.central_monitor_could_not_establish_phone_contact_care_group_members_contacted,
                                elderName
                            )
                            update.emsDispatched == false -> getString(
                                R.string.central_monitor_could_not_establish_phone_contact_emergency_services_refused,
                                elderName
                            )
                            else -> null
                        }
                    }
                    else -> null
                }
            }
            else -> {
                // Covers RESOLUTION and any other type: the closure heading, then the summary and
                // a blank line, then either a caregiver or a transport line.
                var s = ""
                s += getString(R.string.incident_closure)
                s += update.summary + "\n\n"
                // The caregiver line appears only for a RESOLUTION where caregiverDidNotRespond
                // held: true gives the voice-notified text, false the no-response text, and null
                // nothing.
                val caregiverText = if (update.updateType == RESOLUTION && caregiverDidNotRespond) {
                    when (update.caregiverContacted) {
                        null -> ""
                        else ->
                            when (update.caregiverContacted) {
                                true -> getString(R.string.notified_caregiver_by_voice)
                                else -> getString(R.string.no_caregivers_responded_to_voice_notification)
                            }
                    }
                } else {
                    ""
                }

                // A non-null emsTransported replaces the caregiver line entirely;
                // emsTransported=true gives the transported text and caregiverText is dropped.
                s += when {
                    update.emsTransported == null -> caregiverText
                    else -> {
                        when (update.emsTransported) {
                            true -> getString(R.string.elder_was_transported, elderName)
                            else -> getString(R.string.transport_was_not_needed)
                        }
                    }
                }

                s
            }
        }
    }

    // endregion

    companion object {
        /**
         * Used both as the intent extra key and as the saved-state key.
         */
        private const val KEY_EVENT_ID = "event_id"

        /**
         * Shared by all instances; it uses the device's default locale, with the full month name,
         * day, year and 12-hour time.
         */
        private val dateFormatter =
            SimpleDateFormat("MMMM d, yyyy, h:mm a")

        /**
         * The only entry point shown here; it puts the id where onCreate reads it when there is no
         * saved state.
         */
        fun createIntent(context: Context, eventId: Long): Intent =
            Intent(context, EventUpdatesActivity::class.java)
                .putExtra(KEY_EVENT_ID, eventId)
    }
}
