// Stand-in for Google Maps (play-services-maps): not served here; a camera move that GoogleMap applies.
package com.google.android.gms.maps

import com.google.android.gms.maps.model.LatLng

class CameraUpdate internal constructor(internal val target: LatLng, internal val zoom: Float)
