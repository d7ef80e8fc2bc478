/*
 * Runs the countdown screen shown after a help request is raised. It builds an Event, sends it to
 * the server at once, and gives the user a fixed number of seconds to choose whom to contact or to
 * cancel. The start time is kept as a preference timestamp so that a recreated screen resumes the
 * same countdown. The Event itself is carried across recreation in the saved instance state.
 * Location comes from a fresh high-accuracy fix with geocoding or from stored last-known values,
 * and it is refreshed whenever a location-determined local broadcast arrives while the screen is
 * resumed. Choosing a contact, or letting the timer run out, hands the Event to the confirmation
 * screen. Cancelling sends an update to the server once the Event has a server id, waiting on the
 * view model's LiveData if the create call has not yet returned.
 */
package com.ixsato.lite.ui.help

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ixsato.lite.R
import com.ixsato.lite.data.DataManager
import com.ixsato.lite.data.model.ContactTypes
import com.ixsato.lite.data.model.Event
import com.ixsato.lite.data.model.EventType
import com.ixsato.lite.databinding.ActivityHelpCallActivatedBinding
import com.ixsato.lite.enums.DeviceTypes
import com.ixsato.lite.server.LogItem
import com.ixsato.lite.server.ServerManager
import com.ixsato.lite.server.ServerResponse
import com.ixsato.lite.service.FusedLocationService
import com.ixsato.lite.ui.IxsaToBaseActivity
import com.ixsato.lite.ui.HelpCallActivatedViewModel
import com.ixsato.lite.ui.RootActivity
import com.ixsato.lite.util.Analytics
import com.ixsato.lite.util.AnalyticsEventType
import com.ixsato.lite.util.LoadingDialogUtil
import com.ixsato.lite.util.PermissionUtil
import com.ixsato.lite.util.Preference
import com.ixsato.lite.util.PreferenceUtil
import com.ixsato.lite.util.invisible
import com.ixsato.lite.util.visible
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import java.util.Date
import java.util.concurrent.TimeUnit

class HelpCallActivatedActivity : IxsaToBaseActivity() {

    private lateinit var binding: ActivityHelpCallActivatedBinding
    private lateinit var viewModel: HelpCallActivatedViewModel

    /**
     * Created near the end of onCreate. It is cancelled by launchConfirmation, by cancelHelpCall,
     * by onDestroy and, in createEvent, when the server answers 401.
     */
    private lateinit var countDownTimer: CountDownTimer
    /**
     * Whole seconds left, truncated. It is seeded from the stored start timestamp in onCreate and
     * rewritten on every tick.
     */
    private var countDownSecondsRemaining = COUNTDOWN_SECONDS
    private var launchConfirmationOnceLocationDetermined = false

    /**
     * Name of an EventType, read from the intent extra. onCreate turns it back into the enum with
     * valueOf, which throws for a name that is not in the enum.
     */
    private var eventType = EventType.HELP_REQUEST.name

    /**
     * The Event being reported. createEvent replaces it with the server's copy on success, so
     * later reads of id see the server-assigned value.
     */
    private lateinit var event: Event
    private lateinit var deviceType: DeviceTypes

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityHelpCallActivatedBinding.inflate(layoutInflater)
        setContentView(binding.root)

        viewModel = ViewModelProvider(this)[HelpCallActivatedViewModel::class.java]

        supportActionBar?.hide()

        shouldEnableShakeToLock = true

        // On a first launch there is no saved state, so this is false.
        launchConfirmationOnceLocationDetermined =
            savedInstanceState?.getBoolean(KEY_LAUNCH_CONFIRMATION_ONCE_LOCATION_DETERMINED)
                ?: false

        // A missing extra defaults to PHONE. valueOf throws IllegalArgumentException if the extra
        // holds a name that DeviceTypes does not have.
        deviceType = DeviceTypes.valueOf(intent.getStringExtra(EXTRA_DEVICE_TYPE) ?: DeviceTypes.PHONE.name)

        eventType = (intent.getStringExtra(EXTRA_KEY_EVENT_TYPE) ?: EventType.HELP_REQUEST.name)

        // These two flags pick the layout. With monitoring active, the subscriber layout with
        // separate care group and monitor buttons is shown. Otherwise a single help image is
        // shown.
        viewModel.isMonitoringActive = intent.getBooleanExtra(EXTRA_KEY_IS_MONITORING, false)
        viewModel.hasPairedCareGivers =
            intent.getBooleanExtra(EXTRA_KEY_HAS_PAIRED_CARE_GIVERS, false)
        binding.subscriberLayout.visibility =
            if (viewModel.isMonitoringActive) View.VISIBLE else View.GONE
        binding.nonsubscriberLayout.visibility =
            if (!viewModel.isMonitoringActive) View.VISIBLE else View.GONE
        if (viewModel.isMonitoringActive) {
            binding.questionTextView.setText(R.string.contact_whom)
        }

        // Without paired care givers the care group button is made invisible and the monitor
        // button is relabelled, so the only choice left is the monitor.
        if (viewModel.hasPairedCareGivers) {
            binding.subscriberCareGroupHelpButton.visible()
        } else {
            binding.subscriberCareGroupHelpButton.invisible()
            binding.subscriberMonitorHelpButton.setText(R.string.monitor)
        }

        // If this screen is recreated and the request hasn't yet timed out,
        // base the countdown progress from when the request was started.
        // Otherwise begin the timer all over again with a fresh timestamp.
        // Using a timestamp here instead of a ticking counter allows this screen
        // to be recreated at any time without resetting the countdown.
        val requestStartedTimestamp =
            PreferenceUtil.getLong(this, Preference.HELP_REQUEST_STARTED_TIMESTAMP)
        // Worked example: a start of T gives an expiry of T+30000 ms. If now is T+12500, then
        // 17500 ms remain, which truncates to 17 seconds. When nothing is stored, the null check
        // sends control to the else branch whatever this sum is.
        val requestExpiredTimestamp =
            (requestStartedTimestamp ?: 0L) + TimeUnit.SECONDS.toMillis(COUNTDOWN_SECONDS)
        if (requestStartedTimestamp != null && requestExpiredTimestamp > System.currentTimeMillis()) {
            countDownSecondsRemaining = TimeUnit.MILLISECONDS
                .toSeconds(requestExpiredTimestamp - System.currentTimeMillis())
        } else {
            countDownSecondsRemaining = COUNTDOWN_SECONDS
            // launchConfirmation and cancelHelpCall clear this key with null, so the next help
            // request after either one starts a full countdown.
            PreferenceUtil.putLong(
                this,
                Preference.HELP_REQUEST_STARTED_TIMESTAMP,
                System.currentTimeMillis()
            )
        }

        // Prepare an event.
        event = if (savedInstanceState != null) {
            // A restored Event keeps any id the server already gave it. With no saved state, or no
            // parcel under the key, a new Event is built.
            savedInstanceState.getParcelable<Event>(EXTRA_EVENT)
        } else {
            null
        } ?: Event().apply {
            // reportedAt and occurredAt refer to the same Date instance.
            reportedAt = Date()
            occurredAt = this.reportedAt
            type = EventType.valueOf(eventType)
            isOnlyCareGroupNotified = true
        }.apply {
            when(deviceType) {
                DeviceTypes.HSC -> isSentFromHsc = true
                DeviceTypes.PHONE -> isSentFromPhone = true
                DeviceTypes.TRELAWEAR -> isSentFromTrelawear = true
                else -> isSentFromPhone = true
            }
        }

        // The non-subscriber layout has only one action, so it always means the care group.
        binding.nonsubscriberHelpImageView.setOnClickListener() {
            Analytics.action(this, "Elder non-subscriber user tapped help button")
            launchConfirmation(ContactTypes.CARE_GROUP)
        }

        binding.subscriberCareGroupHelpButton.setOnClickListener() {
            Analytics.action(this, "Elder subscriber user tapped care group help button")
            event.isOnlyCareGroupNotified = true
            launchConfirmation(ContactTypes.CARE_GROUP)
        }

        // With paired care givers both the care group and the monitor are contacted. Without them
        // only the monitor is.
        binding.subscriberMonitorHelpButton.setOnClickListener() {
            Analytics.action(this, "Elder subscriber user tapped monitor help button")
            event.isOnlyCareGroupNotified = false  // This is okay if they don't have paired care givers
            if (viewModel.hasPairedCareGivers) {
                launchConfirmation(ContactTypes.CARE_GROUP_AND_MONITOR)
            } else {
                launchConfirmation(ContactTypes.MONITOR)
            }
        }

        binding.cancelNonSubcribersButton.setOnClickListener() {
            Analytics.action(this, "Elder user tapped cancel button")
            cancelHelpCall()
        }

        binding.cancelSubcribersButton.setOnClickListener() {
            Analytics.action(this, "Elder user tapped cancel button")
            cancelHelpCall()
        }

        // Counts down from the remaining seconds computed above, ticking once a second, so a
        // resumed request shows only the time that is left.
        countDownTimer = object: CountDownTimer(
            TimeUnit.SECONDS.toMillis(countDownSecondsRemaining),
            TimeUnit.SECONDS.toMillis(1L)
        ) {
            override fun onTick(millisUntilFinished: Long) {
                // millisUntilFinished truncates down, so the display adds 1. For example, 29400 ms
                // gives 29, which shows as 30 seconds. The same value also picks the plural form.
                countDownSecondsRemaining =
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
                binding.countDownTextView.text = resources.getQuantityString(
                    R.plurals.n_seconds,
                    countDownSecondsRemaining.toInt() + 1,
                    countDownSecondsRemaining + 1
                )
            }

            // Runs only if no button, back press or cancellation stopped the timer first. It picks
            // the contact type from the two view model flags. launchConfirmation then sets the
            // notification flags again for that same type.
            override fun onFinish() {
                Analytics.action(
                    this@HelpCallActivatedActivity,
                    "Countdown timer counted down completely"
                )

                // By the time the countdown completes, a user should have a
                // confirmationType determined and not based solely on default values.
                // But provide a fallback just in case.
                if (viewModel.isMonitoringActive && viewModel.hasPairedCareGivers) {
                    event.isOnlyMonitoringNotified = false
                    event.isOnlyCareGroupNotified = false
                } else if (viewModel.isMonitoringActive) {
                    event.isOnlyMonitoringNotified = true
                    event.isOnlyCareGroupNotified = false
                } else {
                    event.isOnlyMonitoringNotified = false
                    event.isOnlyCareGroupNotified = true
                }

                // Example: monitoring is active but there are no paired care givers, so this
                // resolves to MONITOR.
                if (viewModel.hasPairedCareGivers && viewModel.isMonitoringActive) {
                    launchConfirmation(ContactTypes.CARE_GROUP_AND_MONITOR)
                } else if (viewModel.isMonitoringActive) {
                    launchConfirmation(ContactTypes.MONITOR)
                } else {
                    launchConfirmation(ContactTypes.CARE_GROUP)
                }
            }
        }
        countDownTimer.start()

        // The first location attempt uses whatever permissions are already granted.
        // determineLocation may then prompt for fine location and start the location service. The
        // broadcast receiver reruns the update when a location-determined broadcast arrives.
        updateLocationData()
        determineLocation()

        // Sent at once so the server can assign an id while the countdown runs. cancelHelpCall
        // waits for that id when it is not yet positive. A recreated screen whose event already
        // has that id does not send it again.
        if (event.id <= 0) createEvent()

        // Same mapping as in onFinish and launchConfirmation: both flags false means the care
        // group and the monitor are both notified.
        if (viewModel.isMonitoringActive && viewModel.hasPairedCareGivers) {
            event.isOnlyMonitoringNotified = false
            event.isOnlyCareGroupNotified = false
        } else if (viewModel.isMonitoringActive) {
            event.isOnlyMonitoringNotified = true
            event.isOnlyCareGroupNotified = false
        } else {
            event.isOnlyMonitoringNotified = false
            event.isOnlyCareGroupNotified = true
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer so that onTick and onFinish cannot touch views or launch the
        // confirmation screen after this screen is gone.
        countDownTimer.cancel()
    }

    override fun onResume() {
        super.onResume()
        // The receiver is registered only between onResume and onPause. Broadcasts sent while the
        // screen is paused do not reach it.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(
                locationDeterminedBroadcastReceiver,
                IntentFilter(LOCATION_DETERMINED_BROADCAST)
            )
    }

    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(locationDeterminedBroadcastReceiver)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(
            KEY_LAUNCH_CONFIRMATION_ONCE_LOCATION_DETERMINED,
            launchConfirmationOnceLocationDetermined
        )
        // Saving the Event keeps its server id and location. A recreated screen then skips
        // createEvent because the id is already positive.
        outState.putParcelable(EXTRA_EVENT, event)
        super.onSaveInstanceState(outState)
    }

    /**
     * Back cancels the help request rather than just leaving the screen.
     */
    override fun onBackPressed() {
        cancelHelpCall()
    }

    private fun determineLocation() {
        val permissionTitle = getString(R.string.grant_location_access)
        val permissionExplanation = getString(R.string.grant_location_access_explanation)
        // Built in advance but shown only on refusal or on a SecurityException. Its OK button only
        // dismisses it.
        val alert = AlertDialog.Builder(this)
            .setTitle(R.string.error)
            .setMessage(R.string.location_permission_error)
            .setPositiveButton(R.string.ok) { _, _ -> }

        PermissionUtil.requestPermission(
            this,
            Manifest.permission.ACCESS_FINE_LOCATION,
            permissionTitle,
            permissionExplanation
        ) { granted ->
            if (granted) {
                try {
                    // Starting the service can throw SecurityException. That is caught and
                    // reported with the same dialog as a refused permission.
                    startService(FusedLocationService.createIntent(this))
                } catch (s: SecurityException) {
                    alert.show()
                }
            } else {
                Analytics.error(this, "User failed to grant location permission")
                alert.show()
            }
        }
    }

    /**
     * Posts the current Event to the server and adopts the returned copy. On a 401 it stops the
     * countdown and returns without posting to the LiveData, so a cancellation that is waiting for
     * it does not go on.
     */
    private fun createEvent() {
        Log.i(HELP_REQUEST, "Creating event - isOnlyCareGroupNotified? ${event.isOnlyCareGroupNotified}")
        ServerManager.createEvent(this, event) { createEventResponse ->
            if (isAuthTokenInvalid(createEventResponse)) {
                countDownTimer.cancel()
                return@createEvent
            }

            // Null when the response carries no event. In that case neither the merge below nor
            // the assignment applies.
            val updatedEvent: Event? = createEventResponse.value
            Log.i(HELP_REQUEST, "Created event - isOnlyCareGroupNotified? ${updatedEvent?.isOnlyCareGroupNotified}")

            // If the event was updated with location data retrieved locally but the
            // server has not yet saved it, the location data will be missing from fields we care about.
            // If that's the case, migrate the values that were retrieved locally
            // over to the server's response.
            if ((event.latitude != null && updatedEvent?.latitude == null) ||
                (event.longitude != null && updatedEvent?.longitude == null)) {
                // Worked example: the local event has latitude 40.1 and the server copy has none.
                // All seven location fields are then copied from the local event, overwriting
                // whatever address the server returned.
                updatedEvent?.apply {
                    latitude = event.latitude
                    longitude = event.longitude
                    addressLine1 = event.addressLine1
                    addressLine2 = event.addressLine2
                    addressCity = event.addressCity
                    addressState = event.addressState
                    addressZip = event.addressZip
                }
            }

            // On failure the local Event is kept, so its id stays whatever it was before the call.
            if (createEventResponse.isSuccessful && updatedEvent != null) {
                event = updatedEvent
            }

            // Update the viewModel's livedata associated with this object
            // so that observers can associate the eventId. It is posted after a failure too, so
            // a cancellation waiting for it still goes ahead.
            viewModel.eventUpdatedLiveData.postValue(event)
        }
    }

    /**
     * Fills the event's address and coordinates. It uses a fresh high-accuracy fix geocoded to one
     * address when all location permissions are granted, and falls back to stored last-known
     * values otherwise. The fix arrives asynchronously, possibly after createEvent has sent the
     * event, which is why createEvent merges local coordinates into the server's response.
     */
    private fun updateLocationData() {

        // If we aren't able to find an address using the fine location,
        // fall back to the last location.
        val useLastLocationIfNeeded = {
            updateEventLocationWithLastKnown(event)
            Log.i(TAG, "updated event using the last saved location")
        }

        // Last resort. If we're not permitted to access the fine location,
        // retrieve the last saved location and use the values about it.
        if (!isAllLocationPermissionsGranted()) {
            // Without full permissions no fix is requested at all; only the stored values are
            // used.
            useLastLocationIfNeeded.invoke()
        } else {
            val fusedLocationClient =
                LocationServices.getFusedLocationProviderClient(applicationContext)
            // The cancellation token is null, so this request cannot be cancelled from here. Its
            // result is delivered to the success listener below.
            val listener = fusedLocationClient.getCurrentLocation(
                LocationRequest.PRIORITY_HIGH_ACCURACY,
                null
            )
            listener.addOnSuccessListener { location: Location? ->

                if (location == null) {
                    // A null fix returns early and leaves the event's location as it was. The
                    // last-known fallback runs only when geocoding yields no address.
                    Log.d(TAG, "the fine location could not be found")
                    return@addOnSuccessListener
                }

                val lat = location.latitude
                val lng = location.longitude

                val geocoder = Geocoder(applicationContext)
                // Asks for at most one address. Any exception during geocoding is logged and
                // treated as no address, which leads to the fallback.
                val addresses: List<Address>? = try {
                    geocoder.getFromLocation(lat, lng, 1)
                } catch (e: Exception) {
                    Log.d(TAG, "Could not geocode the address ${e.localizedMessage}")
                    null
                }

                val address: Address? = addresses?.firstOrNull()
                if (address != null) {
                    val city: String? = address.locality
                    val state: String? = address.adminArea
                    val zip: String? = address.postalCode
                    // Street number followed by street name, separated by a space.
                    val streetAddressB = "${address.subThoroughfare} " +
                            "${address.thoroughfare}"
                    event.addressLine1 = streetAddressB
                    event.addressCity = city
                    event.addressState = state
                    event.addressZip = zip
                    // Coordinates are written only together with a geocoded address. A fix that
                    // cannot be geocoded leaves the stored last-known coordinates in place
                    // instead.
                    event.latitude = lat
                    event.longitude = lng

                    Log.i(TAG, "updated event using accurate location")
                } else {
                    useLastLocationIfNeeded.invoke()
                }

                // Records the id the event holds at this moment. That id is not yet the server's
                // if createEvent has not returned.
                val eventId = "eventId: ${event.id}"
                Analytics.record(
                    this,
                    AnalyticsEventType.HELP_REQUEST,
                    "Updated location data",
                    LogItem(eventId)
                )

            }
        }
    }

    /**
     * Copies the stored last location into the given event. The street line joins number and
     * street with a space only when both exist: "12" and "Main St" give "12 Main St", while a
     * street alone gives "Main St". The other fields are copied as stored, so they can be null.
     */
    private fun updateEventLocationWithLastKnown(event: Event) {
        // Use the last saved location
        val address = StringBuilder()
        PreferenceUtil.getString(this, Preference.LAST_LOCATION_STREET_NUMBER)
            ?.let {
                address.append(it)
            }
        PreferenceUtil.getString(this, Preference.LAST_LOCATION_STREET)
            ?.let {
                if (address.isNotEmpty()) {
                    address.append(" ")
                }
                address.append(it)
            }
        event.addressLine1 = address.toString()
        event.addressCity = PreferenceUtil.getString(this, Preference.LAST_LOCATION_CITY)
        event.addressState = PreferenceUtil.getString(this, Preference.LAST_LOCATION_STATE)
        event.addressZip = PreferenceUtil.getString(this, Preference.LAST_LOCATION_ZIP)
        event.latitude = PreferenceUtil.getDouble(this, Preference.LAST_LOCATION_LATITUDE)
        event.longitude = PreferenceUtil.getDouble(this, Preference.LAST_LOCATION_LONGITUDE)
    }

    /**
     * True only when fine location is granted and, on Android 10 (API 29) and later, background
     * location is granted too. Without background location there, updateLocationData uses the
     * last-known values even though fine location is granted.
     */
    private fun isAllLocationPermissionsGranted() : Boolean {
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return false
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && checkSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return false
        } else {
            return true
        }
    }

    /**
     * Ends the countdown for a chosen contact type. It stops the timer, clears the stored start
     * time so the next request starts fresh, and stamps confirmedAt. It then sets the notification
     * flags for the type and passes the Event to the confirmation screen before finishing.
     * CARE_GROUP and any other type fall into the care-group-only branch.
     */
    private fun launchConfirmation(confirmationType: ContactTypes) {
        countDownTimer.cancel()
        PreferenceUtil.putLong(this, Preference.HELP_REQUEST_STARTED_TIMESTAMP, null)
        event.confirmedAt = Date()
        Analytics.record(
            this,
            AnalyticsEventType.HELP_REQUEST,
            "Help request confirmed",
            LogItem("eventId: ${event.id}")
        )
        when(confirmationType) {
            ContactTypes.CARE_GROUP_AND_MONITOR -> {
                event.isOnlyMonitoringNotified = false
                event.isOnlyCareGroupNotified = false
            }
            ContactTypes.MONITOR -> {
                event.isOnlyMonitoringNotified = true
                event.isOnlyCareGroupNotified = false
            }
            else -> {
                event.isOnlyMonitoringNotified = false
                event.isOnlyCareGroupNotified = true
            }
        }
        startActivity(HelpCallConfirmationActivity.createIntent(this, this.event))
        finish()
    }

    /**
     * Stops the timer, clears the stored start time and stamps cancelledAt before talking to the
     * server. A loading dialog stays up until sendHelpCancelledEvent gets a response.
     */
    private fun cancelHelpCall() {
        countDownTimer.cancel()
        PreferenceUtil.putLong(this, Preference.HELP_REQUEST_STARTED_TIMESTAMP, null)
        event.cancelledAt = Date()
        Analytics.record(
            this,
            AnalyticsEventType.HELP_REQUEST,
            "Help request cancelled",
            LogItem("eventId: ${event.id}")
        )
        val loadingDialog = LoadingDialogUtil.show(this, getString(R.string.cancelling_call))
        // A positive id means createEvent has already adopted the server's copy, so the update can
        // be sent now.
        if (event.id > 0) {
            sendHelpCancelledEvent(loadingDialog)
        } else {
            // Otherwise the cancellation waits for createEvent to publish the server's event,
            // which then takes the cancellation time too.
            // LiveData also delivers an already posted value to a new observer.
            val cancelledAt = event.cancelledAt
            // The observer is bound to this activity's lifecycle. The cancellation time is copied
            // back because createEvent replaces event with the server's copy, which does not carry
            // the local stamp.
            viewModel.eventUpdatedLiveData.observe(this) {
                event.cancelledAt = cancelledAt
                sendHelpCancelledEvent(loadingDialog)
            }
        }
    }

    /**
     * Sends the cancelled Event as an update. On any non-401 response, successful or not, it
     * dismisses the dialog, opens the cancelled screen and finishes. On a 401 the loading dialog
     * is left for the logout flow.
     */
    private fun sendHelpCancelledEvent(loadingDialog: AlertDialog) {
        ServerManager.updateEvent(this, event) { response ->
            if (isAuthTokenInvalid(response)) {
                return@updateEvent
            }
            LoadingDialogUtil.dismiss(this, loadingDialog)
            startActivity(HelpCallCancelledActivity.createIntent(this))
            finish()
        }
    }

    // A 401 means the session was taken over by another device; the user is
    // logged out and sent back to the root screen.
    private fun isAuthTokenInvalid(response: ServerResponse<*>): Boolean {
        // Only status 401 counts. Any other code, including other failures, returns false and the
        // caller carries on.
        if (response.code != 401) {
            return false
        }
        Analytics.info(this, "User has logged in on another device and must re-login")
        AlertDialog.Builder(this)
            .setTitle(R.string.auth_token_invalid_title)
            .setMessage(R.string.auth_token_invalid_description)
            .setPositiveButton(R.string.ok) { _, _ ->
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

    private val locationDeterminedBroadcastReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            // Reruns the location lookup, so a fix that becomes available later can still update
            // the event.
            override fun onReceive(context: Context, intent: Intent) {
                updateLocationData()
            }
        }

    companion object {
        /**
         * Length of a full countdown. It is used both for new timers and to decide when a stored
         * start timestamp has expired.
         */
        const val COUNTDOWN_SECONDS = 30L

        private const val EXTRA_DEVICE_TYPE = "type"
        private const val EXTRA_KEY_EVENT_TYPE = "key_event_type"
        private const val EXTRA_KEY_IS_MONITORING = "key_is_monitoring"
        private const val EXTRA_KEY_HAS_PAIRED_CARE_GIVERS = "key_has_paired_care_givers"
        private const val EXTRA_EVENT = "event"

        private const val KEY_LAUNCH_CONFIRMATION_ONCE_LOCATION_DETERMINED =
            "launch_confirmation_once_location_determined"

        private const val LOCATION_DETERMINED_BROADCAST =
            "com.ixsato.lite.broadcast.location_determined"

        private const val HELP_REQUEST = "HelpRequest"

        /**
         * Log tag for the location steps; HELP_REQUEST tags the server create steps.
         */
        private val TAG = "HelpCallActivatedActivity"

        /**
         * Builds the launch intent from the values onCreate reads back. No Event is passed here:
         * the event key is used only for saved state. FLAG_ACTIVITY_CLEAR_TOP closes any
         * activities above an existing instance of this screen in the task.
         */
        fun createIntent(
            context: Context,
            deviceTypes: DeviceTypes,
            isMonitoring: Boolean,
            hasPairedCareGivers: Boolean,
            eventType: EventType
        ): Intent =
            Intent(context, HelpCallActivatedActivity::class.java).apply {
                putExtra(EXTRA_DEVICE_TYPE, deviceTypes.name)
                putExtra(EXTRA_KEY_IS_MONITORING, isMonitoring)
                putExtra(EXTRA_KEY_EVENT_TYPE, eventType.name)
                putExtra(EXTRA_KEY_HAS_PAIRED_CARE_GIVERS, hasPairedCareGivers)
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
    }

}
