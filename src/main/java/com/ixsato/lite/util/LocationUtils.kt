/*
 * Checks the stored last-location country against fixed names after lower-casing it; a missing
 * value gives false.
 */
package com.ixsato.lite.util

import android.content.Context

object LocationUtils {

    /**
     * Example: a stored value of "United States" lowercases to "united states" and matches, while
     * "US" does not.
     */
    fun isCountryUS(context: Context): Boolean {
        val countryName = PreferenceUtil.getString(context, Preference.LAST_LOCATION_COUNTRY_CODE)
        return countryName?.lowercase() == CountryCodes.UNITED_STATES
    }

    fun isCountryAustralia(context: Context): Boolean {
        val countryName = PreferenceUtil.getString(context, Preference.LAST_LOCATION_COUNTRY_CODE)
        return countryName?.lowercase() == CountryCodes.AUSTRALIA
    }

    fun isCountryThailand(context: Context): Boolean {
        val countryName = PreferenceUtil.getString(context, Preference.LAST_LOCATION_COUNTRY_CODE)
        return countryName?.lowercase() == CountryCodes.THAILAND
    }

}
