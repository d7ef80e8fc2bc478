/*
 * Reports whether the app runs on an emulator; it returns false unconditionally.
 */
package com.ixsato.lite.data

object DeviceManager {
    fun isEmulator(): Boolean {
        return false
    }
}
