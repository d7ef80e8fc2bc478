/*
 * Turns a Firebase message's data map into an internal notification record. fromMessage parses the
 * custom payload as a Klaxon JSON object and the localisation arguments as a JSON array, treating
 * unparsable or mis-typed text as absent. The title, body and their localisation keys are copied
 * straight from the data map. Equality and hashing use only the message id.
 */
package com.ixsato.lite.service

import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject
import com.beust.klaxon.Parser
import com.google.firebase.messaging.RemoteMessage

internal data class Notification(
    val id: String,
    var type: NotificationType?,
    val payload: JsonObject?,
    val eventId: Long?,
    val title: String?,
    val titleLocKey: String?,
    val body: String?,
    val bodyLocKey: String?,
    val locArgs: List<String>
) {
    companion object {
        const val PAYLOAD_KEY_EVENT_ID = "event_id"

        const val KEY_CATEGORY = "category"
        const val KEY_TITLE = "title"
        const val KEY_TITLE_LOC = "title_loc_key"
        const val KEY_BODY = "body"
        const val KEY_BODY_LOC = "body_loc_key"
        const val KEY_LOC_ARGS = "loc-args"
        const val KEY_PAYLOAD = "custom_payload"

        fun fromMessage(message: RemoteMessage): Notification {
            val payloadBody = message.data[KEY_PAYLOAD]
            // A parse error, or a payload that is not a JSON object, fails the cast inside the try
            // and yields null.
            val payload = payloadBody?.let { try {
                Parser.default().parse(StringBuilder(payloadBody)) as JsonObject
            } catch (exception: Exception) {
                null
            } }

            val locArgs = message.data[KEY_LOC_ARGS]?.let { rawArgs ->
                try {
                    val rawParsed = Parser.default().parse(StringBuilder(rawArgs))
                    // Any JSON array is accepted as the argument list; other JSON or a parse error
                    // gives null, which becomes an empty list below.
                    if (rawParsed is JsonArray<*>) {
                        return@let rawParsed as List<String>
                    } else {
                        null
                    }
                } catch (exception: Exception) {
                    null
                }
            } ?: emptyList()

            // A null message id throws here. The event id comes from the payload first, then from
            // the top-level data string, where non-numeric text throws NumberFormatException.
            return Notification(
                message.messageId!!,
                NotificationType.fromMessage(message),
                payload,
                payload?.long(PAYLOAD_KEY_EVENT_ID) ?: message.data[PAYLOAD_KEY_EVENT_ID]?.toLong(),
                message.data[KEY_TITLE],
                message.data[KEY_TITLE_LOC],
                message.data[KEY_BODY],
                message.data[KEY_BODY_LOC],
                locArgs
            )
        }
    }

    /**
     * Two notifications with the same id are equal whatever their other fields, so sets and maps
     * treat repeated deliveries of one message as one.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Notification) return false

        if (id != other.id) return false

        return true
    }

    /**
     * Hashes only the id, to stay consistent with equals.
     */
    override fun hashCode(): Int {
        return id.hashCode()
    }
}
