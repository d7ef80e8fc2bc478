/*
 * Two beacon actions, cancelling setup and stopping monitoring, with no values attached.
 */
package com.ixsato.lite.enums

enum class BeaconActions {
    CANCEL_SET_UP,
    STOP_MONITORING
}
