package com.ixsato.lite.server

import com.beust.klaxon.JsonObject

/**
 * A short free-text note attached to an analytics record, e.g. "eventId: 42". It serializes to
 * `{"message": "eventId: 42"}`.
 */
class LogItem(val message: String) : JsonSerializable {
    override fun toJson(): JsonObject {
        return JsonObject(mapOf("message" to message))
    }
}
