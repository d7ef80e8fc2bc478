/*
 * Shows the screen an elder user sees after a help request, with its text and buttons chosen by
 * which parties the event says were notified. The event comes from saved state or the launching
 * intent and is saved again in onSaveInstanceState, so local changes survive recreation. While
 * resumed, the screen listens for a local location broadcast; each broadcast, plus one attempt in
 * onCreate, copies a stored location under a second old into the event and sends it to the server.
 * Dismissing, pressing back and a successful cancel all clear the task and open the elder home
 * screen.
 */
package com.ixsato.lite.ui.help

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ixsato.lite.R
import com.ixsato.lite.data.DataManager
import com.ixsato.lite.data.model.Event
import com.ixsato.lite.databinding.ActivityHelpCallRequestedBinding
import com.ixsato.lite.server.LogItem
import com.ixsato.lite.server.ServerManager
import com.ixsato.lite.service.FusedLocationService
import com.ixsato.lite.ui.ElderHomeActivity
import com.ixsato.lite.ui.IxsaToBaseActivity
import com.ixsato.lite.util.Analytics
import com.ixsato.lite.util.AnalyticsEventType
import com.ixsato.lite.util.LoadingDialogUtil
import com.ixsato.lite.util.PermissionUtil
import com.ixsato.lite.util.Preference
import com.ixsato.lite.util.PreferenceUtil
import com.ixsato.lite.util.gone
import java.util.Date
import java.util.concurrent.TimeUnit

class HelpCallRequestedActivity : IxsaToBaseActivity() {
    private lateinit var binding: ActivityHelpCallRequestedBinding

    private lateinit var event: Event

    companion object {
        fun createIntent(context: Context, event: Event): Intent {
            val intent = Intent(context, HelpCallRequestedActivity::class.java)
            // CLEAR_TOP removes any activities above an existing instance of this screen in the
            // task instead of stacking another copy on top.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.putExtra("event", event)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHelpCallRequestedBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        // Saved state wins over the intent, so a cancelledAt time or location copied into the
        // event before recreation is kept; the !! throws if neither source holds an event.
        event = savedInstanceState?.getParcelable("event") ?: intent.getParcelableExtra("event")!!

        // Only the care-group-only case offers a real cancel; the monitoring-only case hides the
        // call button, and both other cases make the same button simply dismiss.
        if (event.isOnlyCareGroupNotified) {
            binding.subtitleTextView.text = getString(R.string.care_group_notified)
            binding.cancelButton.text = getString(R.string.cancel)
            binding.cancelButton.setOnClickListener {
                Analytics.action(this, "Elder user tapped cancel button")
                cancelHelpRequest()
            }
        } else if (event.isOnlyMonitoringNotified) {
            binding.subtitleTextView.text = getString(R.string.monitor_notified)
            binding.callPrimaryButton.gone()
            binding.cancelButton.text = getString(R.string.dismiss)
            binding.cancelButton.setOnClickListener {
                Analytics.action(this, "Elder user tapped dismiss button")
                dismiss()
            }
        } else {
            binding.subtitleTextView.text = getString(R.string.monitor_and_care_group_notified)
            binding.cancelButton.text = getString(R.string.dismiss)
            binding.cancelButton.setOnClickListener {
                Analytics.action(this, "Elder user tapped dismiss button")
                dismiss()
            }
        }

        binding.callPrimaryButton.setOnClickListener {
            Analytics.action(this, "Elder user tapped call primary caregiver button")
            callPrimaryCaregiver()
        }

        updateEventLocationData()
    }

    override fun onResume() {
        super.onResume()
        // Registered in onResume and unregistered in onPause, so broadcasts sent while the screen
        // is paused are not received.
        LocalBroadcastManager.getInstance(this).registerReceiver(locationDeterminedBroadcastReceiver, IntentFilter("com.ixsato.lite.broadcast.location_determined"))
    }

    override fun onPause() {
        super.onPause()
        // Leaving the foreground also stops FusedLocationService, so location updates stop along
        // with the receiver.
        stopService(FusedLocationService.createIntent(this))
        LocalBroadcastManager.getInstance(this).unregisterReceiver(locationDeterminedBroadcastReceiver)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable("event", event)
        super.onSaveInstanceState(outState)
    }

    /**
     * Back behaves like dismiss in every case, including the care-group-only case, so it never
     * cancels the request.
     */
    override fun onBackPressed() {
        dismiss()
    }

    private fun dismiss() {
        // finishAffinity closes this activity and those below it in the task; the home screen is
        // then started as a fresh entry.
        finishAffinity()
        startActivity(ElderHomeActivity.createIntent(this))
    }

    private fun callPrimaryCaregiver() {
        // The second argument of the care-group callback is ignored here.
        DataManager.getActiveCareGroup(this) { careGroup, _ ->
            val number = careGroup.primaryCaregiver?.phone

            // Call directly only for all-digit numbers; anything else goes to the dialer
            if (number != null && number.matches("^\\d+\$".toRegex())) {
                val rationaleTitle = getString(R.string.call_permission_rationale_title)
                val rationaleDescription = getString(R.string.call_permission_rationale_description)

                // Direct calling needs CALL_PHONE; if the user refuses, no call or dialer is
                // opened and only an analytics entry is written.
                PermissionUtil.requestPermission(this, Manifest.permission.CALL_PHONE, rationaleTitle, rationaleDescription) { permitted ->
                    if (permitted) {
                        startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:$number")))
                    } else {
                        Analytics.info(this, "Elder user attempted to call primary caregiver but refused to grant permission")
                    }
                }
            } else {
                // Numbers with other characters, such as "+" or spaces, and missing numbers open
                // the dialer, which needs no permission; orEmpty turns a null number into an empty
                // string.
                startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${number.orEmpty()}")))
            }
        }
    }

    private fun cancelHelpRequest() {
        // The cancel time is set on the event before the request so the server receives it.
        event.cancelledAt = Date()
        val loadingDialog = LoadingDialogUtil.show(this, getString(R.string.cancelling_help_request))

        ServerManager.updateEvent(this, event) { response ->
            LoadingDialogUtil.dismiss(this, loadingDialog)
            // On failure the error dialog's OK still dismisses the screen; on success the screen
            // closes only when the response carries a value, otherwise it stays open with the
            // loading dialog gone.
            if (!response.isSuccessful) {
                AlertDialog.Builder(this)
                    .setTitle(R.string.error)
                    .setMessage(R.string.generic_network_error_message)
                    .setPositiveButton(R.string.ok) { _, _ -> dismiss() }
                    .show()
            } else {
                if (response.value != null) {
                    dismiss()
                }
            }
        }
    }

    private val locationDeterminedBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            updateEventLocationData()
        }
    }

    private fun updateEventLocationData() {
        // A missing timestamp counts as 0, which makes the age enormous, so nothing is updated.
        val lastLocationTimestamp = PreferenceUtil.getLong(this, Preference.LAST_LOCATION_TIMESTAMP) ?: 0
        val latitude = PreferenceUtil.getDouble(this, Preference.LAST_LOCATION_LATITUDE)
        val longitude = PreferenceUtil.getDouble(this, Preference.LAST_LOCATION_LONGITUDE)

        // Only use the stored location if it was determined within the last second
        val ageInMillis = System.currentTimeMillis() - lastLocationTimestamp
        // For example, a location stored 800 ms ago is used, while one stored 1500 ms ago is
        // skipped until the next broadcast.
        if (ageInMillis <= TimeUnit.SECONDS.toMillis(1) && latitude != null && longitude != null) {
            event.latitude = PreferenceUtil.getDouble(this, Preference.LAST_LOCATION_LATITUDE)
            event.longitude = PreferenceUtil.getDouble(this, Preference.LAST_LOCATION_LONGITUDE)

            // Street number and street are joined with one space: "12" and "Main St" give "12 Main
            // St", street alone gives "Main St", and neither gives an empty line.
            val fullAddress = StringBuilder()
            val streetNumber = PreferenceUtil.getString(this, Preference.LAST_LOCATION_STREET_NUMBER)
            if (streetNumber != null) {
                fullAddress.append(streetNumber)
            }
            val street = PreferenceUtil.getString(this, Preference.LAST_LOCATION_STREET)
            if (street != null) {
                if (fullAddress.isNotEmpty()) {
                    fullAddress.append(" ")
                }
                fullAddress.append(street)
            }
            event.addressLine1 = fullAddress.toString()
            event.addressCity = PreferenceUtil.getString(this, Preference.LAST_LOCATION_CITY)
            event.addressState = PreferenceUtil.getString(this, Preference.LAST_LOCATION_STATE)
            event.addressZip = PreferenceUtil.getString(this, Preference.LAST_LOCATION_ZIP)

            Analytics.record(this, AnalyticsEventType.HELP_REQUEST, "Updated location data", LogItem("eventId: ${event.id}"))
            Log.i("HelpRequest", "Updating event with location data - isOnlyCareGroupNotified? ${event.isOnlyCareGroupNotified}")
            // No callback is given, so the outcome of this update is not handled; the array names
            // the time, coordinate and address fields sent with the event.
            ServerManager.updateEvent(this, event, arrayOf("occurred_at", "location_latitude", "location_longitude", "address_line1", "address_line2", "address_city", "address_state", "address_zip"))
        }
    }
}
