/*
 * Event update kinds, each mapped to its CamelCase event name.
 */
package com.ixsato.lite.data.model

enum class UpdateType(val value: String) {
    START("EventStart"),
    UPDATE("EventUpdate"),
    RESOLUTION("EventResolution")
}
