/*
 * Chooses the terms-of-service and privacy-policy links from the country that LocationUtils
 * reports, with one pair of constants each for Thailand, Australia and a US default. Both methods
 * run the same country checks in the same order, so the two links always come from the same
 * region.
 */
package com.ixsato.lite.util

import android.content.Context

object UrlUtils {
    private const val US_FALL_CALL_LITE_TERMS = "https://www.vendor.example/Docs/Terms-and-Conditions"
    private const val US_FALL_CALL_LITE_PRIVACY = "https://www.vendor.example/Docs/HIPAA-Compliant-Policy"

    private const val THAILAND_FALL_CALL_LITE_TERMS = "https://www.vendor.example/Docs/Terms-TH"
    private const val THAILAND_FALL_CALL_LITE_PRIVACY = "https://www.vendor.example/Docs/Privacy-TH"

    private const val AUS_FALL_CALL_LITE_TERMS = "https://www.vendor.example/Docs/Terms-AUS"
    private const val AUS_FALL_CALL_LITE_PRIVACY = "https://www.vendor.example/Docs/Privacy-Policy-AUS"

    const val KWIKSET_APP_PLAY_STORE_URL: String = "https://play.google.com/store/apps/details?id=com.kwikset.blewifi&hl=en_US&gl=US"

    fun getTermsOfServiceUrl(context: Context): String {
        val isThailand = LocationUtils.isCountryThailand(context)
        val isAustralia = LocationUtils.isCountryAustralia(context)

        // Thailand is tested before Australia, so if both checks were true the Thai link would
        // win; every other country falls back to the US link.
        return when {
            isThailand -> THAILAND_FALL_CALL_LITE_TERMS
            isAustralia -> AUS_FALL_CALL_LITE_TERMS
            else -> US_FALL_CALL_LITE_TERMS
        }
    }

    fun getPrivacyPolicyUrl(context: Context): String {
        val isThailand = LocationUtils.isCountryThailand(context)
        val isAustralia = LocationUtils.isCountryAustralia(context)

        return when {
            isThailand -> THAILAND_FALL_CALL_LITE_PRIVACY
            isAustralia -> AUS_FALL_CALL_LITE_PRIVACY
            else -> US_FALL_CALL_LITE_PRIVACY
        }
    }
}
