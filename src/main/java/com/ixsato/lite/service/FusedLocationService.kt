/*
 * Runs a short-lived started service that produces a current position and street address, reusing
 * the stored result when it is recent and complete. On start it loads the stored timestamp,
 * coordinates and address from preferences. If they are still valid it re-broadcasts them at once;
 * otherwise it asks the fused provider for high-accuracy updates plus its last known fix. Fixes
 * are filtered by accuracy and pooled until one agrees with another within 15 m. Then updates
 * stop, the server reverse geocodes the coordinates and keeps the best-scoring address. A
 * successful run ends in broadcastLocation, which persists the result, sends a local broadcast and
 * stops the service.
 */
package com.ixsato.lite.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.IBinder
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ixsato.lite.data.DeviceManager
import com.ixsato.lite.data.model.Address
import com.ixsato.lite.server.ServerManager
import com.ixsato.lite.util.Analytics
import com.ixsato.lite.util.AnalyticsEventType
import com.ixsato.lite.util.AnalyticsParameter
import com.ixsato.lite.util.Preference
import com.ixsato.lite.util.PreferenceUtil
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class FusedLocationService : Service() {

    /*======
     * Instance Variables
     ======*/

    private lateinit var locationClient: FusedLocationProviderClient
    /**
     * Each batch from the fused provider arrives here on the main looper, as requested in
     * determinePosition, and goes straight to processLocations.
     */
    private var locationCallback = object : LocationCallback() {
        override fun onLocationResult(result: LocationResult) {
            super.onLocationResult(result)

            processLocations(result.locations)
        }
    }
    /**
     * Accepted fixes accumulate here across callbacks until a consensus is found; the pool is
     * cleared when a position is accepted.
     */
    private val candidates = mutableSetOf<Location>()

    /**
     * Loaded by readLastLocationData, replaced when a position is accepted, and written back by
     * broadcastLocation; a null timestamp makes isLocationExpired report true.
     */
    private var lastLocationCoordinates: Pair<Double, Double>? = null
    private var lastLocationTimestamp: Long? = null
    private var lastLocationAddress: Address? = null


    /*======
     * Lifecycle
     ======*/

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Must run before determinePosition, because the expiry check reads the fields loaded
        // here.
        readLastLocationData()

        determinePosition()

        // The system will not recreate the service after killing it, so another start is needed to
        // try again.
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        // The client is only created on the expired path of determinePosition, so a service that
        // answered from stored data has nothing to unregister.
        if (::locationClient.isInitialized) {
            locationClient.removeLocationUpdates(locationCallback)
        }
        super.onDestroy()
    }


    /*======
     * Helper Methods
     ======*/

    private fun processLocations(locations: List<Location>?) {
        // Shared ending for every accepted position. It needs locationClient initialized, which
        // holds because processLocations is only reached from the callback or the lastLocation
        // listener, both registered after the client is created.
        val stopLocationUpdatesAndDetermineAddress: ((Pair<Double, Double>) -> Unit) = { coords ->
            candidates.clear()
            lastLocationCoordinates = coords
            locationClient.removeLocationUpdates(locationCallback)
            determineAddress()
        }

        val locationCandidate = lastLocationCoordinates
        // A stored position that is still fresh and has an address skips sampling entirely.
        if (locationCandidate != null && !isLocationExpired()) {
            stopLocationUpdatesAndDetermineAddress(locationCandidate)
        } else if (DeviceManager.isEmulator() && locations != null && locations.firstOrNull() != null) {
            val top = locations.first()
            stopLocationUpdatesAndDetermineAddress(top.latitude to top.longitude)
        } else if (locations != null) {
            // The batch is reversed before filtering. A fix passes only with accuracy strictly
            // between 0 and 15 m and non-zero latitude and longitude: 12 m passes, while 15 m or 0
            // fails.
            val filteredLocations = locations.reversed().filterNotNull().filter { location ->
                location.accuracy > 0 && location.accuracy < LOCATION_ACCURACY_THRESHOLD_METERS &&
                        location.latitude != 0.0 && location.longitude != 0.0
            }

            for (location in filteredLocations) {
                if (location.accuracy > 0 && location.accuracy < LOCATION_ACCURACY_THRESHOLD_METERS &&
                    location.latitude != 0.0 && location.longitude != 0.0) {
                    candidates += location
                }

                // Consensus is checked after each addition, but only once the pool holds more than
                // LOCATION_QUANTITY_MINIMUM fixes, meaning at least three.
                if (candidates.size > LOCATION_QUANTITY_MINIMUM) {
                    // Newest candidates first; accept the first one that other candidates agree with
                    for (candidate in candidates.sortedByDescending { it.time }) {
                        var mathingCandidatesQuantity = 0

                        for (lesserCandidate in candidates) {
                            if (candidate == lesserCandidate) {
                                continue
                            }

                            // distance in meters
                            if (abs(candidate.distanceTo(lesserCandidate)) < LOCATION_CONSENSUS_DISTANCE_THRESHOLD_METERS) {
                                mathingCandidatesQuantity++
                            }

                            // With a threshold of 1, a single neighbour within 15 m is enough.
                            // Example: A (time 3), B (time 2) and C (time 1), where only A and C
                            // are 10 m apart. A is tried first, B is too far, C matches, so A is
                            // accepted.
                            if (mathingCandidatesQuantity >= LOCATION_CONSENSUS_QUANTITY_THRESHOLD) {
                                Analytics.record(this, eventType = AnalyticsEventType.LOCATION, obj = "User position determined")

                                stopLocationUpdatesAndDetermineAddress(candidate.latitude to candidate.longitude)
                                // Returning leaves the rest of this batch unprocessed, since
                                // updates have just been removed.
                                return
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns time, latitude, longitude and accuracy as strings, or an empty set for a null
     * location.
     */
    private fun logParamsForLocation(location: Location?): Set<Pair<AnalyticsParameter, String>> {
        val params = mutableSetOf<Pair<AnalyticsParameter, String>>()

        location?.let {
            params += AnalyticsParameter.TIMESTAMP to it.time.toString()
            params += AnalyticsParameter.LATITUDE to it.latitude.toString()
            params += AnalyticsParameter.LONGITUDE to it.longitude.toString()
            params += AnalyticsParameter.ACCURACY to it.accuracy.toString()
        }

        return params
    }

    /**
     * Returns a single entry built from the address's toString, or an empty set for null.
     */
    private fun logParamsForAddress(address: Address?): Set<Pair<AnalyticsParameter, String>> {
        val params = mutableSetOf<Pair<AnalyticsParameter, String>>()

        address?.let {
            params += AnalyticsParameter.ADDRESS to it.toString()
        }

        return params
    }

    private fun readLastLocationData() {
        lastLocationTimestamp = PreferenceUtil.getLong(this, Preference.LAST_LOCATION_TIMESTAMP)
        val lat = PreferenceUtil.getDouble(this, Preference.LAST_LOCATION_LATITUDE)
        val lon = PreferenceUtil.getDouble(this, Preference.LAST_LOCATION_LONGITUDE)
        // Coordinates are restored only when both halves are stored; otherwise they stay null,
        // which makes isLocationExpired report true.
        if (lat != null && lon != null) {
            lastLocationCoordinates = lat to lon
        }
        val streetNumber = PreferenceUtil.getString(this, Preference.LAST_LOCATION_STREET_NUMBER)
        val street = PreferenceUtil.getString(this, Preference.LAST_LOCATION_STREET)
        val city = PreferenceUtil.getString(this, Preference.LAST_LOCATION_CITY)
        val state = PreferenceUtil.getString(this, Preference.LAST_LOCATION_STATE)
        val zip = PreferenceUtil.getString(this, Preference.LAST_LOCATION_ZIP)
        val country = PreferenceUtil.getString(this, Preference.LAST_LOCATION_COUNTRY)
        // An Address object is built only when at least one stored field is present.
        lastLocationAddress = if (listOf(streetNumber, street, city, state, zip, country).all { it == null }) null
        else Address(streetNumber, street, city, state, zip, country)
    }

    private fun determinePosition() {
        // Fresh path: re-broadcast the stored result without touching the location provider.
        if (!isLocationExpired()) {
            broadcastLocation()

            return
        }

        locationClient = LocationServices.getFusedLocationProviderClient(this)

        val locationRequest = LocationRequest.create().apply {
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            interval = LOCATION_UPDATE_INTERVAL
            fastestInterval = LOCATION_UPDATE_FASTEST_INTERVAL
        }

        // The last known fix may be null; processLocations skips nulls through its firstOrNull and
        // filterNotNull checks. A non-null fix joins the same pool as live updates.
        locationClient.lastLocation.addOnSuccessListener {
            processLocations(listOf(it))
        }

        locationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
    }

    private fun determineAddress() {
        lastLocationCoordinates?.let { (latitude, longitude) ->
            ServerManager.reverseGeocodeCoordinates(this, latitude, longitude) { resource ->
                val addresses = resource.value

                // A missing or empty result leaves the address null, so the next start treats the
                // stored data as expired.
                lastLocationAddress = when {
                    addresses == null || addresses.isEmpty() -> null
                    addresses.size == 1 -> addresses.first()
                    else -> {
                        // Pick the highest-scoring address; the earliest wins on ties
                        var bestAddress = addresses.first()
                        var maxScoreSoFar = bestAddress.score
                        for (potentiallyBetterAddress in addresses) {
                            val curScore = potentiallyBetterAddress.score
                            // The strict comparison keeps the earlier address on ties; for scores
                            // 3, 5, 5 the second address wins.
                            if (maxScoreSoFar < curScore) {
                                maxScoreSoFar = curScore
                                bestAddress = potentiallyBetterAddress
                            }
                        }
                        bestAddress
                    }
                }

                Analytics.record(this, eventType = AnalyticsEventType.LOCATION, obj = "Address determined")

                broadcastLocation()
            }
        }
    }

    private fun broadcastLocation() {
        // The stored time is when the result was broadcast, not when the fix was taken, so even
        // the fresh path restarts the expiry window.
        PreferenceUtil.putLong(this, Preference.LAST_LOCATION_TIMESTAMP, System.currentTimeMillis())
        PreferenceUtil.putDouble(this, Preference.LAST_LOCATION_LATITUDE, lastLocationCoordinates?.first)
        PreferenceUtil.putDouble(this, Preference.LAST_LOCATION_LONGITUDE, lastLocationCoordinates?.second)
        PreferenceUtil.putString(this, Preference.LAST_LOCATION_STREET_NUMBER, lastLocationAddress?.streetNumber)
        PreferenceUtil.putString(this, Preference.LAST_LOCATION_STREET, lastLocationAddress?.street)
        PreferenceUtil.putString(this, Preference.LAST_LOCATION_CITY, lastLocationAddress?.city)
        PreferenceUtil.putString(this, Preference.LAST_LOCATION_STATE, lastLocationAddress?.state)
        PreferenceUtil.putString(this, Preference.LAST_LOCATION_ZIP, lastLocationAddress?.zip)
        PreferenceUtil.putString(this, Preference.LAST_LOCATION_COUNTRY, lastLocationAddress?.country)

        // The intent carries no extras; receivers read the result from the preferences written
        // just above.
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("com.ixsato.lite.broadcast.location_determined"))

        // Stopping triggers onDestroy, which removes any remaining location updates.
        stopSelf()
    }

    /**
     * Expired when no timestamp is stored, more than LOCATION_EXPIRATION_SECONDS have passed, or
     * the coordinates or address are missing. Example: stored at 10_000 ms and now 10_900 ms gives
     * 900 ≤ 1000, so the data is still valid if complete; at 11_001 ms it has expired.
     */
    private fun isLocationExpired() = lastLocationTimestamp?.let {
        (System.currentTimeMillis() - it > TimeUnit.SECONDS.toMillis(LOCATION_EXPIRATION_SECONDS)) ||
                (lastLocationCoordinates == null || lastLocationAddress == null)
    } ?: true


    /*======
     * Convenience/Supporting
     ======*/

    companion object {
        /**
         * Update intervals are in milliseconds.
         */
        private const val LOCATION_UPDATE_INTERVAL = 500L
        private const val LOCATION_UPDATE_FASTEST_INTERVAL = 100L
        private const val LOCATION_ACCURACY_THRESHOLD_METERS = 15f
        private const val LOCATION_CONSENSUS_DISTANCE_THRESHOLD_METERS = 15f
        private const val LOCATION_QUANTITY_MINIMUM = 2
        private const val LOCATION_CONSENSUS_QUANTITY_THRESHOLD = 1
        const val LOCATION_EXPIRATION_SECONDS = 1L

        /**
         * Builds the explicit intent used to start this service.
         */
        fun createIntent(context: Context) = Intent(context, FusedLocationService::class.java)
    }
}
