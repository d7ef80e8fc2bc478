package com.ixsato.lite.pairing

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothManager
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
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import java.time.Duration
import java.util.UUID

/**
 * What the pairing and enrollment tests share: an elder signed in on a phone that has granted
 * Bluetooth and location, and ways to follow screens and tap what a person sees.
 */
abstract class PairingTest : AppTest() {

    @Before
    fun startPhone() {
        // Android creates the manifest's providers when the process starts; Robolectric waits for
        // a first use. The start-up provider is what tells the app it is in the foreground.
        app.contentResolver.acquireContentProviderClient("com.ixsato.lite.androidx-startup")!!.close()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        app.getSystemService(BluetoothManager::class.java).adapter.enable()
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(app.packageManager).setAutoRevokeWhitelisted(true)
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
    }

    @After
    fun clearBilling() {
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

    val mac = "C0:FF:EE:00:00:01"
    val led: UUID = UUID.fromString("00001525-1212-EFDE-1523-785FEABCD1A3")

    /** A BLE pendant in range at [rssi] dBm, with the button and LED characteristics. */
    fun pendant(rssi: Int = -50) = SimulatedPeripherals.register("Trelawear 7", mac, rssi,
        mapOf(UUID.fromString("00001523-1212-EFDE-1523-785FEABCD1A3") to
            mapOf(UUID.fromString("00001524-1212-EFDE-1523-785FEABCD1A3") to byteArrayOf(0), led to "0".toByteArray())))

    /** Types [text] into the field that shows [hint]. */
    fun type(activity: Activity, hint: String, text: String) {
        fun find(view: View): EditText? = when {
            view is EditText && view.isShown && view.hint?.toString() == hint -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        checkNotNull(find(activity.window.decorView)) { "no field \"$hint\"" }.setText(text)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Starts the app and returns the screen it routes to, which must be [cls]. */
    fun <T : Activity> start(cls: Class<T>): T {
        open<RootActivity>(RootActivity.createIntent(app))
        return next(cls)
    }

    /** Opens the next started screen, which must be [cls]. */
    fun <T : Activity> next(cls: Class<T>): T {
        val intent = nextStarted()
        assertEquals(cls.name, intent.component?.className)
        return open(intent)
    }

    /**
     * Taps what shows [text] (or a first line [text]) on the screen or, when [inDialog], on the
     * dialog on top, once it can be tapped.
     */
    fun tap(activity: Activity, text: String, inDialog: Boolean = false) {
        fun find(view: View): View? = when {
            !view.isShown -> null
            view is TextView && view.text.toString().substringBefore(" \n") == text -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        var target: View? = null
        waitFor("\"$text\" on ${activity.javaClass.simpleName}, showing ${visibleTexts(activity)}") {
            val root = if (inDialog) ShadowDialog.getLatestDialog().window!!.decorView else activity.window.decorView
            target = find(root)?.let { view -> generateSequence(view) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() } }
            target != null
        }
        target!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Picks [item] from the list of the dialog on top. */
    fun choose(item: String) {
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        val position = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == item }
        list.performItemClick(list, position, position.toLong())
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The title and message of the dialog on top, if one shows. */
    fun dialogTexts(): List<String> {
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } ?: return emptyList()
        return listOf(androidx.appcompat.R.id.alertTitle, android.R.id.message)
            .mapNotNull { dialog.findViewById<TextView>(it)?.text?.toString() }.filter { it.isNotBlank() }
    }

    /** The title and message of the dialog that shows next. */
    fun awaitDialog(): List<String> {
        waitFor("a dialog") { dialogTexts().isNotEmpty() }
        return dialogTexts()
    }

    /** Lets [seconds] pass on the phone's clock. */
    fun letPass(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
}
