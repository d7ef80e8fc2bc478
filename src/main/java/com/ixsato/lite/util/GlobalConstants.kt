/*
 * App-wide switches plus a numeric code; IS_MONITORING_OVERRIDE is nullable.
 */
package com.ixsato.lite.util

object GlobalConstants {
    val IS_STAGING = false

    val IS_MONITORING_OVERRIDE: Boolean? = true

    const val INTERNATIONAL_CODE = 152901

}
