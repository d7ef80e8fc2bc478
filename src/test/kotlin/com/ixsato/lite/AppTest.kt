package com.ixsato.lite

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixsato.lite.backend.ReplacementServer
import com.ixsato.lite.data.AppDatabase
import com.polidea.rxandroidble3.SimulatedPeripherals
import org.altbeacon.beacon.SimulatedBeacons
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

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

    @After
    fun stopServer() {
        server.stop()
        // The app's singletons outlive one test in Robolectric's sandbox: drop the database that
        // belongs to this test's files, and the simulated devices.
        AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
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
