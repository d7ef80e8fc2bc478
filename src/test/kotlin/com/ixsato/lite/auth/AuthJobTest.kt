package com.ixsato.lite.auth

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.PowerManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.ixsato.lite.AppTest
import com.ixsato.lite.data.DataManager
import com.ixsato.lite.data.model.User
import org.junit.Assert.assertEquals
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** What the log-in, passcode and settings tests share: results handed back, taps on texts, dialogs. */
abstract class AuthJobTest : AppTest() {

    private val controllers = mutableMapOf<Activity, ActivityController<*>>()

    /** The phone already lets the app skip battery optimisation, so no screen asks for it. */
    @Before
    fun exemptFromBatteryOptimization() {
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
    }

    /** Builds and resumes the screen [intent] names, keeping it to be paused and resumed later. */
    fun <T : Activity> show(intent: Intent): T {
        @Suppress("UNCHECKED_CAST")
        val controller = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup()
        return controller.get().also { controllers[it] = controller }
    }

    /** The next screen started, checked to be [T], built and resumed. */
    inline fun <reified T : Activity> openNext(): T {
        val intent = nextStarted()
        assertEquals(T::class.java.name, intent.component?.className ?: intent.toString())
        return show(intent)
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

    /** [activity] is covered by another screen and comes back to the front. */
    fun comeBack(activity: Activity) {
        controllers[activity]!!.pause().resume()
    }

    /** Taps the view showing [text] (or the nearest clickable parent of it). */
    fun tap(activity: Activity, text: String) {
        var view: View? = null
        fun find(v: View) {
            if (view == null && v.isShown && v is TextView && v.text.toString() == text) view = v
            if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))
        }
        waitFor("\"$text\" on ${activity.javaClass.simpleName}") { find(activity.window.decorView); view != null }
        while (!view!!.isClickable) view = view!!.parent as View
        view!!.performClick()
    }

    /** The dialog with a title on screen now (not a loading one), waiting for it. */
    fun dialog(): AlertDialog {
        waitFor("a dialog") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }?.let { texts(it).isNotEmpty() } == true }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    /** The dialog's title and message. */
    fun texts(dialog: Dialog) = listOf(androidx.appcompat.R.id.alertTitle, android.R.id.message)
        .mapNotNull { dialog.findViewById<TextView>(it)?.takeIf { v -> v.isShown }?.text?.toString() }

    /** The active user the app's database now holds. */
    fun storedUser(): User {
        var user: User? = null
        DataManager.findActiveUser(app) { user = it }
        waitFor("the stored user") { user != null }
        return user!!
    }
}
