/*
 * Confirms a help request with the server, then waits until the server acknowledges it or a fresh
 * device location has been attached, and moves on to the requested screen. onCreate stamps the
 * event's confirmation time and sends it through updateEvent, and location broadcasts feed
 * updateLocationData, which sends the event again with address details. Both paths and the
 * acknowledgement broadcast end in checkEventCompletion. A 15-second countdown moves on if neither
 * condition is met in time. Progress flags and the event are saved across recreation, so a
 * restored screen does not send the confirmation again.
 */
package com.ixsato.lite.ui.help

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ixsato.lite.R
import com.ixsato.lite.data.DataManager
import com.ixsato.lite.data.model.Event
import com.ixsato.lite.databinding.ActivityHelpCallConfirmationBinding
import com.ixsato.lite.server.LogItem
import com.ixsato.lite.server.ServerManager
import com.ixsato.lite.server.ServerResponse
import com.ixsato.lite.ui.IxsaToBaseActivity
import com.ixsato.lite.ui.RootActivity
import com.ixsato.lite.util.Analytics
import com.ixsato.lite.util.AnalyticsEventType
import com.ixsato.lite.util.Preference
import com.ixsato.lite.util.PreferenceUtil
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Displays confirmation that help has been requested
 */
class HelpCallConfirmationActivity : IxsaToBaseActivity() {

    private lateinit var binding: ActivityHelpCallConfirmationBinding
    /**
     * Replaced by the server's copy after each successful update, so later updates build on what
     * the server returned.
     */
    private lateinit var event: Event

    /**
     * Set only after the server accepts the confirmation update; together with locationDetermined
     * it can finish the screen.
     */
    private var eventConfirmationSubmitted = false
    /**
     * Set by the confirmation broadcast; this alone is enough to finish the screen.
     */
    private var eventConfirmationResponseReceived = false
    private var locationDetermined = false
    private var eventCompleted = false
    /**
     * The notification-scope flags are captured from the incoming event and written back onto each
     * server reply, so the scope the screen started with is kept on every later update.
     */
    private var isOnlyCareGroup: Boolean = false
    private var isOnlyMonitor: Boolean = false

    /**
     * Runs for CONFIRMATION_RESPONSE_WAIT_SECONDS, which is 15 s or 15000 ms, ticking every 1000
     * ms; only the finish matters.
     */
    private val countDownTimer = object : CountDownTimer(TimeUnit.SECONDS.toMillis(CONFIRMATION_RESPONSE_WAIT_SECONDS), TimeUnit.SECONDS.toMillis(1)) {
        override fun onTick(millisUntilFinished: Long) {
            // Don't do anything
        }

        // Moves on after the wait even if neither the acknowledgement nor a location has arrived.
        override fun onFinish() {
            eventCompleted = true
            startActivity(HelpCallRequestedActivity.createIntent(this@HelpCallConfirmationActivity, event))
            finish()
        }
    }

    private val helpRequestConfirmationBroadcastReceiver = object : BroadcastReceiver() {
        // Any broadcast matching the confirmation filter counts; its contents are not read.
        override fun onReceive(context: Context, intent: Intent) {
            eventConfirmationResponseReceived = true
            checkEventCompletion()
        }
    }

    private val locationDeterminedBroadcastReceiver = object : BroadcastReceiver() {
        // Each location broadcast triggers a freshness check and, if it passes, another server
        // update.
        override fun onReceive(context: Context, intent: Intent) {
            updateLocationData()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHelpCallConfirmationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        countDownTimer.start()

        // Prefers the saved copy, which carries the confirmation time and server changes, over the
        // original intent extra; with neither present the screen cannot work and throws.
        event = savedInstanceState?.getParcelable("event") ?: intent.getParcelableExtra("event") ?: throw IllegalArgumentException("Event cannot be null")

        eventConfirmationSubmitted = savedInstanceState?.getBoolean(KEY_EVENT_CONFIRMATION_SUBMITTED) ?: false
        eventConfirmationResponseReceived = savedInstanceState?.getBoolean(KEY_EVENT_CONFIRMATION_RESPONSE_RECEIVED) ?: false
        locationDetermined = savedInstanceState?.getBoolean(KEY_LOCATION_DETERMINED) ?: false
        eventCompleted = savedInstanceState?.getBoolean(KEY_EVENT_COMPLETED) ?: false

        binding.progressBar.indeterminateDrawable.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(getColor(R.color.red), BlendModeCompat.MODULATE)

        isOnlyCareGroup = event.isOnlyCareGroupNotified
        isOnlyMonitor = event.isOnlyMonitoringNotified

        if (event.isOnlyCareGroupNotified) {
            binding.titleTextView.text = getString(R.string.contacting_care_group)
        } else if (event.isOnlyMonitoringNotified) {
            binding.titleTextView.text = getString(R.string.contacting_monitor)
        } else {
            binding.titleTextView.text = getString(R.string.contacting_care_group_and_monitor)
        }

        // On a restored instance where the server already accepted the confirmation, this step is
        // skipped so the confirmation is not sent twice.
        if (!eventConfirmationSubmitted) {
            event.confirmedAt = Date()

            updateEvent { updatedEvent ->
                event = updatedEvent
                eventConfirmationSubmitted = true
                event.isOnlyCareGroupNotified = isOnlyCareGroup
                event.isOnlyMonitoringNotified = isOnlyMonitor
                checkEventCompletion()
                updateLocationData()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Receivers are active only between onResume and onPause, so broadcasts are handled only
        // while this screen is in the foreground.
        LocalBroadcastManager.getInstance(this).registerReceiver(helpRequestConfirmationBroadcastReceiver, IntentFilter("com.ixsato.lite.broadcast.help_request_confirmed"))
        LocalBroadcastManager.getInstance(this).registerReceiver(locationDeterminedBroadcastReceiver, IntentFilter("com.ixsato.lite.broadcast.location_determined"))
    }

    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(helpRequestConfirmationBroadcastReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(locationDeterminedBroadcastReceiver)
    }

    override fun onDestroy() {
        countDownTimer.cancel()
        super.onDestroy()
    }

    /**
     * Reads the last stored location from preferences and uses it only if it was saved within the
     * last second. For example, a reading saved 1500 ms ago exceeds the 1000 ms limit and is
     * rejected. A missing timestamp counts as 0, so it is always rejected.
     */
    private fun updateLocationData() {
        // Check to see if the updated location data is within the past second
        val timestamp = PreferenceUtil.getLong(this, Preference.LAST_LOCATION_TIMESTAMP) ?: 0L
        val latitude = PreferenceUtil.getDouble(this, Preference.LAST_LOCATION_LATITUDE)
        val longitude = PreferenceUtil.getDouble(this, Preference.LAST_LOCATION_LONGITUDE)
        if (System.currentTimeMillis() - timestamp > TimeUnit.SECONDS.toMillis(1)) {
            locationDetermined = false
            return
        }

        // A fresh timestamp is not enough; both coordinates must also be stored.
        if (latitude == null || longitude == null) {
            locationDetermined = false
            return
        }

        event.latitude = PreferenceUtil.getDouble(this, Preference.LAST_LOCATION_LATITUDE)
        event.longitude = PreferenceUtil.getDouble(this, Preference.LAST_LOCATION_LONGITUDE)

        // Builds the street line from the parts that are present. For example, number 12 with
        // street Main St gives "12 Main St", street alone gives "Main St", and neither gives an
        // empty string.
        val addressLine1Builder = StringBuilder()
        PreferenceUtil.getString(this, Preference.LAST_LOCATION_STREET_NUMBER)?.let { streetNumber ->
            addressLine1Builder.append(streetNumber)
        }
        PreferenceUtil.getString(this, Preference.LAST_LOCATION_STREET)?.let { street ->
            if (addressLine1Builder.isNotEmpty()) {
                addressLine1Builder.append(" ")
            }
            addressLine1Builder.append(street)
        }
        event.addressLine1 = addressLine1Builder.toString()
        event.addressCity = PreferenceUtil.getString(this, Preference.LAST_LOCATION_CITY)
        event.addressState = PreferenceUtil.getString(this, Preference.LAST_LOCATION_STATE)
        event.addressZip = PreferenceUtil.getString(this, Preference.LAST_LOCATION_ZIP)
        Analytics.record(this, AnalyticsEventType.HELP_REQUEST, "Updated location data", LogItem("eventId: ${event.id}"))
        // locationDetermined becomes true only once the server accepts the event with the
        // location, not when the location is read.
        updateEvent { updatedEvent ->
            locationDetermined = true
            event = updatedEvent
            event.isOnlyCareGroupNotified = isOnlyCareGroup
            event.isOnlyMonitoringNotified = isOnlyMonitor
            checkEventCompletion()
        }
    }

    /**
     * Sends the current event to the server. On a 401 the re-login dialog takes over. On any other
     * failure, an error dialog closes the screen when the user taps OK. The completion runs only
     * for a successful response that carries an event body; a successful empty response does
     * nothing further.
     */
    private fun updateEvent(completion: ((event: Event) -> Unit)? = null) {
        Log.i("HelpRequest", "Updating event - isOnlyCareGroupNotified? ${event.isOnlyCareGroupNotified}")
        ServerManager.updateEvent(this, event) { response ->
            if (!response.isSuccessful) {
                if (isAuthTokenInvalid(response)) return@updateEvent
                AlertDialog.Builder(this)
                    .setTitle(R.string.error)
                    .setMessage(R.string.generic_network_error_message)
                    .setPositiveButton(R.string.ok) { _, _ -> finish() }.show()
                return@updateEvent
            }

            response.value?.let { updatedEvent ->
                Log.i("HelpRequest", "Updated event - isOnlyCareGroupNotified? ${updatedEvent.isOnlyCareGroupNotified}")
                completion?.invoke(updatedEvent)
            }
        }
    }

    private fun checkEventCompletion() {
        // Finishes either when the server's acknowledgement arrives, or when the confirmation was
        // accepted and a location was also accepted. For example, submitted true and location
        // false does not finish. The eventCompleted guard keeps the requested screen from starting
        // twice.
        if (!eventCompleted && (eventConfirmationResponseReceived || (eventConfirmationSubmitted && locationDetermined))) {
            // Cancelling stops the timer's onFinish from launching the requested screen a second
            // time.
            countDownTimer.cancel()
            eventCompleted = true
            startActivity(HelpCallRequestedActivity.createIntent(this, event))
            finish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(KEY_EVENT_CONFIRMATION_SUBMITTED, eventConfirmationSubmitted)
        outState.putBoolean(KEY_EVENT_CONFIRMATION_RESPONSE_RECEIVED, eventConfirmationResponseReceived)
        outState.putBoolean(KEY_LOCATION_DETERMINED, locationDetermined)
        outState.putBoolean(KEY_EVENT_COMPLETED, eventCompleted)
        // Saved under the same key as the intent extra so onCreate's lookup finds it first.
        outState.putParcelable("event", event)
        super.onSaveInstanceState(outState)
    }

    private fun isAuthTokenInvalid(response: ServerResponse<*>): Boolean {
        // Only HTTP 401 is treated as an invalid session; any other failure returns false so the
        // caller shows its generic error.
        if (response.code != 401) {
            return false
        }

        Analytics.info(this, "User has logged in on another device and must re-login")

        // Confirming logs out on the server side, then clears preferences and local data, and only
        // after the data reset finishes does it restart at the root screen.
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
            }.show()

        return true
    }

    companion object {

        /**
         * How long to wait for an acknowledgement or a location before moving on anyway.
         */
        private const val CONFIRMATION_RESPONSE_WAIT_SECONDS = 15L

        private const val KEY_EVENT_CONFIRMATION_SUBMITTED = "event_confirmation_submitted"
        private const val KEY_EVENT_CONFIRMATION_RESPONSE_RECEIVED = "event_confirmation_response_received"
        private const val KEY_EVENT_COMPLETED = "event_completed"
        private const val KEY_LOCATION_DETERMINED = "location_determined"

        /**
         * The event is required; onCreate throws if neither the extra nor saved state supplies it.
         */
        fun createIntent(context: Context, event: Event): Intent {
            val intent = Intent(context, HelpCallConfirmationActivity::class.java)
            intent.putExtra("event", event)
            return intent
        }
    }
}
