// Stand-in for Google Maps (play-services-maps): not served here; the callback that receives the map.
package com.google.android.gms.maps

fun interface OnMapReadyCallback {
    fun onMapReady(googleMap: GoogleMap)
}
