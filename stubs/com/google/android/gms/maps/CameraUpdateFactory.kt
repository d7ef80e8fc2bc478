// Stand-in for Google Maps (play-services-maps): not served here; builds camera moves.
package com.google.android.gms.maps

import com.google.android.gms.maps.model.LatLng

object CameraUpdateFactory {

    /**
     * Centres the camera on [latLng] at [zoom].
     */
    @JvmStatic
    fun newLatLngZoom(latLng: LatLng, zoom: Float) = CameraUpdate(latLng, zoom)
}
