/*
 * Device kinds with source ids; ids repeat, so an id alone can't identify one kind.
 */
package com.ixsato.lite.enums

enum class DeviceTypes(val sourceId: Int) {
    TRELAWEAR(3),
    TVSN_TRELAWEAR(3),
    HSC(4),
    KWIKSET(5),
    TWO_PENDANTS_HSC_SELECTED(6),
    TWO_PENDANTS_TRELAWEAR_SELECTED(6),
    PHONE(0)
}
