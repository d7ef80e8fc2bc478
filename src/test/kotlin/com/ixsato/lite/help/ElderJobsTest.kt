/*
 * Drives the elder side of the app under Robolectric as a user and Android would, against the
 * server object the base class provides, whose accounts and invitations are also set up through
 * its REST API with OkHttp. Screens are built one at a time by screen, which pauses and stops the
 * one before, and navigation is followed through the next started intent rather than by building
 * every screen. Since Robolectric keeps one process, freshProcess resets static state by
 * reflection before each test. Location, beacons, BLE peripherals, sensors, network and the
 * process lifecycle are fed straight into the app's callbacks or into shadows, and waitFor polls
 * until the server or a screen shows the result.
 */
package com.ixsato.lite.help

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.*
import android.hardware.*
import android.location.*
import android.net.ConnectivityManager
import android.os.Looper
import android.os.PowerManager
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.beust.klaxon.JsonObject
import com.beust.klaxon.Parser
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.ixsato.lite.*
import com.ixsato.lite.data.model.Event
import com.ixsato.lite.enums.TrelawareCharacteristics
import com.ixsato.lite.service.*
import com.ixsato.lite.ui.*
import com.ixsato.lite.ui.enrollment.MonitoringEnrollmentActivity
import com.ixsato.lite.ui.help.*
import com.ixsato.lite.ui.pairing.*
import com.ixsato.lite.ui.setup.*
import com.ixsato.lite.util.*
import com.polidea.rxandroidble3.SimulatedPeripherals
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.altbeacon.beacon.*
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.*
import java.time.Duration
import java.util.UUID

/**
 * The elder's jobs: home and setup chooser, help calls, pendant alerts, location. Ann is an elder,
 * Bob the caregiver she invites; screens and services are driven as Android drives them.
 */
@RunWith(RobolectricTestRunner::class)
class ElderJobsTest : AppTest() {
    /**
     * Every built controller is kept in order; the last is the one screen pauses before building
     * the next, and the one a test recreates.
     */
    private val screens = mutableListOf<ActivityController<*>>()
    /**
     * A getter, so each use takes the current main looper's shadow; idling it runs the main-thread
     * work posted so far.
     */
    private val looper get() = shadowOf(Looper.getMainLooper())

    /**
     * Robolectric keeps one process for many tests: empty what the app fills once per process
     * (the beacon scanner, the base screen's once-only receivers, the alert flags).
     */
    @Before
    fun freshProcess() {
        // Passing null as the receiver to set only works for static fields, which all three
        // targets below are.
        fun clear(cls: Class<*>, field: String, value: Any?) = cls.getDeclaredField(field).apply { isAccessible = true }.set(null, value)
        // A null instance makes the next getInstanceForApplication build a new manager, so
        // consumers bound in an earlier test do not carry over.
        clear(BeaconManager::class.java, "instance", null)
        clear(IxsaToBaseActivity::class.java, "isRegistered", false)
        // Both flags go back to false so that the first screen of this test registers its
        // receivers again.
        clear(IxsaToBaseActivity::class.java, "isIBeaconRegistered", false)
        // Lets the first beacon alert of a test through at once.
        halfAMinutePasses()
        // Each test starts with no BLE setup marked as under way.
        AppApplication.isSettingUpBle = false
    }

    /**
     * A last-alert time of 0 lies far in the past, so any alert window measured from it has run
     * out.
     */
    private fun halfAMinutePasses() =
        AppApplication::class.java.getDeclaredField("lastBeaconAnalyzedTimestamp").apply { isAccessible = true }.set(null, 0L)

    /**
     * Every call sends a JSON body, "{}" when body is empty, even for the accept call; the
     * response must have a body holding a JSON object, and use closes it.
     */
    private fun api(method: String, path: String, token: String? = null, body: Map<String, Any?> = emptyMap()): JsonObject {
        val request = Request.Builder().url(server.baseUrl + path).method(method, JsonObject(body).toJsonString().toRequestBody())
        token?.let { request.header("authorization", "Token token=$it") }
        return OkHttpClient().newCall(request.build()).execute().use { Parser.default().parse(StringBuilder(it.body!!.string())) as JsonObject }
    }

    /**
     * Signs in through the API with the fixed password and returns the session token; the !! fails
     * the test if the response holds none.
     */
    private fun token(email: String) = api("POST", "/api/sessions", body = mapOf("email" to email, "password" to "Secret1")).string("auth_token")!!

    /** Ann and Bob signed up on a phone that granted what the elder screens ask; Ann signed in. */
    private fun annAndBob(background: Boolean = true): Long {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.CALL_PHONE, Manifest.permission.POST_NOTIFICATIONS)
        // Left out when background is false, so that a test can run with only foreground location.
        if (background) shadowOf(app).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        // These three are set on shadows rather than granted as runtime permissions.
        shadowOf(app.packageManager).setAutoRevokeWhitelisted(true)
        shadowOf(app.getSystemService(Context.POWER_SERVICE) as PowerManager).setIgnoringBatteryOptimizations(app.packageName, true)
        ShadowSettings.setCanDrawOverlays(true)
        // The elder's id is returned so that tests can find her record on the server.
        val ann = createAccount("elder", "ann@example.com")
        createAccount("caregiver", "bob@example.com", phone = "5559876543", firstName = "Bob")
        // Only the elder is signed in to the app; the caregivers act only through API tokens.
        signIn("ann@example.com")
        return ann
    }

    private fun pairBob() {
        // The invitation names the caregiver by the phone number he was created with.
        val invitation = api("POST", "/api/invitations", token("ann@example.com"), mapOf("recipient_phone" to "5559876543"))
        // Accepting with the caregiver's own token pairs the two in the care group.
        api("POST", "/api/invitations/${invitation.long("id")}/accept", token("bob@example.com"))
    }

    private fun pairedAnn(background: Boolean = true) = annAndBob(background).also { pairBob() }

    private fun openHome(): ElderHomeActivity {
        // The root screen routes by itself, so the home screen is built from the intent it starts.
        screen<RootActivity>(RootActivity.createIntent(app))
        return screen<ElderHomeActivity>(nextStarted()).also { home -> waitFor("the care group") { "Paired with Bob" in visibleTexts(home) } }
    }

    /** Builds and resumes the screen, pausing and stopping the one before as Android does. */
    private fun <T : Activity> screen(intent: Intent): T {
        // Pause before stop is the order Android uses when a new activity covers the old one.
        screens.lastOrNull()?.pause()?.stop()
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().also { screens += it }.get()
    }

    /**
     * performClick runs the click listener directly, with none of the visibility and size checks
     * that touch makes.
     */
    private fun click(activity: Activity, id: Int) = activity.findViewById<View>(id).performClick()

    /** A finger's tap on the middle of [view], which must be shown on screen with a size a finger can hit. */
    private fun touch(view: View) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        // The last condition needs the view's bottom edge inside the root view, so a view pushed
        // below the screen fails instead of being tapped.
        assertTrue("shown with a size", view.isShown && view.width >= 48 && view.height >= 48 && at[1] + view.height <= view.rootView.height)
        // The centre of the view in window coordinates, the point both events use.
        val (x, y) = at[0] + view.width / 2f to at[1] + view.height / 2f
        // Dispatched from the root view, so the view hierarchy's hit testing chooses the receiver,
        // as it does for a real tap.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) view.rootView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        looper.idle()
    }

    /**
     * Starts the location service and hands it three close fixes as the fused provider would
     * (Google Play services is not on Robolectric's device). A stored position is fresh for 1 s.
     */
    private fun reportLocation(latitude: Double, longitude: Double, accuracy: Float = 5f): FusedLocationService {
        // Sleeps until 1.1 s have passed since the stored fix; for a fix stored 400 ms ago it
        // sleeps 700 ms, and maxOf keeps the wait from going negative.
        PreferenceUtil.getLong(app, Preference.LAST_LOCATION_TIMESTAMP)?.let { Thread.sleep(maxOf(0L, it + 1100 - System.currentTimeMillis())) }
        // The private callback is read by reflection and handed three fixes 1e-5 degrees apart in
        // latitude and 1 ms apart in time; the asserts expect the third, so 40.70 is later found
        // as 40.70002.
        val service = Robolectric.buildService(FusedLocationService::class.java).create().startCommand(0, 1).get()
        (FusedLocationService::class.java.getDeclaredField("locationCallback").apply { isAccessible = true }.get(service) as LocationCallback)
            .onLocationResult(LocationResult.create((0..2).map { i ->
                Location("fused").also { it.latitude = latitude + i * 1e-5; it.longitude = longitude; it.accuracy = accuracy; it.time = System.currentTimeMillis() + i }
            }))
        // Returned so that a caller can check whether the service stopped itself.
        return service
    }

    /**
     * single() fails unless the server holds exactly one event, so each test that calls this has
     * made only one.
     */
    private fun event() = server.events().single().fields

    /**
     * Calls the application's lifecycle observer directly: ON_START stands for the app coming to
     * the foreground, ON_STOP for it leaving.
     */
    private fun foreground(yes: Boolean) = app.onStateChanged(ProcessLifecycleOwner.get(), if (yes) Lifecycle.Event.ON_START else Lifecycle.Event.ON_STOP)

    /**
     * Checks that the help call screen was started, with the source device and the event type as
     * its two string extras.
     */
    private fun assertHelpCall(intent: Intent, device: String, eventType: String) {
        assertEquals(HelpCallActivatedActivity::class.java.name, intent.component!!.className)
        assertEquals(device to eventType, intent.getStringExtra("type") to intent.getStringExtra("key_event_type"))
    }

    /**
     * The title of every posted notification, read from its extras.
     */
    private fun notifications() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        .allNotifications.map { it.extras.getString("android.title") }

    @Test
    fun chooserLeadsToEachSetupAndHomeShowsWhatTheServerHolds() {
        val ann = annAndBob()
        val sensors = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // Gives the device an accelerometer for the shake detection checked at the end.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        screen<RootActivity>(RootActivity.createIntent(app))
        // Nothing is set up yet, so the root screen routes to the setup chooser.
        val chooser = screen<ElderChooseSetUpActivity>(nextStarted())
        assertTrue(visibleTexts(chooser).containsAll(listOf("Care Group", "Monitor", "IxsaTo Pendant", "Link a Kwikset Lock")))
        mapOf(R.id.careGroupCardView to com.ixsato.lite.ui.caregroup.CareGroupMembersActivity::class.java,
            R.id.centralMonitoringCardView to MonitoringEnrollmentActivity::class.java, R.id.pendantCardView to ChooseAccessoryActivity::class.java,
            R.id.kwiksetCardView to KwiksetPairingActivity::class.java).forEach { (card, next) ->
            click(chooser, card)
            // nextStarted only reads the started intent, so the chooser stays current and the next
            // card can be clicked.
            assertEquals(next.name, nextStarted().component!!.className)
        }
        // Back leads home only once something is set up: here Bob joining the care group.
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        // The sleep and idle give a delayed navigation time to be posted; none may be.
        chooser.dispatchKeyEvent(back)
        Thread.sleep(1000)
        looper.idle()
        assertNull(shadowOf(app).nextStartedActivity)
        // Pairing is what lets the next Back lead home.
        pairBob()
        chooser.dispatchKeyEvent(back)
        // The intent is kept and its screen built only after the server and stored state below
        // change, so the home loads them.
        val homeIntent = nextStarted()

        // A Kwikset lock and its last known state, shake to lock, and an invitation from Cat.
        server.findUser(ann)!!.kwiksetConfigured = true
        PreferenceUtil.putString(app, Preference.KWIKSET_LOCK_STATUS, "locked")
        PreferenceUtil.putBoolean(app, Preference.SHAKE_TO_LOCK_ENABLED, true)
        createAccount("caregiver", "cat@example.com", phone = "5550001111")
        // A pending invitation from another caregiver, which the home shows as New Request and
        // answers by opening InviteReceivedActivity.
        api("POST", "/api/invitations", token("cat@example.com"), mapOf("recipient_phone" to "5551234567"))
        val home = screen<ElderHomeActivity>(homeIntent)
        waitFor("the dashboard") { visibleTexts(home).containsAll(listOf("Kwikset lock linked", "New Request", "Paired with Bob")) }
        assertTrue(visibleTexts(home).containsAll(listOf("Connection active", "Not paired", "Set Up")))
        assertTrue(home.findViewById<View>(R.id.iv_kwikset_status).isShown)
        assertEquals(InviteReceivedActivity::class.java.name, nextStarted().component!!.className)
        // Drains every started service; the set drops repeated starts of the same one.
        val services = generateSequence { shadowOf(app).nextStartedService }.map { it.component!!.className }.toSet()
        assertEquals(setOf(BleService::class.java.name, FusedLocationService::class.java.name), services)
        assertTrue(BeaconManager.getInstanceForApplication(app).isAnyConsumerBound)

        waitFor("shake detection") { shadowOf(sensors).listeners.isNotEmpty() }
        // Seven readings of 20 on every axis, their nanosecond timestamps 60 ms apart.
        for (i in 0..6) shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
            .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(floatArrayOf(20f, 20f, 20f)).setTimestamp(i * 60_000_000L).build())
        // The shake must reach the server as a change of the lock state.
        waitFor("the lock toggled on the server") { server.findUser(ann)!!.doorLocked }
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun confirmedHelpCallReachesTheCareGroupWithTheLocation() {
        // Without background location the countdown takes the last position the service stored.
        pairedAnn(background = false)
        // The fix is stored before the help call starts, the only position the countdown can take
        // without background location.
        reportLocation(40.70, -74.00)
        touch(openHome().findViewById(R.id.helpImageView))
        val first = screen<HelpCallActivatedActivity>(nextStarted())
        assertTrue(visibleTexts(first).containsAll(listOf("I need help", "30 seconds", "Cancel")))
        // The screen's private event is read by reflection; its id stays 0 until the server has
        // answered.
        val event = HelpCallActivatedActivity::class.java.getDeclaredField("event").apply { isAccessible = true }
        waitFor("the server's event") { (event.get(first) as Event).id > 0 }
        // Turned, the screen keeps its event and sends no second one.
        val activated = screens.last().recreate().get() as HelpCallActivatedActivity
        // Runs the app's remaining work so that a second event, had one been sent, would already
        // have made event() fail.
        runOutAppWork()
        // 40.70002 is the third fix reported above, and source_phone marks a call raised from the
        // phone.
        assertEquals(listOf(40.70002, true), listOf(event()["location_latitude"], event()["source_phone"]))

        // Without an active subscription the screen shows the confirm button for non-subscribers.
        click(activated, R.id.nonsubscriberHelpImageView)
        assertEquals(listOf("Contacting your care group…"), visibleTexts(screen<HelpCallConfirmationActivity>(nextStarted())))
        waitFor("the confirmation") { event()["confirmed_at"] != null }
        // A fix reported after the confirmation, which the requested screen must send on.
        reportLocation(40.71, -74.01)
        val requested = screen<HelpCallRequestedActivity>(nextStarted())
        assertEquals(listOf("Your care group has been notified.", "Call primary contact", "Cancel"), visibleTexts(requested))
        waitFor("the requested location") { event()["location_latitude"] == 40.71002 }
        // The confirmed call is marked for the care group only.
        assertEquals(true, event()["notify_only_caregroup"])

        // A later fix must also reach the event while the requested screen is shown.
        reportLocation(40.72, -74.02)
        waitFor("the location update") { event()["location_latitude"] == 40.72002 }
        click(requested, R.id.callPrimaryButton)
        // Calling the primary contact dials the caregiver's number directly with ACTION_CALL.
        assertEquals(Intent.ACTION_CALL to "tel:5559876543", nextStarted().let { it.action to it.dataString })
    }

    @Test
    fun subscribersCancelledHelpCallIsSavedOnTheServerAndOfflineHelpIsRefused() {
        // An active rescue-alert subscription gives the subscriber layout, with its own cancel
        // button.
        server.findUser(pairedAnn())!!.rescueAlertActive = true
        val home = openHome()
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Kept so that the network can be restored below.
        val network = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)
        click(home, R.id.helpImageView)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // With no active network the help call is refused with a dialog and no screen starts.
        assertEquals(app.getString(R.string.help_call_unavailable_network), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertNull(shadowOf(app).nextStartedActivity)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        shadowOf(connectivity).setActiveNetworkInfo(network)
        click(home, R.id.helpImageView)
        val intent = nextStarted()
        // Cancelled before the server answers: the cancellation waits for the server's event.
        synchronized(server) {
            val activated = screen<HelpCallActivatedActivity>(intent)
            assertTrue(visibleTexts(activated).contains("Who should we contact?"))
            click(activated, R.id.cancelSubcribersButton)
        }
        val cancelled = screen<HelpCallCancelledActivity>(nextStarted())
        assertNotNull(event()["cancelled_at"])
        assertNull(event()["confirmed_at"])
        click(cancelled, R.id.okButton)
        // OK on the cancelled screen leads back home.
        assertEquals(ElderHomeActivity::class.java.name, nextStarted().component!!.className)

        // With the server out of reach, a cancelled help call still ends.
        System.setProperty("ixsato.server", "http://127.0.0.1:1")
        click(home, R.id.helpImageView)
        click(screen<HelpCallActivatedActivity>(nextStarted()), R.id.cancelSubcribersButton)
        // The test passes only if the cancelled screen still starts.
        screen<HelpCallCancelledActivity>(nextStarted())
    }

    @Test
    fun iBeaconPanicOpensTheHelpCallAndABackgroundFallReachesTheServer() {
        // The beacon pendant's service is active on the server record.
        server.findUser(pairedAnn())!!.hscActive = true
        // Major 4660 is 0x1234 and minor 22136 is 0x5678, so each beacon's serial number reads
        // 12345678.
        fun beacon(uuid: String) = Beacon(Identifier.parse(uuid), Identifier.parse("4660"), Identifier.parse("22136"), 1.5)
        val panic = beacon("62d1ef2b-105e-4657-a83c-723160c37ff9")
        val fall = beacon("0986eab3-808f-4a82-8dae-da62f1fa5385")
        // Stored as the paired pendant's serial; both beacons share it, having the same major and
        // minor.
        PreferenceUtil.putString(app, Preference.HSC_BEACON_SERIAL_NUMBER, panic.serialNumber)
        // The fall event below takes this GPS position, 40.7 and -74.0.
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            .simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 40.7; longitude = -74.0; accuracy = 8f })
        val home = openHome()
        // The pendant status is the third visible text on the home screen.
        waitFor("the pendant status") { visibleTexts(home)[2] == "Connected" }

        foreground(true)
        SimulatedBeacons.add(panic)
        // In the foreground a panic beacon opens the help call screen and sends nothing to the
        // server yet.
        assertHelpCall(nextStarted(), "HSC", "HELP_REQUEST")
        assertTrue(server.events().isEmpty())
        SimulatedBeacons.remove(panic)

        foreground(false)
        halfAMinutePasses()
        // In the background, with the alert window cleared, a fall beacon goes straight to the
        // server and opens no screen.
        SimulatedBeacons.add(fall)
        waitFor("the fall event") { server.events().isNotEmpty() }
        assertEquals(listOf("fall_high", true, 40.7, -74.0), event().let { listOf(it["event_type"], it["source_hsc"], it["location_latitude"], it["location_longitude"]) })
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun blePendantPressOpensTheHelpCallOrReachesTheServerAndGoingMissingWarns() {
        // The BLE pendant's service is active on the server record.
        server.findUser(pairedAnn())!!.trelawearActive = true
        val mac = "AA:BB:CC:DD:EE:01"
        val button = TrelawareCharacteristics.BUTTON_STATE.uuid
        val led = TrelawareCharacteristics.LED_STATE.uuid
        // A simulated pendant holding the button and LED characteristics in its service, both
        // starting at 0.
        SimulatedPeripherals.register("Trelawear 01", mac, mapOf(UUID.fromString(trelawearServiceId) to mapOf(button to byteArrayOf(0), led to byteArrayOf(0))))
        val home = openHome()

        // No pendant address known yet: the minute check warns that it is disconnected.
        looper.idleFor(Duration.ofSeconds(61))
        // Needs both the notification and the home screen's status line.
        waitFor("the disconnected warning") { "Trelawear Pendant Disconnected" in notifications() && "Trelawear pendant disconnected" in visibleTexts(home) }
        // The next minute's check does not warn again.
        (app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancelAll()
        // Another minute's check after cancelAll must post nothing new.
        looper.idleFor(Duration.ofSeconds(61))
        runOutAppWork()
        assertEquals(emptyList<String>(), notifications())
        // Once paired (its address stored), the next check connects and lights the LED.
        PreferenceUtil.putString(app, Preference.BLE_ADDRESS, mac)
        looper.idleFor(Duration.ofSeconds(61))
        // Connecting writes "1" to the LED characteristic and turns the home status to Connected.
        waitFor("the connection") { SimulatedPeripherals.value(mac, led).contentEquals("1".toByteArray()) && "Connected" in visibleTexts(home) }
        waitFor("the warning replaced") { notifications() == listOf("Trelawear Connected") }
        // Presses are ignored for 15 s after connecting; the pendant is pressed a while later.
        looper.idleFor(Duration.ofSeconds(16))
        // Also lets a second of real time pass, so that a window timed on either clock has run
        // out.
        Thread.sleep(1000)

        foreground(true)
        // A foreground press opens the help call screen without a server event.
        SimulatedPeripherals.notifyValue(mac, button, byteArrayOf(1))
        assertHelpCall(nextStarted(), "TRELAWEAR", "HELP_REQUEST")
        assertTrue(server.events().isEmpty())
        foreground(false)
        // The same press in the background sends a help event straight to the server.
        SimulatedPeripherals.notifyValue(mac, button, byteArrayOf(1))
        waitFor("the help event") { server.events().isNotEmpty() }
        assertEquals(listOf("help_request", true), event().let { listOf(it["event_type"], it["source_trelawear"]) })

        // Taking the pendant out of range must post the out-of-range notification and bring the
        // home status back to disconnected.
        SimulatedPeripherals.setInRange(mac, false)
        waitFor("the out of range warning") { notifications() == listOf("Trelawear Out Of Range") }
        waitFor("the pendant status") { "Trelawear pendant disconnected" in visibleTexts(home) }
    }

    @Test
    fun agreeingAccurateFixesAreStoredAndBroadcastThoughGeocodingFails() {
        // Counts the local broadcasts the location service sends.
        var broadcasts = 0
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { broadcasts++ }
        }, IntentFilter("com.ixsato.lite.broadcast.location_determined"))
        // Fixes no closer than 15 m are not taken.
        assertFalse(shadowOf(reportLocation(51.5, -0.12, accuracy = 40f)).isStoppedBySelf)
        // Three fixes of 5 m accuracy agree, so this one is taken.
        val service = reportLocation(40.7, -74.0)
        waitFor("the broadcast") { broadcasts == 1 }
        // The stored latitude is the third fix's, 40.70 plus 2e-5.
        assertEquals(40.70002 to -74.0, PreferenceUtil.getDouble(app, Preference.LAST_LOCATION_LATITUDE) to PreferenceUtil.getDouble(app, Preference.LAST_LOCATION_LONGITUDE))
        // Geocoding finds no city under Robolectric, yet the position above was still stored and
        // broadcast.
        assertNull(PreferenceUtil.getString(app, Preference.LAST_LOCATION_CITY))
        // A taken fix makes the service stop itself, unlike the refused one above.
        assertTrue(shadowOf(service).isStoppedBySelf)
    }
}
