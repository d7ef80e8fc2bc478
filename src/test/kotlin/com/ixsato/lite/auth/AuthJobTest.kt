package com.ixsato.lite.auth

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.PowerManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.beust.klaxon.JsonObject
import com.beust.klaxon.Parser
import com.ixsato.lite.AppTest
import com.ixsato.lite.data.DataManager
import com.ixsato.lite.data.model.User
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** What the log-in, passcode and settings tests share: results handed back, taps on texts, dialogs. */
abstract class AuthJobTest : AppTest() {

    private val controllers = mutableMapOf<Activity, ActivityController<*>>()

    /**
     * The phone already granted what the home screens ask for (location, notifications, no battery
     * optimisation), so no permission screen comes between.
     */
    @Before
    fun grantPermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
    }

    /** Builds and resumes the screen [intent] names, keeping it to be paused and resumed later. */
    fun <T : Activity> show(intent: Intent): T {
        @Suppress("UNCHECKED_CAST")
        val controller = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup()
        return controller.get().also { controllers[it] = controller }
    }

    /**
     * The next [T] screen started, built and resumed. Screens that others started on the way (a
     * permission prompt from a screen below) are passed over.
     */
    inline fun <reified T : Activity> openNext(): T = openNext(T::class.java)

    fun <T : Activity> openNext(screen: Class<T>): T = show(started(screen.simpleName) { it.component?.className == screen.name })

    /** The next started intent that [matches], passing over others. */
    fun started(what: String, matches: (Intent) -> Boolean): Intent {
        var intent: Intent? = null
        waitFor("$what started") { shadowOf(app).nextStartedActivity?.also { intent = it }?.let(matches) == true }
        return intent!!
    }

    /**
     * Hands the result of the finished [child] back to [parent] and brings [parent] back to the
     * front, as Android does.
     */
    fun returnResult(child: Activity, parent: Activity) {
        waitFor("${child.javaClass.simpleName} to finish") { child.isFinishing }
        controllers[parent]?.pause()
        shadowOf(parent).receiveResult(child.intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)
        controllers[parent]?.resume()
    }

    /** [activity] made again, as when the phone is turned. */
    fun <T : Activity> recreate(activity: T): T {
        @Suppress("UNCHECKED_CAST")
        val controller = controllers.remove(activity)!!.recreate() as ActivityController<T>
        return controller.get().also { controllers[it] = controller }
    }

    /** [activity] is covered by another screen and comes back to the front. */
    fun comeBack(activity: Activity) {
        controllers[activity]!!.pause().resume()
    }

    /** The shown view with [text] on [activity], waiting for it. */
    fun find(activity: Activity, text: String): View {
        var view: View? = null
        fun walk(v: View) {
            if (view == null && v.isShown && v is TextView && v.text.toString() == text) view = v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        waitFor("\"$text\" on ${activity.javaClass.simpleName}") { walk(activity.window.decorView); view != null }
        return view!!
    }

    /** Taps the view showing [text] (or the nearest clickable parent of it). */
    fun tap(activity: Activity, text: String) {
        var view = find(activity, text)
        while (!view.isClickable) view = view.parent as View
        view.performClick()
    }

    /** The dialog with a title on screen now (not a loading one), waiting for it. */
    fun dialog(): AlertDialog {
        waitFor("a dialog") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }?.let { texts(it).isNotEmpty() } == true }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    /** The dialog's title and message. */
    fun texts(dialog: Dialog) = listOf(androidx.appcompat.R.id.alertTitle, android.R.id.message)
        .mapNotNull { dialog.findViewById<TextView>(it)?.takeIf { v -> v.isShown }?.text?.toString() }

    /** The elder invites the caregiver's phone on the server; the caregiver accepts unless told not to. */
    fun pair(elderEmail: String, caregiverEmail: String, caregiverPhone: String = "5551234567", accept: Boolean = true) {
        val client = OkHttpClient()
        fun post(path: String, token: String?, body: Map<String, Any?>): JsonObject {
            val request = Request.Builder().url(server.baseUrl + path).post(JsonObject(body).toJsonString().toRequestBody())
            token?.let { request.header("Authorization", "Token token=$it") }
            return client.newCall(request.build()).execute().use { Parser.default().parse(StringBuilder(it.body!!.string())) as JsonObject }
        }
        fun token(email: String) = post("/api/sessions", null, mapOf("email" to email, "password" to "Secret1")).string("auth_token")
        val invitation = post("/api/invitations", token(elderEmail), mapOf("recipient_phone" to caregiverPhone, "nickname" to "Mum"))
        if (accept) post("/api/invitations/${invitation.long("id")}/accept", token(caregiverEmail), emptyMap())
    }

    /** The active user the app's database now holds. */
    fun storedUser(): User {
        var user: User? = null
        DataManager.findActiveUser(app) { user = it }
        waitFor("the stored user") { user != null }
        return user!!
    }
}
