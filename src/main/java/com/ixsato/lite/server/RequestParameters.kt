/*
 * Query parameter names for geocoding, which ServerManager still sets as literal strings.
 */
package com.ixsato.lite.server

object RequestParameters {
  const val LATITUDE_LONGITUDE = "latlng"
  const val GOOGLE_API_KEY = "key"
}
