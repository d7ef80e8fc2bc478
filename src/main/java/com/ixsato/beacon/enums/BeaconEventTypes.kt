/*
 * Names the four kinds of beacon event: panic press, keep-alive, low battery and fall detection.
 */
package com.ixsato.beacon.enums

enum class BeaconEventTypes {
    PANIC_BUTTON_PRESSED_EVENT,
    BLE_KEEP_ALIVE_EVENT,
    BLE_LOW_BATTERY_MESSAGE_EVENT,
    FALL_DETECTION_EVENT
}
