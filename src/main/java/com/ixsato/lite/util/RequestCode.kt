/*
 * Integer constants running from 9000 to 9021, one per named flow, so a code that comes back can
 * be matched against a name. Each value must stay unique, and this range stays clear of the
 * 8000-range result codes.
 */
package com.ixsato.lite.util

object RequestCode {
    const val SETUP = 9000
    const val LOGIN = 9001
    const val ONBOARDING = 9002
    const val LOGIN_FINGERPRINT_SETUP = 9003
    const val ENTER_PASSCODE = 9004
    const val CREATE_PASSCODE = 9005
    const val CHANGE_PASSCODE = 9006
    const val LOGIN_PASSCODE_RESET = 9007
    const val VERIFY_PHONE_NUMBER = 9008
    const val SELECT_CONTACT = 9009
    const val SELECT_PHOTO = 9010
    const val SELECT_PHOTO_CAMERA = 9011
    const val SELECT_PHOTO_GALLERY = 9012
    const val NOTIFICATION = 9013
    const val VERIFY_EMAIL = 9014
    const val REQUEST_ENABLE_BT = 9015
    const val FALL_CALL_TERMS = 9016
    const val TALIUS_TERMS = 9017
    const val TRELAWEAR_TERMS = 9018
    const val BATTERY_OPTIMIZATION = 9019
    const val SYSTEM_ALERTS = 9020
    const val  AUTO_TIMEOUT_PERMISSIONS = 9021
}
