package com.ixsato.lite

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.beust.klaxon.JsonObject
import com.beust.klaxon.Parser
import com.ixsato.lite.backend.ReplacementServer
import com.ixsato.lite.data.AppDatabase
import com.ixsato.lite.data.DataManager
import com.ixsato.lite.data.model.User
import com.ixsato.lite.server.ServerManager
import com.ixsato.lite.util.Preference
import com.ixsato.lite.util.PreferenceUtil
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import com.polidea.rxandroidble3.SimulatedPeripherals
import org.altbeacon.beacon.SimulatedBeacons
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit

/**
 * What the job tests share: the replacement server that the app is pointed at (the "ixsato.server"
 * setting), the app as the manifest makes it, and a way to follow the screens it starts.
 */
abstract class AppTest {
    lateinit var server: ReplacementServer
    val app: AppApplication get() = RuntimeEnvironment.getApplication() as AppApplication

    @Before
    fun startServer() {
        server = ReplacementServer().start()
        System.setProperty("ixsato.server", server.baseUrl)
    }

    /**
     * Runs out the app's server calls and database work, which hop between their queues and the
     * main looper: both queues empty and nothing due on the main looper. Left running, they would
     * reach the next test's server, reopen the database on this test's files, or act for the next
     * user signed in.
     */
    fun runOutAppWork() {
        val queues = listOf(ServerManager::class.java, DataManager::class.java)
            .map { it.getDeclaredField("executor").apply { isAccessible = true }.get(null) as ExecutorService }
        for (round in 1..50) {
            queues.forEach { it.submit {}.get(10, TimeUnit.SECONDS) }
            if (shadowOf(Looper.getMainLooper()).isIdle) break
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @After
    fun stopServer() {
        runOutAppWork()
        server.stop()
        // The app's singletons outlive one test in Robolectric's sandbox: drop the database that
        // belongs to this test's files, the broadcast manager that still holds its screens'
        // receivers, and the simulated devices.
        AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        SimulatedPeripherals.clear()
        SimulatedBeacons.clear()
    }

    /** Runs the main looper until [condition] holds: server calls finish on a worker thread. */
    fun waitFor(what: String, timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(10)
        }
    }

    /** The next screen that the app started, waiting for it. */
    fun nextStarted(): Intent {
        var intent: Intent? = null
        waitFor("a started activity") { shadowOf(app).nextStartedActivity?.also { intent = it } != null }
        return intent!!
    }

    /** Creates, starts and resumes the screen that [intent] names, as Android would. */
    fun <T : Activity> open(intent: Intent): T {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /**
     * An account on the server, made the way sign-up makes it (e-mail verified through the link the
     * server prints). Phones starting with 555 need no SMS code. Returns the new user's id.
     */
    fun createAccount(role: String, email: String, phone: String = "5551234567", password: String = "Secret1",
                      firstName: String = "Ann", lastName: String = "Lee"): Long {
        val client = OkHttpClient()
        fun call(method: String, path: String, body: String? = null): JsonObject? {
            val request = Request.Builder().url(if (path.startsWith("http")) path else server.baseUrl + path)
                .method(method, body?.toRequestBody()).build()
            return client.newCall(request).execute().use { Parser.default().parse(StringBuilder(it.body!!.string())) as? JsonObject }
        }
        call("POST", "/api/verifications/send_verification_email", JsonObject(mapOf("email" to email)).toJsonString())
        client.newCall(Request.Builder().url(server.lastEmailLink!!).build()).execute().close()
        val token = call("GET", "/api/verifications/check_email_status?email=$email")!!.string("email_verification_token")
        val user = JsonObject(mapOf("role" to role, "email" to email, "phone" to phone, "password" to password,
            "first_name" to firstName, "last_name" to lastName, "email_verification_token" to token,
            "terms_of_service_id" to server.terms.id))
        return call("POST", "/api/users", user.toJsonString())!!.obj("user")!!.long("id")!!
    }

    /** Logs in through the app's own server call, as the login screen does, and finishes setup. */
    fun signIn(email: String, password: String = "Secret1"): User {
        var user: User? = null
        ServerManager.login(app, email, password) { user = it.value }
        waitFor("login") { user != null }
        PreferenceUtil.putBoolean(app, Preference.HAS_COMPLETED_SETUP, true)
        PreferenceUtil.putBoolean(app, Preference.HAS_COMPLETED_ONBOARDING, true)
        return user!!
    }

    /** The texts a person sees on [activity], top to bottom. */
    fun visibleTexts(activity: Activity): List<String> {
        val texts = mutableListOf<String>()
        fun walk(view: View) {
            if (!view.isShown) return
            if (view is TextView && view.text.isNotBlank()) texts += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        return texts
    }
}
