package com.ixsato.lite.ui.event

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ixsato.lite.R
import com.ixsato.lite.data.DataManager
import com.ixsato.lite.data.model.MonitoringStatus
import com.ixsato.lite.databinding.ActivityEventDetailBinding
import com.ixsato.lite.ui.PasscodeProtectedActivity
import com.ixsato.lite.util.PermissionUtil
import com.ixsato.lite.util.Preference
import com.ixsato.lite.util.PreferenceUtil
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.abs

class EventDetailActivity : PasscodeProtectedActivity(), OnMapReadyCallback {

    companion object {
        private const val EVENT_ID = "event_id"

        /**
         * One formatter is shared by all instances. It uses the default locale captured when the
         * companion is first initialized.
         */
        private val timestampFormatter = SimpleDateFormat("MMM d, yyyy, h:mm a")

        fun createIntent(context: Context, eventId: Long): Intent {
            return Intent(context, EventDetailActivity::class.java).apply {
                // If this activity is already in the task, everything above it is cleared instead
                // of stacking another copy.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                putExtra(EVENT_ID, eventId)
            }
        }
    }

    private lateinit var binding: ActivityEventDetailBinding

    private lateinit var mapFragment: SupportMapFragment
    private var map: GoogleMap? = null

    private var eventId: Long? = null

    // finishes this activity when an event is updated
    private val eventUpdatedBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // get the broadcast event id
            if (intent != null) {
                val updatedEventId = intent.getLongExtra(EVENT_ID, 0)

                // Only a broadcast for the event shown here finishes the screen.
                if (updatedEventId == eventId?.let { abs(it) }) {
                    finish()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityEventDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.hide()

        // read parameters
        if (savedInstanceState != null) {
            // A restored id takes precedence over the launching intent's extra.
            eventId = savedInstanceState.getLong(EVENT_ID)
        } else {
            // -1 is used when the extra is absent, and abs() later turns that into id 1.
            eventId = intent.getLongExtra(EVENT_ID, -1)
        }

        // This cast throws if map_layout does not hold a SupportMapFragment.
        mapFragment = supportFragmentManager.findFragmentById(R.id.map_layout) as SupportMapFragment
        // onMapReady runs later, independently of the care group lookup below.
        mapFragment.getMapAsync(this)

        // retrieve event from eventId for elder name and proper styling
        DataManager.getActiveCareGroup(this) { careGroup, _ ->
            eventId?.let { id ->
                // if id is less than -1, the event was cancelled
                val cancelEvent = (id < -1L)

                // Ids below -1 encode a cancelled event by sign, so -42 loads event 42 with the
                // cancelled flag set. The sign is dropped only for this lookup.
                val eventId = abs(id)

                DataManager.findEvent(this, eventId) { event ->
                    event ?: return@findEvent

                    // marking the cancelledAt states on the event, so that proper layouts are revealed
                    if (cancelEvent) {
                        // Every color, text and visibility choice below reads cancelledAt, so
                        // setting it on this local copy, when the copy lacks it, renders the event
                        // as cancelled.
                        event.cancelledAt = event.cancelledAt ?: Date()
                    }

                    // find the elder, and set call text to the elder if found
                    val recipient = careGroup.elders.firstOrNull { it.id == event.userId }
                    if (recipient != null) {
                        // set title text
                        val nickname = recipient.nickname ?: recipient.firstName ?: getString(R.string.elder)
                        val phone =
                            recipient.phone?.replace("[^\\d]+".toRegex(), "") // keep only the digits
                        binding.callRecipientTextView.text =
                            getString(R.string.call_elder, nickname)

                        // set button click listener
                        binding.callLayout.setOnClickListener {
                            // Stripping non-digits can leave an empty string, which fails this
                            // check. A phone with no digits then opens the dialer instead of
                            // calling.
                            if (phone != null && "^\\d+$".toRegex()
                                    .matches(phone) // check if number is only digits
                            ) {
                                // ACTION_CALL dials without user confirmation and needs
                                // CALL_PHONE, so it is only fired after permission is granted.
                                PermissionUtil.requestPermission(
                                    this@EventDetailActivity,
                                    Manifest.permission.CALL_PHONE,
                                    getString(R.string.call_permission_rationale_title),
                                    getString(R.string.call_permission_rationale_description)
                                ) { granted ->
                                    if (granted) {
                                        this.startActivity(
                                            Intent(
                                                Intent.ACTION_CALL,
                                                Uri.parse("tel:$phone")
                                            )
                                        )
                                    }
                                }
                            } else {
                                // ACTION_DIAL only prefills the dialer and needs no permission.
                                this.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
                            }
                        }

                        // Visibility is set only when a matching elder exists. Otherwise
                        // callLayout keeps its layout default.
                        if (phone == null) {
                            binding.callLayout.visibility = View.GONE
                        } else {
                            binding.callLayout.visibility = View.VISIBLE
                        }
                    }

                    // set the background color and status and notification text color to
                    //     reflect the cancelled, care group only, and normal statuses
                    val backgroundColor = when {
                        // The order matters because a cancelled event is gray even when only the
                        // care group was notified.
                        event.cancelledAt != null -> getColor(R.color.lightGray)
                        event.isOnlyCareGroupNotified -> getColor(R.color.yellow)
                        else -> getColor(R.color.red)
                    }
                    val textColor = when {
                        // Black text is used only on the yellow background. Gray and red both take
                        // white.
                        event.isOnlyCareGroupNotified && event.cancelledAt == null -> getColor(R.color.black)
                        else -> getColor(R.color.white)
                    }

                    // set the background color
                    binding.eventLayout.setBackgroundColor(backgroundColor)

                    // set the text colors
                    binding.statusLine1TextView.setTextColor(textColor)
                    binding.statusLine2TextView.setTextColor(textColor)
                    binding.notifiedTextView.setTextColor(textColor)
                    binding.standbyTextView.setTextColor(textColor)
                    binding.timestampTextView.setTextColor(textColor)
                    binding.bpmTextView.setTextColor(textColor)

                    // set the separator background color
                    binding.topSeparatorView.setBackgroundColor(textColor)
                    binding.bottomSeparatorView.setBackgroundColor(textColor)

                    // set the help request icon color
                    binding.helpRequestImageView.drawable.mutate().colorFilter =
                        BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                            textColor,
                            BlendModeCompat.SRC_ATOP
                        )

                    // set the top status text values
                    if (event.cancelledAt != null) {
                        binding.statusLine1TextView.text = getString(R.string.help_call)
                        binding.statusLine2TextView.text = getString(R.string.canceled)
                    } else {
                        binding.statusLine1TextView.text = getString(R.string.i_need)
                        binding.statusLine2TextView.text = getString(R.string.help)
                    }

                    // hide normal status layout if the event is canceled, show it otherwise
                    binding.nonCancelledStatusLayout.visibility =
                        if (event.cancelledAt != null) View.GONE else View.VISIBLE
                    binding.cancelledStatusLayout.visibility =
                        if (event.cancelledAt != null) View.VISIBLE else View.GONE

                    // set the bpm color
                    binding.bpmImageView.drawable.mutate().colorFilter =
                        BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                            textColor,
                            BlendModeCompat.SRC_ATOP
                        )

                    // set the notification text
                    binding.notifiedTextView.text = when {
                        event.isOnlyCareGroupNotified -> getString(R.string.care_group_notified)
                        else -> getString(R.string.monitor_and_care_group_notified)
                    }

                    // show the standby text if not only the care group was notified,
                    //     the event isn't cancelled, and it hasn't been resolved
                    binding.standbyTextView.visibility =
                        if (!event.isOnlyCareGroupNotified
                            && event.cancelledAt == null
                            && event.monitoringStatus != MonitoringStatus.RESOLVED
                        )
                            View.VISIBLE
                        else
                            View.GONE

                    // set the timestamp
                    (event.cancelledAt ?: event.occurredAt)?.let {
                        // A cancelled event shows its cancellation time. If both times are null,
                        // the previous text stays.
                        binding.timestampTextView.text = timestampFormatter.format(it)
                    }

                    // set the bpm value
                    val bpm = event.heartRate?.toString() ?: "--"
                    // "--" stands in when no heart rate was recorded.
                    binding.bpmTextView.text = getString(R.string.n_bpm, bpm)
                }
            }


        }

        val clickListener = View.OnClickListener {
            eventId?.let { eventId ->
                startActivity(EventUpdatesActivity.createIntent(this, abs(eventId)))
            }
        }
        binding.eventUpdatesImageView.setOnClickListener(clickListener)
        binding.eventUpdatesCountBadge.setOnClickListener(clickListener)
    }

    /**
     * The receiver is registered here and removed in onPause, so broadcasts sent while paused are
     * never received.
     */
    override fun onResume() {
        super.onResume()

        // subscribe to broadcast events
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(
                eventUpdatedBroadcastReceiver,
                IntentFilter("com.ixsato.lite.broadcast.updated_event")
            )

        // set up event updates image and count badge
        eventId?.let { eventId ->
            DataManager.findEvent(this, abs(eventId)) { event ->
                event ?: return@findEvent

                // A null count is treated as zero, which hides both the icon and the badge.
                val hasUpdates = (event.eventUpdatesCount ?: 0) > 0
                // The badge disappears once this event's id is in the seen set, even if the count
                // later grows.
                val hasSeenUpdates = PreferenceUtil.longSetContains(
                    this,
                    Preference.EVENT_UPDATES_SEEN,
                    event.id
                )

                // show the image view if the event has updates
                binding.eventUpdatesImageView.visibility =
                    if (hasUpdates) View.VISIBLE else View.GONE

                // set the badge count
                binding.eventUpdatesCountBadge.text = event.eventUpdatesCount.toString()

                // set the badge visibility
                binding.eventUpdatesCountBadge.visibility =
                    if (hasUpdates && !hasSeenUpdates) View.VISIBLE else View.GONE
            }
        }
    }

    override fun onPause() {
        super.onPause()

        // un-subscribe from broadcast events
        LocalBroadcastManager.getInstance(this).unregisterReceiver(eventUpdatedBroadcastReceiver)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // save the event id
        eventId?.let {
            // The id is written only when non-null. A missing key reads back as 0 on restore.
            outState.putLong(EVENT_ID, it)
        }

        super.onSaveInstanceState(outState)
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        // Back always returns to a freshly started EventsActivity rather than the previous
        // back-stack entry.
        finish()
        startActivity(EventsActivity.createIntent(this))
    }

    private fun hideMapAndShowNoLocation() {
        // show the "no location" layout
        binding.noLocationLayout.visibility = View.VISIBLE

        // hide the map if the map is showing
        if (mapFragment.isVisible) {
            // This can run from an asynchronous map callback after state was saved, where a plain
            // commit would throw IllegalStateException.
            supportFragmentManager.beginTransaction().hide(mapFragment).commitAllowingStateLoss()
        }
    }

    override fun onMapReady(map: GoogleMap) {
        this.map = map

        // return if the event id wasn't passed
        val eventId = eventId
        // Without an id there is no location and no elder, so the call action is hidden as well as
        // the map.
        if (eventId == null) {
            // hide the call layout
            binding.callLayout.visibility = View.GONE

            // return early
            hideMapAndShowNoLocation()
            return
        }

        // find the event to place its location on the map
        DataManager.getActiveCareGroup(this) { careGroup, _ ->
            DataManager.findEvent(this, abs(eventId)) { event ->
                // find the elder of the event
                val recipient = careGroup.elders.firstOrNull { it.id == event?.userId }
                // With no matching elder, neither the map nor the no-location layout is changed.
                if (recipient != null) {
                    // get the latitude and longitude of the event
                    event?.latitude?.let { latitude ->
                        event?.longitude?.let { longitude ->
                            binding.noLocationLayout.visibility = View.GONE

                            // create the marker and add it to the map
                            val location = LatLng(latitude, longitude)
                            val markerOptions = MarkerOptions().position(location)
                            val nickname = recipient.nickname ?: recipient.firstName ?: getString(R.string.elder)
                            map.addMarker(markerOptions.title(nickname))

                            // move the camera point to the correct location
                            val cameraUpdate = CameraUpdateFactory.newLatLngZoom(location, 17f)
                            // Zoom 17 frames the marker at street level.
                            map.moveCamera(cameraUpdate)

                            // show the map
                            if (!mapFragment.isVisible) {
                                supportFragmentManager.beginTransaction().show(mapFragment)
                                    .commitAllowingStateLoss()
                            }
                        } ?: kotlin.run {
                            hideMapAndShowNoLocation()
                        }
                    } ?: kotlin.run {
                        hideMapAndShowNoLocation()
                    }
                }
            }
        }
    }
}
