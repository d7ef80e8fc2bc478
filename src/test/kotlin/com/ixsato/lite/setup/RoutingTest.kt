/*
 * Checks which screen RootActivity routes a start to, based on the signed-in user as the test
 * server sees them and on the flags in the start intent. start opens RootActivity and returns the
 * first started intent that names a component, skipping system screens. call and tokenOf reach the
 * test server over HTTP, outside the app, to change server state behind the app's back, such as
 * ending its session, inviting or raising an event. Two further tests check the phone-verification
 * rule directly and how often the device token is sent.
 */
package com.ixsato.lite.setup

import android.content.Intent
import com.beust.klaxon.JsonObject
import com.beust.klaxon.Parser
import com.google.firebase.messaging.FirebaseMessaging
import com.ixsato.lite.data.DataManager
import com.ixsato.lite.data.model.User
import com.ixsato.lite.server.ServerManager
import com.ixsato.lite.ui.RootActivity
import com.ixsato.lite.ui.auth.PasscodeActivity
import com.ixsato.lite.ui.setup.PhoneVerificationActivity
import com.ixsato.lite.util.CountryCodes
import com.ixsato.lite.util.Preference
import com.ixsato.lite.util.PreferenceUtil
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Where the started app goes, from the stored user and what the start was asked to show. */
@RunWith(RobolectricTestRunner::class)
class RoutingTest : SetupTest() {

    /** Starts the app as [intent] asks; the screen it routes to. */
    private fun start(intent: Intent = RootActivity.createIntent(app)): Intent {
        // The default intent has no extra flags, which gives the plain start route.
        open<RootActivity>(intent)
        return nextScreen()
    }

    /**
     * Simple class name of the target, e.g. com.ixsato.lite.ui.RootActivity gives "RootActivity".
     */
    private val Intent.screen get() = component!!.className.substringAfterLast('.')

    /** A call to the server made with [token], as another device would make it. */
    private fun call(token: String?, method: String, path: String, body: Map<String, Any?> = emptyMap()): JsonObject {
        // Every call sends a JSON object body, "{}" for an empty map; OkHttp refuses a POST
        // without a body.
        val request = Request.Builder().url(server.baseUrl + path).method(method, JsonObject(body).toJsonString().toRequestBody())
        // A null token sends no authorization header, as for the sign-in in tokenOf.
        token?.let { request.header("authorization", "Token token=$it") }
        // use closes the response after reading; the cast fails the test if the server answers
        // anything but a JSON object.
        return OkHttpClient().newCall(request.build()).execute().use { Parser.default().parse(StringBuilder(it.body!!.string())) as JsonObject }
    }

    /**
     * A fresh sign-in made over HTTP, not through the app, so the app's stored session is left as
     * it is.
     */
    private fun tokenOf(email: String) = call(null, "POST", "/api/sessions", mapOf("email" to email, "password" to "Secret1")).string("auth_token")

    @Test
    fun anEndedSessionLogsOutToSetup() {
        createAccount("elder", "ann@example.com")
        // Ends, on the server, the very session the app holds, so the app's stored token no longer
        // works.
        call(signIn("ann@example.com").authToken, "DELETE", "/api/sessions")

        // The stale session sends the start back to setup entry and clears the local user.
        assertEquals("SetupEntryActivity", start().screen)
        assertNull(activeUser())
        // The setup flag is removed, not set to false, so reading it gives null.
        assertNull(PreferenceUtil.getBoolean(app, Preference.HAS_COMPLETED_SETUP))
    }

    @Test
    fun caregiverIsAskedForPasscodeAndFingerprintUntilSet() {
        val id = createAccount("caregiver", "bob@example.com")
        signIn("bob@example.com")
        // With no passcode on the server, the caregiver is sent to create one.
        assertEquals(PasscodeActivity.Mode.CREATE_PASSCODE.value, start().getStringExtra("mode"))

        // Giving the server user a hash and signing in again makes the app see a passcode already
        // set.
        server.findUser(id)!!.passcodeHash = "1234-hash"
        signIn("bob@example.com")
        // The fingerprint offer comes before passcode entry until HAS_OFFERED_FINGERPRINT_AUTH is
        // stored.
        assertEquals("FingerprintAuthActivity", start().screen)
        PreferenceUtil.putBoolean(app, Preference.HAS_OFFERED_FINGERPRINT_AUTH, true)
        assertEquals(PasscodeActivity.Mode.ENTER_PASSCODE.value, start().getStringExtra("mode"))
        // A passcode entered just now lets the start pass the passcode screen and reach the events
        // list.
        PreferenceUtil.putLong(app, Preference.PASSCODE_ENTERED_TIMESTAMP, System.currentTimeMillis())
        assertEquals("EventsActivity", start().screen)
    }

    @Test
    fun invitationEventAndCareGroupChangesRouteTheStart() {
        createAccount("elder", "ann@example.com", phone = "5550000001")
        createAccount("caregiver", "bob@example.com", phone = "5550000002")
        val ann = tokenOf("ann@example.com")
        // The elder invites the caregiver by phone number; the invitation id is checked later in
        // the routed intent.
        val invitationId = call(ann, "POST", "/api/invitations", mapOf("recipient_phone" to "5550000002")).long("id")!!
        // An elder who invited a caregiver opens to the elder home.
        signIn("ann@example.com")
        // An elder with a pending invitation sent still opens to the elder home.
        assertEquals("ElderHomeActivity", start().screen)

        signIn("bob@example.com")
        // The invitationReceived flag routes to the invitation screen with the server's id in
        // invite_invitation_id.
        val invite = start(RootActivity.createIntent(app, invitationReceived = true))
        assertEquals("InviteReceivedActivity", invite.screen)
        assertEquals(invitationId, invite.getLongExtra("invite_invitation_id", 0))

        // After the caregiver accepts, the elder's help request becomes an event the caregiver can
        // open.
        call(tokenOf("bob@example.com"), "POST", "/api/invitations/$invitationId/accept")
        val eventId = call(ann, "POST", "/api/events", mapOf("event_type" to "help_request")).long("id")!!
        // preloadEventId routes straight to that event's detail, carrying the id as event_id.
        val detail = start(RootActivity.createIntent(app, preloadEventId = eventId))
        assertEquals("EventDetailActivity", detail.screen)
        assertEquals(eventId, detail.getLongExtra("event_id", 0))

        // Removed from the care group: all but the own account goes.
        await<Any?> { ServerManager.getCareGroup(app, it) }
        // After the care group fetch, both the caregiver and the elder are stored locally.
        assertEquals(2, await<List<User>> { DataManager.getAllUsers(app, it) }.size)
        // The removed flag routes to the events list and deletes every stored user but the
        // caregiver's own.
        assertEquals("EventsActivity", start(RootActivity.createIntent(app, removedFromCareGroup = true)).screen)
        assertEquals(listOf("bob@example.com"), await<List<User>> { DataManager.getAllUsers(app, it) }.map { it.email })
    }

    @Test
    fun phoneNeedsVerificationUnless555OrInThailand() {
        // The server copy is given a non-555 US number, so the app's stored user needs verifying
        // at the next start.
        server.findUser(createAccount("elder", "ann@example.com"))!!.phone = "2125550100"
        signIn("ann@example.com")
        val verify = start()
        assertEquals("PhoneVerificationActivity", verify.screen)
        // The extra tells the verification screen it is checking an existing user, not one signing
        // up.
        assertTrue(verify.getBooleanExtra(PhoneVerificationActivity.KEY_VERIFY_EXISTING_USER, false))

        // Numbers starting with 555 and a missing number both skip verification.
        assertFalse(PhoneVerificationActivity.phoneNumberNeedsVerification("5551234567", app))
        assertFalse(PhoneVerificationActivity.phoneNumberNeedsVerification(null, app))
        // With Thailand stored as the last location country, a Thai mobile number skips
        // verification as well.
        PreferenceUtil.putString(app, Preference.LAST_LOCATION_COUNTRY_CODE, CountryCodes.THAILAND)
        assertFalse(PhoneVerificationActivity.phoneNumberNeedsVerification("0812345678", app))
    }

    @Test
    fun deviceTokenIsRegisteredAtMostOnceAMinute() {
        // The server user whose deviceTokens list records each registration the app sends.
        val stored = server.findUser(createAccount("caregiver", "bob@example.com"))!!
        val user = signIn("bob@example.com")
        val token = FirebaseMessaging.getInstance().token.result
        fun register(ignoreThrottle: Boolean = false): List<String> {
            // Cleared before each call, so the returned list shows only what that call registered.
            stored.deviceTokens.clear()
            await<Any?> { ServerManager.registerDeviceToken(app, user, ignoreThrottle, it) }
            return stored.deviceTokens.toList()
        }
        // The first registration is sent; a second within the minute sends nothing.
        assertEquals(listOf(token), register())
        assertEquals(emptyList<String>(), register())
        // ignoreThrottle sends it again regardless of the timestamp.
        assertEquals(listOf(token), register(ignoreThrottle = true))
        // A timestamp 61 s old, over a minute, lets the next plain call through.
        PreferenceUtil.putLong(app, Preference.DEVICE_TOKEN_REGISTRATION_TIMESTAMP, System.currentTimeMillis() - 61_000)
        assertEquals(listOf(token), register())
        // The local user is marked registered after a successful send.
        assertTrue(activeUser()!!.isDeviceTokenRegistered)
    }
}
