/*
 * Runs as a started service that finds the device position and a street address, caches both in
 * preferences and announces them with a local broadcast. On start it loads the cached fix. If that
 * fix is fresh and complete it is rebroadcast at once; otherwise GPS updates are requested and
 * each reading arrives in onLocationChanged. Readings are filtered into a shared candidate set
 * until a recent one has a close neighbour. The chosen coordinates are then reverse-geocoded, and
 * broadcastLocation writes the cache, stops updates and stops the service. The lastLocation fields
 * carry state across these steps, and locationManager must be assigned in onStartCommand before
 * any of them run.
 */
package com.ixsato.lite.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.IBinder
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ixsato.lite.data.DeviceManager
import com.ixsato.lite.data.model.Address
import com.ixsato.lite.server.ServerManager
import com.ixsato.lite.util.Analytics
import com.ixsato.lite.util.AnalyticsEventType
import com.ixsato.lite.util.AnalyticsParameter
import com.ixsato.lite.util.Preference
import com.ixsato.lite.util.PreferenceUtil
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class LocationService : Service(), LocationListener {
    companion object {
        /**
         * Cache lifetime used by isLocationExpired: a cached fix older than 1000 ms counts as
         * stale.
         */
        const val LOCATION_EXPIRATION_SECONDS = 1L

        /**
         * The set must hold more than this many candidates, so at least three, before any
         * consensus search runs.
         */
        private const val LOCATION_QUANTITY_MINIMUM = 2
        /**
         * A reading is kept only when its reported accuracy is above 0 and below this value; for
         * example 14.9 m is kept and 15 m is dropped.
         */
        private const val LOCATION_ACCURACY_THRESHOLD_METERS = 15f
        /**
         * Two candidates count as neighbours only when strictly closer than this many metres.
         */
        private const val LOCATION_CONSENSUS_DISTANCE_THRESHOLD_METERS = 12f
        private const val LOCATION_CONSENSUS_QUANTITY_THRESHOLD = 1
        /**
         * A reverse-geocoded address must score strictly above this to be considered.
         */
        private const val LOCATION_ADDRESS_SCORE_THRESHOLD = 8
        /**
         * Requested minimum time between GPS updates, in milliseconds.
         */
        private const val LOCATION_UPDATE_INTERVAL = 500L

        fun createIntent(context: Context) = Intent(context, LocationService::class.java)
    }

    private lateinit var locationManager: LocationManager

    private var lastLocationTimestamp: Long? = null
    private var lastLocationCoordinates: Pair<Double, Double>? = null
    private var lastLocationAddress: Address? = null

    /**
     * Readings accepted so far in the current search; cleared once a position is chosen.
     */
    private val candidates = mutableSetOf<Location>()

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Must be assigned before determinePosition runs, because every later step uses this
        // lateinit field.
        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager

        readLastLocationData()
        determinePosition()

        // The system does not recreate the service after killing it, so a new start command is
        // needed.
        return START_NOT_STICKY
    }

    override fun onLocationChanged(location: Location) {
        // Collects accurate readings and accepts the newest one that another reading agrees with.

        fun returnPosition(coordinates: Pair<Double, Double>) {
            // Candidates are cleared and updates removed before the asynchronous geocode, so later
            // readings can neither join nor restart the finished search.
            candidates.clear()
            lastLocationCoordinates = coordinates

            locationManager.removeUpdates(this)
            determineAddress()
        }

        // A fresh, complete cache short-circuits the search, and the current reading is ignored.
        if (lastLocationCoordinates != null && !isLocationExpired()) {
            return returnPosition(lastLocationCoordinates!!)
        }

        // On an emulator the first reading is accepted without the accuracy or consensus checks.
        if (DeviceManager.isEmulator()) {
            return returnPosition(location.latitude to location.longitude)
        }

        // Readings without a usable accuracy or with a zero coordinate are not kept as candidates.
        val accuracyIsAbnormal = location.accuracy <= 0 || location.accuracy >= LOCATION_ACCURACY_THRESHOLD_METERS
        val coordinatesEqualAtLimit = location.latitude == 0.0 || location.longitude == 0.0

        if (!accuracyIsAbnormal && !coordinatesEqualAtLimit) {
            candidates.add(location)
        }

        // With a minimum of 2, the third accepted candidate is the first to trigger the search.
        if (candidates.size <= LOCATION_QUANTITY_MINIMUM) return

        // Newest first, so the most recent reading that has a neighbour wins. Example: A (time 3),
        // B (time 2) and C (time 1), with only B and C within 12 m: A finds no neighbour, B finds
        // C, and B is returned.
        for (candidate in candidates.sortedByDescending { it.time }) {
            var nearby = 0

            for (otherCandidate in candidates) {
                // Skips comparing a reading with itself.
                if (candidate == otherCandidate) {
                    continue
                }

                val distance = abs(candidate.distanceTo(otherCandidate))

                if (distance < LOCATION_CONSENSUS_DISTANCE_THRESHOLD_METERS) {
                    nearby++
                }

                // This check sits inside the inner loop, so with a threshold of 1 the first
                // neighbour found ends the search.
                if (nearby >= LOCATION_CONSENSUS_QUANTITY_THRESHOLD) {
                    Analytics.record(
                        this,
                        AnalyticsEventType.LOCATION,
                        "User position determined"
                    )

                    return returnPosition(Pair(candidate.latitude, candidate.longitude))
                }
            }
        }
    }

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
    }

    override fun onProviderEnabled(provider: String) {
    }

    override fun onProviderDisabled(provider: String) {
    }

    private fun readLastLocationData() {
        lastLocationTimestamp = PreferenceUtil.getLong(this, Preference.LAST_LOCATION_TIMESTAMP)

        val latitude = PreferenceUtil.getDouble(this, Preference.LAST_LOCATION_LATITUDE)
        val longitude = PreferenceUtil.getDouble(this, Preference.LAST_LOCATION_LONGITUDE)

        // Coordinates are restored only when both stored values are present.
        if (latitude != null && longitude != null) {
            lastLocationCoordinates = latitude to longitude
        }

        val streetNumber = PreferenceUtil.getString(this, Preference.LAST_LOCATION_STREET_NUMBER)
        val street = PreferenceUtil.getString(this, Preference.LAST_LOCATION_STREET)
        val city = PreferenceUtil.getString(this, Preference.LAST_LOCATION_CITY)
        val state = PreferenceUtil.getString(this, Preference.LAST_LOCATION_STATE)
        val zip = PreferenceUtil.getString(this, Preference.LAST_LOCATION_ZIP)
        val country = PreferenceUtil.getString(this, Preference.LAST_LOCATION_COUNTRY)

        // An Address object is always built here, even when every stored field is absent.
        lastLocationAddress = Address(streetNumber, street, city, state, zip, country)
    }

    private fun determinePosition() {
        // A fresh cache is rebroadcast, which also rewrites it with a new timestamp and stops the
        // service.
        if (!isLocationExpired()) {
            broadcastLocation()
        } else {
            try {
                // The last known GPS fix is seeded as a candidate without the accuracy and
                // zero-coordinate checks that onLocationChanged applies.
                locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                    ?.let { candidates.add(it) }
                // A minimum distance of 0 means readings are delivered on time alone, about every
                // 500 ms.
                locationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER,
                    LOCATION_UPDATE_INTERVAL,
                    0f,
                    this
                )
            } catch (exception: SecurityException) {
                // Without location permission the call throws; the error is logged, receivers are
                // notified without updating the cache, and the service stops.
                Analytics.error(this, exception)
                LocalBroadcastManager.getInstance(this).sendBroadcast(
                    Intent("com.ixsato.lite.broadcast.location_determined")
                )
                stopSelf()
            }
        }
    }

    private fun determineAddress() {
        // Nothing happens when no coordinates are held; in practice this runs only after
        // returnPosition has set them.
        lastLocationCoordinates?.let {
            // In the callback, each address scoring above 8 is logged once and the highest scorer
            // replaces the cached address. If none qualifies or the response has no value, the
            // address becomes null. Example: scores 7, 9 and 10 give two log events, and the 10 is
            // kept.
            ServerManager.reverseGeocodeCoordinates(this, it.first, it.second) { response ->
                response.value
                    ?.filter { address -> address.score > LOCATION_ADDRESS_SCORE_THRESHOLD }
                    ?.onEach { address ->
                        Analytics.record(
                            this,
                            AnalyticsEventType.LOCATION,
                            "Candidate address determined"
                        )
                    }?.maxByOrNull { address -> address.score }
                    .also { address ->
                        lastLocationAddress = address
                    }

                // The success event is recorded only when the response succeeded and an address
                // was chosen, but the broadcast below is sent either way.
                if (response.isSuccessful && lastLocationAddress != null) {
                    Analytics.record(
                        this,
                        AnalyticsEventType.LOCATION,
                        "Address determined"
                    )
                }

                broadcastLocation()
            }
        }
    }

    private fun broadcastLocation() {
        // Updating local cache.
        PreferenceUtil.putLong(this, Preference.LAST_LOCATION_TIMESTAMP, System.currentTimeMillis())
        PreferenceUtil.putDouble(this, Preference.LAST_LOCATION_LATITUDE, lastLocationCoordinates?.first)
        PreferenceUtil.putDouble(this, Preference.LAST_LOCATION_LONGITUDE, lastLocationCoordinates?.second)
        PreferenceUtil.putString(this, Preference.LAST_LOCATION_STREET_NUMBER, lastLocationAddress?.streetNumber)
        PreferenceUtil.putString(this, Preference.LAST_LOCATION_STREET, lastLocationAddress?.street)
        PreferenceUtil.putString(this, Preference.LAST_LOCATION_CITY, lastLocationAddress?.city)
        PreferenceUtil.putString(this, Preference.LAST_LOCATION_STATE, lastLocationAddress?.state)
        PreferenceUtil.putString(this, Preference.LAST_LOCATION_ZIP, lastLocationAddress?.zip)
        PreferenceUtil.putString(this, Preference.LAST_LOCATION_COUNTRY, lastLocationAddress?.country)

        // The intent carries no extras, so results are available only through the cached
        // preferences.
        LocalBroadcastManager.getInstance(this).sendBroadcast(
            Intent("com.ixsato.lite.broadcast.location_determined")
        )

        // Both stop steps run on every completion path, including the fresh-cache path where no
        // updates were requested.
        locationManager.removeUpdates(this)
        stopSelf()
    }

    /**
     * Builds analytics parameters for a reading; a null reading gives an empty set.
     */
    private fun logParamsForLocation(location: Location?) = mutableSetOf<Pair<AnalyticsParameter, String>>().apply {
        if (location != null) {
            add(AnalyticsParameter.TIMESTAMP to location.time.toString())
            add(AnalyticsParameter.LATITUDE to location.latitude.toString())
            add(AnalyticsParameter.LONGITUDE to location.longitude.toString())
            add(AnalyticsParameter.ACCURACY to location.accuracy.toString())
        }
    }

    /**
     * Gives one ADDRESS parameter from the address's toString, or an empty set for null.
     */
    private fun logParamsForAddress(address: Address?) = mutableSetOf<Pair<AnalyticsParameter, String>>().apply {
        if (address != null) {
            add(AnalyticsParameter.ADDRESS to address.toString())
        }
    }

    /**
     * The fix is expired when there is no timestamp, when the timestamp is more than one second
     * old, or when the cached coordinates or address are missing. Example: a timestamp 1500 ms ago
     * gives 1500 > 1000, so the fix is expired.
     */
    private fun isLocationExpired() = lastLocationTimestamp.let {
        it == null ||
            System.currentTimeMillis() - it > TimeUnit.SECONDS.toMillis(LOCATION_EXPIRATION_SECONDS) ||
            lastLocationCoordinates == null ||
            lastLocationAddress == null
    }
}
