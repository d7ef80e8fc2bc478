/*
 * Address parts to pick: state, suburb, postal code, or all.
 */
package com.ixsato.lite.enums

enum class SapioAddressType {
    STATE,
    SUBURB,
    POSTAL_CODE,
    ALL
}
