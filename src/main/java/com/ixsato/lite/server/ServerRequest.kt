/*
 * Builds an HTTP call from a mutable description of method, headers, parameters and an optional
 * raw body, then runs it synchronously on one shared OkHttp client and wraps the outcome in a
 * ServerResponse. Callers fill in the request with addHeader and addParameter, set url, and then
 * call send, which turns parameters into a query string, a form body or a flat JSON object
 * depending on method and bodyType. The response text is read fully before the connection closes,
 * and it is passed to an optional transformer such as the JSON parsers below.
 */
package com.ixsato.lite.server

import android.content.Context
import android.util.Log
import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject
import com.beust.klaxon.Parser
import com.ixsato.lite.R
import com.ixsato.lite.data.model.User
import com.ixsato.lite.util.Analytics
import java.io.StringReader
import java.net.MalformedURLException
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

typealias Entry<K, V> = Pair<K, V>

data class ServerRequest(
        var method: Method = Method.GET,
        var headers: Map<String, Set<String>> = mapOf(),
        var bodyType: BodyType = BodyType.EMPTY,
        var parameters: Set<Entry<String, String>> = mutableSetOf(),
        var body: String? = null
) {
    // Must be assigned before send or toString, or reading it throws
    // UninitializedPropertyAccessException.
    lateinit var url: String

    constructor(context: Context) : this() {
        addHeader("User-Agent", context.applicationContext.getString(R.string.app_name))
    }

    fun getHeader(name: String): Set<String> {
        // Matches names ignoring case and returns the first match, while addHeader keys are
        // case-sensitive, so "Accept" and "accept" can coexist.
        return headers.entries
                .firstOrNull { it.key.equals(name, true) }
                ?.value
                ?: setOf()
    }

    fun addHeader(name: String, vararg values: String) {
        // Replaces any earlier values under exactly this name rather than appending to them.
        headers = headers.toMutableMap().also { it[name] = values.toSet() }
    }

    fun addAuthTokenHeader(user: User) {
        user.authToken?.also { authToken ->
            addHeader("authorization", "Token token=$authToken")
        }
    }

    fun getParameter(name: String): Set<String> {
        return parameters.filter { it.first.equals(name, true) }.map { it.second }.toSet()
    }

    fun addParameter(name: String, vararg values: String) {
        // Parameters are name/value pairs in a set, so adding the same pair twice keeps one copy,
        // but one name may carry several values.
        parameters = parameters.toMutableSet().also { set ->
            values.forEach { set.add(name to it) }
        }
    }

    fun set(field: String, value: String) {
        addParameter(field, value)
    }

    enum class Method {
        GET, POST, PUT, PATCH, DELETE
    }

    enum class BodyType {
        EMPTY, FORM, JSON
    }

    fun <T> send(context: Context, transformer: ((String?) -> T)? = null): ServerResponse<T> {
        return send(this, context, transformer)
    }

    override fun toString(): String {
        return "ServerRequest(url='$url', method=$method, headers=$headers, bodyType=$bodyType, parameters=$parameters)"
    }

    companion object {
        /**
         * One client is shared by every request, and each of connect, write and read may take up
         * to 30 seconds.
         */
        private val client = OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build()

        fun <T> send(request: ServerRequest, context: Context, transformer: ((String?) -> T)? = null): ServerResponse<T> {
            // This check sits outside the try, so a bad URL reaches the caller as an exception
            // instead of an empty response.
            val httpUrl = request.url.toHttpUrlOrNull() ?: throw MalformedURLException("Invalid URL: ${request.url}")
            val okRequestBuilder = Request.Builder()
            okRequestBuilder.url(httpUrl)
            request.headers.entries.forEach { header -> header.value.forEach { okRequestBuilder.addHeader(header.key, it) } }

            // Both payloads are built for every call, and a non-null body replaces the parameters
            // in each of them.
            val formEncodedPayload = request.body ?: createFormEncodedPayload(request.parameters)
            val formEncodedRequestBody =
                    formEncodedPayload.toRequestBody("application/x-www-form-urlencoded; charset=utf-8".toMediaTypeOrNull())

            // Without an explicit body the parameters are sent as a flat JSON object of string values
            val jsonPayload = request.body ?: "{${request.parameters.joinToString(",") { "\"${it.first}\":\"${escapeJsonValue(it.second)}\"" }}}"
            val jsonRequestBody = jsonPayload.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())

            // GET and DELETE send parameters as query parameters and ignore body. The other
            // methods pick the body by bodyType, and EMPTY sends a zero-length body with no media
            // type.
            when (request.method) {
                Method.DELETE -> {
                    val url = httpUrl.newBuilder()
                    request.parameters.forEach { url.addQueryParameter(it.first, it.second) }
                    okRequestBuilder.url(url.build())
                    okRequestBuilder.delete()
                }
                Method.GET -> {
                    val url = httpUrl.newBuilder()
                    request.parameters.forEach { url.addQueryParameter(it.first, it.second) }
                    okRequestBuilder.url(url.build())
                    okRequestBuilder.get()
                }
                Method.POST -> when (request.bodyType) {
                    BodyType.FORM -> okRequestBuilder.post(formEncodedRequestBody)
                    BodyType.JSON -> okRequestBuilder.post(jsonRequestBody)
                    BodyType.EMPTY -> okRequestBuilder.post("".toRequestBody(null))
                }
                Method.PUT -> when (request.bodyType) {
                    BodyType.FORM -> okRequestBuilder.put(formEncodedRequestBody)
                    BodyType.JSON -> okRequestBuilder.put(jsonRequestBody)
                    BodyType.EMPTY -> okRequestBuilder.put("".toRequestBody(null))
                }
                Method.PATCH -> when (request.bodyType) {
                    BodyType.FORM -> okRequestBuilder.patch(formEncodedRequestBody)
                    BodyType.JSON -> okRequestBuilder.patch(jsonRequestBody)
                    BodyType.EMPTY -> okRequestBuilder.patch("".toRequestBody(null))
                }
            }

            var response: Response? = null
            return try {
                response = client.newCall(okRequestBuilder.build()).execute()
                val code = response.code
                val headers = response.headers.toMultimap()
                val url = response.request.url.toString()
                // The whole body is read into a string here, so the connection can be closed
                // before the transformer runs.
                val raw = response.body?.charStream()?.readText()
                response.close()
                ServerResponse<T>().also {
                    it.code = code
                    it.headers = headers.mapValues { it.value.toMutableSet() }.toMutableMap()
                    it.url = url
                    it.raw = raw
                    it.value = transformer?.invoke(raw)
                    if (!it.isSuccessful) {
                        it.error?.also { e -> Log.e("Server Call Error", "${e.message}; [${e.details.joinToString(", ") { item -> "${item.first}: ${item.second}" }}]", e) }
                    }
                    Analytics.trace(context, request, it)
                }
            } catch (e: Exception) {
                // Any failure during the call or while reading yields a ServerResponse with
                // nothing set.
                ServerResponse<T>()
            } finally {
                // Closes the response when an earlier step threw before the explicit close.
                response?.close()
            }
        }

        /**
         * Only values are URL-encoded and names go in unchanged. For example, ("a","x y") and
         * ("b","1&2") give "a=x+y&b=1%262".
         */
        private fun createFormEncodedPayload(parameters: Set<Entry<String, String>>): String {
            val payload = StringBuilder()
            parameters.forEach { parameter ->
                if (payload.isNotEmpty()) payload.append("&")
                payload.append("${parameter.first}=${URLEncoder.encode(parameter.second, "UTF-8")}")
            }
            return payload.toString()
        }

        @JvmStatic
        val JSON_OBJECT_TRANSFORM : ((String?) -> JsonObject?) = { raw ->
            try {
                // Returns null for null input, for text that fails to parse, or when the top level
                // is not an object.
                if (raw != null) (Parser.default().parse(StringReader(raw)) as? JsonObject) else null
            } catch (e: Exception) { null }
        }

        @JvmStatic
        val JSON_ARRAY_OF_OBJECTS_TRANSFORM : ((String?) -> JsonArray<JsonObject>?) = { raw ->
            try {
                // Returns null for null input, for text that fails to parse, or when the top level
                // is not an array.
                if (raw != null) (Parser.default().parse(StringReader(raw)) as? JsonArray<JsonObject>) else null
            } catch (e: Exception) { null }
        }

        private fun escapeJsonValue(input: String?): String? {
            return input?.replace("\\", "\\\\")
                    ?.replace("\"", "\\\"")
                    ?.replace(Regex("[\\u0000-\\u001F]")) { "\\u%04x".format(it.value.codePointAt(0)) }
        }
    }
}
