// Stand-in for Google Maps (play-services-maps): not served here; a map model that keeps its markers and camera.
package com.google.android.gms.maps

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

/**
 * Nothing is drawn; the markers added and the camera moved are kept for a run or a test to read.
 */
class GoogleMap internal constructor() {

    private val addedMarkers = mutableListOf<Marker>()

    val markers: List<Marker>
        get() = addedMarkers.toList()

    /**
     * Where the camera points, or null until it is first moved.
     */
    var cameraTarget: LatLng? = null
        private set

    var cameraZoom = 0f
        private set

    fun addMarker(options: MarkerOptions): Marker? {
        val position = requireNotNull(options.markerPosition) { "MarkerOptions needs a position" }
        return Marker(position, options.markerTitle).also { addedMarkers.add(it) }
    }

    fun moveCamera(update: CameraUpdate) {
        cameraTarget = update.target
        cameraZoom = update.zoom
    }
}
