/*
 * Names the three permission kinds: location, notifications and Bluetooth.
 */
package com.ixsato.lite.ui.setup

enum class PermissionTypeEnum {
    LOCATION,
    NOTIFICATIONS,
    BLUETOOTH
}
