/*
 * Maps beacon UUID strings to BeaconEventTypes, finds a TrelawareCharacteristics entry by UUID,
 * and classifies raw characteristic bytes by comparing the text from ByteArray.toHexString with
 * the hex constants below. Nothing here holds state; every function works only from its argument.
 */
package com.ixsato.lite.util

import com.ixsato.beacon.enums.BeaconEventTypes
import com.ixsato.lite.enums.TrelawareCharacteristics

import java.util.UUID

object BeaconUtils {

    //Characteristic IDs
    private const val EPA_PANIC_BUTTON_PRESSED_UUID = "62d1ef2b-105e-4657-a83c-723160c37ff9"
    private const val EPP_PANIC_BUTTON_PRESSED_UUID = "39df36cd-55ad-4e16-b865-84245b997c86"
    private const val EPA_BLE_LOW_BATTERY_MESSAGE_UUID = "9f93387c-67bd-40a7-9ae2-1493f9a160af"
    private const val EPP_BLE_LOW_BATTERY_MESSAGE_UUID = "9f93387c-67bd-40a7-9ae2-1493f9a160af"
    private const val EPP_BLE_KEEP_ALIVE_UUID = "9ee91c1a-69ef-4ec7-8574-6235ef27f831"
    private const val EPA_BLE_KEEP_ALIVE_UUID = "761975a8-fbb2-4cb0-904e-e9142bd3afa4"
    private const val EPA_FALL_DETECTION_UUID = "0986eab3-808f-4a82-8dae-da62f1fa5385"

    //Characteristic Values
    private const val PANIC_BATTERY_OK_HEX = "0x1"
    /**
     * The byte checks compare against these values: a single byte 0x01 gives "0x1" and must equal
     * PANIC_BATTERY_OK_HEX exactly, so [0x01, 0x00] fails, while the other checks only need a
     * matching prefix, so [0x03, 0x00] ("0x3, 0") counts as panic and battery low.
     */
    private const val SUPERVISORY_BATTERY_OK_HEX = "0x0"
    private const val SUPERVISORY_BATTERY_LOW_HEX_STRING = "0x2"
    private const val PANIC_AND_BATTERY_LOW_HEX_STRING = "0x3"

    //Characteristic
    const val BUTTON_CHARACTERISTIC = "00001524-1212-EFDE-1523-785FEABCD1A3"
    const val LED_STATE_CHARACTERISTIC = "00001525-1212-EFDE-1523-785FEABCD1A3"

    /**
     * Exact, case-sensitive string match, so a UUID written in upper case gives null; both low
     * battery constants hold one value, and fall detection has only an EPA id.
     */
    fun getBeaconEventType(uuid: String): BeaconEventTypes? {
        return when (uuid) {
            EPA_PANIC_BUTTON_PRESSED_UUID, EPP_PANIC_BUTTON_PRESSED_UUID ->
                BeaconEventTypes.PANIC_BUTTON_PRESSED_EVENT
            EPA_BLE_LOW_BATTERY_MESSAGE_UUID, EPP_BLE_LOW_BATTERY_MESSAGE_UUID ->
                BeaconEventTypes.BLE_LOW_BATTERY_MESSAGE_EVENT
            EPA_BLE_KEEP_ALIVE_UUID, EPP_BLE_KEEP_ALIVE_UUID -> BeaconEventTypes.BLE_KEEP_ALIVE_EVENT
            EPA_FALL_DETECTION_UUID -> BeaconEventTypes.FALL_DETECTION_EVENT
            else -> null
        }
    }

    /**
     * Linear search over every enum entry; UUID equality compares values, so any instance with the
     * same bits matches, and null means no entry has that uuid.
     */
    fun getTrelawareCharacteristicType(uuid: UUID): TrelawareCharacteristics? =
        TrelawareCharacteristics.values().firstOrNull {
            it.uuid == uuid
        }

    /**
     * Panic button is OK/operating normally AND device's battery  is OK
     */
    fun isPanicButtonCharacteristic(byteArray: ByteArray): Boolean =
        byteArray.toHexString() == PANIC_BATTERY_OK_HEX

    /**
     * BLE Module reporting low battery and panic button low battery
     */
    fun isPanicBatteryLowCharacteristic(byteArray: ByteArray): Boolean =
        byteArray.toHexString().startsWith(PANIC_AND_BATTERY_LOW_HEX_STRING)

    //BLE Module reporting low battery and panic button OK
    fun isSupervisoryBatteryLowCharacteristic(byteArray: ByteArray): Boolean =
        byteArray.toHexString().startsWith(SUPERVISORY_BATTERY_LOW_HEX_STRING)

    //BLE Module reporting battery OK and is operating normally
    fun isSupervisoryBatteryOKCharacteristic(byteArray: ByteArray): Boolean =
        byteArray.toHexString().startsWith(SUPERVISORY_BATTERY_OK_HEX)
}
