/*
 * Six BLE actions, from starting the service to removing a device.
 */
package com.ixsato.lite.enums

enum class BleActions {
    START_BLE_SERVICE,
    INITIAL_BLE_SET_UP,
    CANCEL_BLE_SET_UP,
    MONITOR_BLE,
    STOP_BLE_MONITORING,
    REMOVE_BLE_DEVICE
}
