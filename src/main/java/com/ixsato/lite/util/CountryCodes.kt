/*
 * Lower-case country names, which LocationUtils compares against after lower-casing the stored
 * country.
 */
package com.ixsato.lite.util

object CountryCodes {
    const val UNITED_STATES = "united states"
    const val AUSTRALIA = "australia"
    const val THAILAND = "thailand"
}
