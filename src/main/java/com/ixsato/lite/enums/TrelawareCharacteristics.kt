/*
 * BLE characteristics, each a name with a 128-bit UUID; UUID.fromString runs when the enum loads
 * and would throw there on a malformed string.
 */
package com.ixsato.lite.enums

import java.util.UUID

enum class TrelawareCharacteristics(val stringName: String, val uuid: UUID) {
    BUTTON_STATE(
        "buttonState",
        UUID.fromString("00001524-1212-EFDE-1523-785FEABCD1A3")
    ),
    LED_STATE("ledState", UUID.fromString("00001525-1212-EFDE-1523-785FEABCD1A3")),
    PING_STATE("pingState", UUID.fromString("19e37ae9-8795-4108-8b72-00020cc00001"))
}
