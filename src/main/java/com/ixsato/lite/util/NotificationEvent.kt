/*
 * Fixed integer ids and one tag that identify the app's notifications and their pending intents.
 */
package com.ixsato.lite.util

object NotificationEvent {
    const val FOREGROUND_ID = 11
    const val BLE_ERROR_ID = 22
    const val I_BEACON_ID = 33
    const val TALIUS_BATTERY_LOW_ID = 44
    const val BLE_LOW_BATTERY_ID = 55
    const val BLE_RECONNECT_ID = 66
    const val BLE_RECONNECT_TAG = "ble-reconnect"
}
