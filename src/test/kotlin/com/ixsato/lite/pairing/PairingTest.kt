package com.ixsato.lite.pairing

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.os.Looper
import android.os.PowerManager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.android.billingclient.api.BillingClient
import com.ixsato.lite.AppTest
import com.ixsato.lite.data.model.User
import com.ixsato.lite.ui.RootActivity
import com.ixsato.lite.util.Preference
import com.ixsato.lite.util.PreferenceUtil
import com.polidea.rxandroidble3.SimulatedPeripherals
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import java.time.Duration
import java.util.UUID

/** The pairing and enrollment tests: a phone that granted what the app asks for, and taps on what it shows. */
abstract class PairingTest : AppTest() {
    val mac = "C0:FF:EE:00:00:01"
    val led: UUID = UUID.fromString("00001525-1212-EFDE-1523-785FEABCD1A3")

    @Before
    fun grantAll() {
        // Android creates the manifest's providers at process start, Robolectric on first use; the
        // start-up one is what tells the app it is in the foreground.
        app.contentResolver.acquireContentProviderClient("com.ixsato.lite.androidx-startup")!!.close()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        app.getSystemService(BluetoothManager::class.java).adapter.enable()
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(app.packageManager).setAutoRevokeWhitelisted(true)
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
    }

    @After
    fun settle() {
        BillingClient.testSkuDetails.clear()
        BillingClient.testPurchases.clear()
    }

    /** An elder signed up in [country] (as the country and terms screens store it) and signed in. */
    fun signedInElder(country: String = "United States"): User {
        createAccount("elder", "ann@example.com")
        PreferenceUtil.putString(app, Preference.LAST_LOCATION_COUNTRY_CODE, country)
        PreferenceUtil.putInt(app, Preference.ACCEPTED_TERMS_OF_SERVICE_ID, server.terms.id)
        return signIn("ann@example.com")
    }

    /** A BLE pendant in range at [rssi] dBm, with its button and LED characteristics. */
    fun pendant(rssi: Int = -50) = SimulatedPeripherals.register("Trelawear 7", mac, rssi,
        mapOf(UUID.fromString("00001523-1212-EFDE-1523-785FEABCD1A3") to
            mapOf(UUID.fromString("00001524-1212-EFDE-1523-785FEABCD1A3") to byteArrayOf(0), led to "0".toByteArray())))

    private val screens = ArrayDeque<ActivityController<out Activity>>()

    /** Starts the app, which must route to [cls]. */
    fun <T : Activity> start(cls: Class<T>): T = next(RootActivity::class.java, RootActivity.createIntent(app)).let { next(cls) }

    /** Opens the next started screen, which must be [cls]; the one it covers is left, as on a phone. */
    fun <T : Activity> next(cls: Class<T>, intent: Intent = nextStarted()): T {
        assertEquals(cls.name, intent.component?.className)
        screens.lastOrNull()?.pause()?.stop()
        return Robolectric.buildActivity(cls, intent).setup().also { screens += it }.get()
    }

    /** Leaves the screen on top, handing its result back to the one below. */
    fun back() {
        val top = screens.removeLast().pause().stop()
        shadowOf(screens.last().get()).receiveResult(top.intent, shadowOf(top.get()).resultCode, shadowOf(top.get()).resultIntent)
        screens.last().restart().resume()
    }

    private fun find(view: View, match: (View) -> Boolean): View? = when {
        !view.isShown -> null
        match(view) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), match) }
        else -> null
    }

    /** Taps what shows [text] as its text or first line, on the screen or the dialog on top, once it can be tapped. */
    fun tap(activity: Activity, text: String, inDialog: Boolean = false) {
        var target: View? = null
        waitFor("\"$text\" among ${visibleTexts(activity)}") {
            val root = if (inDialog) ShadowDialog.getLatestDialog().window!!.decorView else activity.window.decorView
            val shown = find(root) { it is TextView && it.text.toString().substringBefore(" \n") == text }
            target = shown?.let { v -> generateSequence(v) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() } }
            target != null
        }
        target!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Types [text] into the field that shows [hint]. */
    fun type(activity: Activity, hint: String, text: String) {
        (find(activity.window.decorView) { it is EditText && it.hint?.toString() == hint } as EditText).setText(text)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Picks [item] from the list of the dialog on top. */
    fun choose(item: String) {
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        val position = (0 until list.adapter.count).first { list.adapter.getItem(it) == item }
        list.performItemClick(list, position, position.toLong())
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The title and message of the dialog on top, waiting for one if [wait]. */
    fun dialog(wait: Boolean = true): List<String> {
        fun texts() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { d ->
            listOf(androidx.appcompat.R.id.alertTitle, android.R.id.message).mapNotNull { d.findViewById<TextView>(it)?.text?.toString() }
        }.orEmpty()
        if (wait) waitFor("a dialog") { texts().isNotEmpty() }
        return texts()
    }

    /** Lets [seconds] pass on the phone's clock. */
    fun letPass(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
}
