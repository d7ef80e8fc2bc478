/*
 * Lists four connection outcomes: connected, already connected, disconnected and failed to
 * connect.
 */
package com.ixsato.beacon.enums

enum class BleConnectionStatusTypes {
    CONNECTION_SUCCESS,
    ALREADY_CONNECTED,
    DISCONNECTED,
    CONNECTION_FAILED
}
