package com.ixsato.lite.server

import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject
import com.beust.klaxon.Parser
import java.io.StringReader

/**
 * The outcome of one server call: status code, headers, final url, raw body and the value the
 * transformer made of it. The default code 0 means no HTTP answer at all, so `ServerResponse()`
 * is a failure.
 *
 * T is declared `in` so that a response whose transformer may give null, a ServerResponse<User?>,
 * can be handed on where a ServerResponse<User> is expected; [value] is nullable either way.
 */
class ServerResponse<in T>(var code: Int = 0) {
    var headers: MutableMap<String, MutableSet<String>> = mutableMapOf()
    var url: String? = null
    var raw: String? = null
    var value: @UnsafeVariance T? = null

    /** True for any 2xx code. */
    val isSuccessful: Boolean
        get() = code in 200..299

    /**
     * The server's error read from the raw body: "error" gives the message and each field of
     * "error_messages" gives one detail per message, e.g. `{"email":["has already been taken"]}`
     * gives ("email", "has already been taken"). Null when the body is not a JSON object or holds
     * neither key.
     */
    val error: ServerError?
        get() {
            val json = try {
                raw?.let { Parser.default().parse(StringReader(it)) as? JsonObject }
            } catch (e: Exception) { null } ?: return null
            val message = json[JsonField.ERROR_MESSAGE]?.toString()
            val details = (json[JsonField.ERROR_MESSAGE_DETAILS] as? JsonObject)?.flatMap { (field, messages) ->
                (messages as? JsonArray<*>)?.map { field to it.toString() } ?: listOf(field to messages.toString())
            }?.toSet() ?: emptySet()
            return if (message == null && details.isEmpty()) null else ServerError(message, details)
        }

    /** The same response (code, headers, url, raw) carrying another value. */
    fun <R> copyWithValue(value: R? = null): ServerResponse<R> {
        return ServerResponse<R>(code).also {
            it.headers = headers
            it.url = url
            it.raw = raw
            it.value = value
        }
    }
}
