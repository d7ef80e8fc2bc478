/*
 * Intent extra key names used on both the sending and the receiving side; lookups are
 * case-sensitive, so the exact values must match.
 */
package com.ixsato.lite.util

object IntentConstants {
    // Add intent extra values here
    const val IS_KWIKSET_ACTIVE = "isKiwkSetActive"
    const val IS_TRELAWEAR_ACTIVE = "isTrelawearActive"
    const val IS_HSC_ACTIVE = "isHscActive"
    const val KEY_CARE_GROUP_ID = "care_group_id"
    const val IS_CARE_GROUP = "isCareGroup"
    const val DEVICE_TYPE = "device_type_id"
    const val USER_ACCOUNT = "userAccount"
    const val TERMS_RESULT = "termsResult"
    const val AUTH_TOKEN = "authToken"
}
