package com.ixsato.lite.help

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.PowerManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.beust.klaxon.JsonObject
import com.beust.klaxon.Parser
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.ixsato.lite.AppApplication
import com.ixsato.lite.AppTest
import com.ixsato.lite.service.FusedLocationService
import com.ixsato.lite.ui.ElderHomeActivity
import com.ixsato.lite.ui.IxsaToBaseActivity
import com.ixsato.lite.ui.RootActivity
import com.ixsato.lite.util.Preference
import com.ixsato.lite.util.PreferenceUtil
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.altbeacon.beacon.BeaconManager
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowSettings

/**
 * What the elder job tests share: an elder (Ann) whose care group has a paired caregiver (Bob),
 * signed in on a phone that granted what the home screen asks for, and the screens and services
 * driven as Android would drive them.
 */
abstract class ElderJobTest : AppTest() {
    private val screens = mutableListOf<ActivityController<*>>()

    /**
     * Robolectric keeps one process for many tests, so the singletons that the app fills once per
     * process are emptied here: the beacon scanner, the local broadcasts, the base screen's
     * once-only receivers and the alert flags.
     */
    @Before
    fun freshProcess() {
        fun clear(cls: Class<*>, field: String, value: Any?) =
            cls.getDeclaredField(field).apply { isAccessible = true }.set(null, value)
        clear(BeaconManager::class.java, "instance", null)
        clear(LocalBroadcastManager::class.java, "mInstance", null)
        clear(IxsaToBaseActivity::class.java, "isRegistered", false)
        clear(IxsaToBaseActivity::class.java, "isIBeaconRegistered", false)
        clear(AppApplication::class.java, "lastBeaconAnalyzedTimestamp", 0L)
        AppApplication.isSettingUpBeacon = false
        AppApplication.isSettingUpBle = false
    }

    /** A call to the server as another device would make it; [token] signs it. */
    fun api(method: String, path: String, token: String? = null, body: Map<String, Any?> = emptyMap()): JsonObject {
        val request = Request.Builder().url(server.baseUrl + path)
            .method(method, if (method == "GET") null else JsonObject(body).toJsonString().toRequestBody())
        token?.let { request.header("authorization", "Token token=$it") }
        return OkHttpClient().newCall(request.build()).execute().use { Parser.default().parse(StringBuilder(it.body!!.string())) as JsonObject }
    }

    fun token(email: String) = api("POST", "/api/sessions", body = mapOf("email" to email, "password" to "Secret1")).string("auth_token")!!

    /** A phone that granted what the elder screens ask for; [background] adds background location. */
    fun grantAll(background: Boolean = true) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.CALL_PHONE)
        if (background) shadowOf(app).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        shadowOf(app.packageManager).setAutoRevokeWhitelisted(true)
        shadowOf(app.getSystemService(Context.POWER_SERVICE) as PowerManager).setIgnoringBatteryOptimizations(app.packageName, true)
        ShadowSettings.setCanDrawOverlays(true)
    }

    /** Ann (an elder) and Bob (a caregiver) signed up; Ann is signed in. Returns Ann's id. */
    fun annAndBob(): Long {
        val ann = createAccount("elder", "ann@example.com")
        createAccount("caregiver", "bob@example.com", phone = "5559876543", firstName = "Bob")
        signIn("ann@example.com")
        return ann
    }

    /** Bob accepts the invitation Ann sends him. */
    fun pairBob() {
        val invitation = api("POST", "/api/invitations", token("ann@example.com"), mapOf("recipient_phone" to "5559876543"))
        api("POST", "/api/invitations/${invitation.long("id")}/accept", token("bob@example.com"))
    }

    /** Ann with Bob in her care group, on a phone that granted everything. Returns Ann's id. */
    fun pairedElder(background: Boolean = true): Long {
        grantAll(background)
        return annAndBob().also { pairBob() }
    }

    /** Starts the app and follows it to the elder home screen, waiting for the care group. */
    fun openHome(): ElderHomeActivity {
        screen<RootActivity>(RootActivity.createIntent(app))
        val home = screen<ElderHomeActivity>(nextStarted())
        waitFor("the care group") { "Paired with Bob" in visibleTexts(home) }
        return home
    }

    /** Builds and resumes the screen, pausing and stopping the one before it as Android does. */
    fun <T : Activity> screen(intent: Intent): T {
        screens.lastOrNull()?.pause()?.stop()
        @Suppress("UNCHECKED_CAST")
        val controller = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup()
        screens += controller
        return controller.get()
    }

    /**
     * Starts [FusedLocationService] and hands it three close fixes, as the fused provider does
     * (Google Play services is not on Robolectric's device, so the provider itself never answers).
     * A stored position counts as fresh for a second, so a new one waits until it has expired.
     */
    fun reportLocation(latitude: Double, longitude: Double, accuracy: Float = 5f): FusedLocationService {
        PreferenceUtil.getLong(app, Preference.LAST_LOCATION_TIMESTAMP)?.let { Thread.sleep(maxOf(0L, it + 1100 - System.currentTimeMillis())) }
        val service = Robolectric.buildService(FusedLocationService::class.java).create().startCommand(0, 1).get()
        val callback = FusedLocationService::class.java.getDeclaredField("locationCallback").apply { isAccessible = true }.get(service) as LocationCallback
        callback.onLocationResult(LocationResult.create((0..2).map { i ->
            Location("fused").also { it.latitude = latitude + i * 1e-5; it.longitude = longitude; it.accuracy = accuracy; it.time = System.currentTimeMillis() + i }
        }))
        return service
    }
}
