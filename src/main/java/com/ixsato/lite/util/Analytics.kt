/*
 * Sends app events to Firebase Analytics. The screen, action, info, trace and error helpers all
 * end in the vararg record. That method asks DataManager for the active or registering user and
 * does the rest inside its callback. The callback fills a Bundle with user details, a masked auth
 * token, the caller's parameters and the message, removes null values, and logs the Bundle under
 * the event type's name. Exceptions from logging are caught and written to Logcat instead of being
 * thrown.
 */
package com.ixsato.lite.util

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.ixsato.lite.data.DataManager
import com.ixsato.lite.server.JsonSerializable
import com.ixsato.lite.server.ServerRequest
import com.ixsato.lite.server.ServerResponse
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import java.io.PrintWriter
import java.io.StringWriter

object Analytics {

    /**
     * Without a message, the runtime class name of context is recorded, such as the calling
     * Activity's simple name.
     */
    fun screen(context: Context, message: String? = null) {
        val s = message ?: context::class.java.simpleName

        record(context, AnalyticsEventType.SCREEN, s)
    }

    fun action(context: Context, obj: Any) {
        record(context, AnalyticsEventType.ACTION, obj)
    }

    fun action(context: Context, obj: Any, data: String) {
        record(context, AnalyticsEventType.ACTION, obj, AnalyticsParameter.DATA to data)
    }

    fun action(context: Context, obj: Any, data: JsonSerializable?) {
        record(context, AnalyticsEventType.ACTION, obj, data)
    }

    fun info(context: Context, message: String) {
        record(context, AnalyticsEventType.INFO, message)
    }

    fun info(context: Context, message: String, data: String) {
        record(context, AnalyticsEventType.INFO, message, AnalyticsParameter.DATA to data)
    }

    fun info(context: Context, message: String, data: JsonSerializable?) {
        record(context, AnalyticsEventType.INFO, message, data)
    }

    /**
     * The message is the method and URL joined by a space. Headers and parameters are sent as
     * "key=value" pairs joined by ", ". A missing response error becomes the string "null", which
     * prepareBundle keeps because it is not null.
     */
    fun trace(
        context: Context,
        request: ServerRequest,
        response: ServerResponse<*>,
    ) {
        record(
            context,
            AnalyticsEventType.TRACE,
            "${request.method} ${request.url}",
            AnalyticsParameter.REQUEST_URL to request.url,
            AnalyticsParameter.REQUEST_HEADERS to request.headers.map { "${it.key}=${it.value}" }.joinToString(", "),
            AnalyticsParameter.REQUEST_PARAMETERS to request.parameters.joinToString(", ") { "${it.first}=${it.second}" },
            AnalyticsParameter.REQUEST_BODY to request.body,
            AnalyticsParameter.RESPONSE_CODE to response.code.toString(),
            AnalyticsParameter.RESPONSE_ERROR to response.error?.message.toString(),
        )
    }

    /**
     * printStackTrace writes the whole trace into the StringWriter; a null error yields an empty
     * string, which is still logged.
     */
    fun error(context: Context, obj: Any? = null, error: Throwable? = null) {
        val stringWriter = StringWriter()
        val errorWriter = PrintWriter(stringWriter)

        error?.printStackTrace(errorWriter)

        error(context, obj, stringWriter.toString())
    }

    /**
     * A null obj is replaced by a generic message so that MESSAGE is never empty.
     */
    fun error(context: Context, obj: Any? = null, error: String?) {
        record(
            context,
            AnalyticsEventType.ERROR,
            obj ?: "An error has occurred",
            AnalyticsParameter.ERROR_MESSAGE to error
        )
    }

    fun record(
        context: Context,
        eventType: AnalyticsEventType,
        obj: Any,
        data: JsonSerializable?
    ) {
        // A null data gives a null DATA value, which prepareBundle later removes.
        val dataString = data?.toJson()?.toJsonString(true)

        record(context, eventType, obj, AnalyticsParameter.DATA to dataString)
    }

    fun record(
        context: Context,
        eventType: AnalyticsEventType = AnalyticsEventType.ACTION,
        obj: Any,
        vararg parameters: Pair<AnalyticsParameter, String?>
    ) {
        DataManager.findActiveOrRegisteringUser(context) { user ->
            val bundle = Bundle()

            // User fields are added only when the callback receives a user; without one, the event
            // carries only the parameters and the message.
            user?.apply {
                bundle.putString(AnalyticsParameter.USER_ID.value, id.toString())
                bundle.putString(AnalyticsParameter.USER_ROLE.value, role?.value)

                bundle.putString(AnalyticsParameter.CONTEXT.value, "${context::class.simpleName}@${System.identityHashCode(context)}")

                // Tokens longer than 16 characters keep their first and last 8, so a 40-character
                // token becomes 19 characters. Shorter or blank tokens keep only their first 8
                // followed by "...".
                authToken?.let { token ->
                    if (!token.isBlank() && token.length > 16) {
                        bundle.putString(
                            AnalyticsParameter.USER_AUTH_TOKEN_MASK.value,
                            token.take(8) + "..." + token.takeLast(8)
                        )
                    } else {
                        bundle.putString(
                            AnalyticsParameter.USER_AUTH_TOKEN_MASK.value,
                            token.take(8) + "..."
                        )
                    }
                }
            }

            // Caller parameters are written after the user fields, so a matching key replaces
            // them; MESSAGE is written last and wins over a MESSAGE parameter.
            parameters.forEach { pair ->
                bundle.putString(pair.first.value, pair.second)
            }

            bundle.putString(AnalyticsParameter.MESSAGE.value, "$obj")

            try {
                Firebase.analytics.logEvent(eventType.value, prepareBundle(bundle))
            } catch (e: Exception) {
                Log.d("Fall Call Analytics", e.localizedMessage)
            }
        }
    }

    private fun formatBundleEntry(bundle: Bundle, it: String) = "$it=${bundle.getString(it)}"

    // Bundle that cannot contain null
    private fun prepareBundle(bundle: Bundle): Bundle {
        val filteredBundle = Bundle(bundle)

        // Null keys are read from the original and removed from the copy, so the set being
        // iterated is never changed and the caller's Bundle stays intact.
        val nullKeys = bundle.keySet().filter { key -> bundle[key] == null}

        nullKeys.forEach { key ->
            filteredBundle.remove(key)
        }

        return filteredBundle
    }
}
