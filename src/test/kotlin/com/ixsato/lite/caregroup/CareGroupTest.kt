package com.ixsato.lite.caregroup

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.beust.klaxon.JsonObject
import com.beust.klaxon.Parser
import com.ixsato.lite.AppTest
import com.ixsato.lite.data.DataManager
import com.ixsato.lite.util.Preference
import com.ixsato.lite.util.PreferenceUtil
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** What the care group tests share: other phones' server calls, switching users, screen steps. */
abstract class CareGroupTest : AppTest() {

    /** Runs an asynchronous app call and returns what it hands its completion. */
    fun <T> await(call: ((T) -> Unit) -> Unit): T {
        val result = mutableListOf<T>()
        call { result += it }
        waitFor("the completion") { result.isNotEmpty() }
        return result.single()
    }

    /** Logs out locally (as a reset does) and logs [email] in, its passcode just entered. */
    fun switchTo(email: String) {
        runOutAppWork()
        await<Unit> { done -> DataManager.reset(app) { done(Unit) } }
        signIn(email)
        PreferenceUtil.putBoolean(app, Preference.HAS_OFFERED_FINGERPRINT_AUTH, true)
        PreferenceUtil.putLong(app, Preference.PASSCODE_ENTERED_TIMESTAMP, System.currentTimeMillis())
    }

    /** POSTs to the server as [email] would from another phone. */
    fun api(email: String, path: String, body: Map<String, Any?> = emptyMap()): JsonObject {
        fun post(path: String, body: Map<String, Any?>, token: String? = null): JsonObject {
            val request = Request.Builder().url(server.baseUrl + path).post(JsonObject(body).toJsonString().toRequestBody())
            token?.let { request.header("authorization", "Token token=$it") }
            return OkHttpClient().newCall(request.build()).execute().use { Parser.default().parse(StringBuilder(it.body!!.string())) as JsonObject }
        }
        return post(path, body, post("/api/sessions", mapOf("email" to email, "password" to "Secret1")).string("auth_token"))
    }

    fun invite(from: String, phone: String) = api(from, "/api/invitations", mapOf("recipient_phone" to phone)).long("id")!!

    /** Opens the first screen of [T] that the app starts, passing over others (e.g. permissions). */
    inline fun <reified T : Activity> reach(): T {
        while (true) nextStarted().let { if (it.component?.className == T::class.java.name) return open(it) }
    }

    /** Taps a view, which a person can do only while it is shown. */
    fun Activity.click(id: Int) = findViewById<View>(id).also { check(it.isShown) { "not shown: $it" } }.performClick()
    fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    fun Activity.shows(text: String) = visibleTexts(this).any { it.contains(text) }
}
