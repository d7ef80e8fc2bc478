// Stand-in for Google Maps (play-services-maps): not served here; what a marker is built from.
package com.google.android.gms.maps.model

class MarkerOptions {
    internal var markerPosition: LatLng? = null
        private set
    internal var markerTitle: String? = null
        private set

    fun position(latLng: LatLng): MarkerOptions = apply { markerPosition = latLng }

    fun title(title: String?): MarkerOptions = apply { markerTitle = title }
}
