// Stand-in for Google Maps (play-services-maps): not served here; a marker placed on the map.
package com.google.android.gms.maps.model

class Marker internal constructor(val position: LatLng, val title: String?)
