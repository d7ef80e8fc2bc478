/*
 * Drives the sign-in and security flows under Robolectric against the replacement server. Each
 * test seeds accounts, shows a first screen, then follows the activities the app starts: it pulls
 * started intents off the app's queue and builds each match with its own controller. Controllers
 * are kept per activity, so a parent can be paused, handed its child's result and resumed in the
 * platform's order, or recreated as on rotation. Views are found by their visible text and every
 * check waits through waitFor, so server calls, callbacks and Glide loads settle first. The last
 * two tests call PasscodeUtil and HashUtil directly, without screens.
 */
package com.ixsato.lite.auth

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.hardware.biometrics.BiometricManager
import android.net.Uri
import android.os.Looper
import android.os.PowerManager
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.*
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.beust.klaxon.JsonObject
import com.beust.klaxon.Parser
import com.ixsato.lite.AppTest
import com.ixsato.lite.R
import com.ixsato.lite.data.DataManager
import com.ixsato.lite.data.model.User
import com.ixsato.lite.data.model.UserRole
import com.ixsato.lite.ui.ElderHomeActivity
import com.ixsato.lite.ui.RootActivity
import com.ixsato.lite.ui.auth.*
import com.ixsato.lite.ui.event.EventsActivity
import com.ixsato.lite.ui.settings.*
import com.ixsato.lite.ui.setup.*
import com.ixsato.lite.util.*
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.*
import java.time.Duration

/**
 * Log in, passcode and fingerprint, settings and log out, profile photo: each through the screens
 * as the app joins them, against the replacement server; then the passcode rules they rest on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class AuthJobsTest : AppTest() {

    @Test
    fun logInFromSetupEntryWithForgottenAndWrongPassword() {
        val id = createAccount("caregiver", "cara@example.com")
        // With onboarding marked done, the setup entry screen stays up instead of going on to
        // onboarding as it does for a new user.
        PreferenceUtil.putBoolean(app, Preference.HAS_COMPLETED_ONBOARDING, true)
        val root = show<RootActivity>(RootActivity.createIntent(app))
        val entry = openNext<SetupEntryActivity>()
        tap(entry, s(R.string.login))
        val country = openNext<SelectCountryActivity>()
        // Picks the spinner's second entry, then confirms with OK.
        country.findViewById<Spinner>(R.id.countrySpinner).setSelection(1)
        tap(country, s(R.string.ok))
        // The country screen's result goes back to the setup entry, which then starts the login
        // screen.
        returnResult(country, entry)

        val login = openNext<LoginActivity>()
        type(login, R.id.emailEditText, "cara@example.com")
        // Forgot password uses the typed email. The server must record exactly one reset, for that
        // address, and the app shows a confirmation dialog.
        tap(login, s(R.string.action_forgot_password))
        assertEquals(s(R.string.email_reset_password_sent), title(dialog()))
        assertEquals(listOf("cara@example.com"), server.passwordResets())
        dialog().dismiss()
        type(login, R.id.passwordEditText, "Wrong123")
        tap(login, s(R.string.sign_in))
        // A wrong password leaves the login screen open with the failure text. The next attempt,
        // with the password the accounts are made with, signs in.
        find(login, s(R.string.login_failed))
        type(login, R.id.passwordEditText, "Secret1")
        tap(login, s(R.string.sign_in))
        // Results go back from login to the setup entry to the root. Only then does the root, now
        // holding a signed-in user, start the passcode screen.
        returnResult(login, entry)
        returnResult(entry, root)
        // The token the app stored must belong to the created account on the server.
        assertEquals(id, server.findUserByToken(storedUser().authToken!!)!!.id)
        openNext<PasscodeActivity>()
    }

    @Test
    fun createPasscodeEnableFingerprintAndUnlock() {
        val id = createAccount("caregiver", "cara@example.com")
        signIn("cara@example.com")
        // Reports biometrics as available, so the fingerprint offer follows once the passcode is
        // set.
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        val root = show<RootActivity>(RootActivity.createIntent(app))
        val create = openNext<PasscodeActivity>()
        // Each eight-digit run is a passcode and its confirmation. 1234 then 4321 do not match, so
        // the error shows. 1234 twice saves the MD5 of 1234 on the server.
        digits(create, "12344321")
        find(create, s(R.string.passcode_does_not_match))
        digits(create, "12341234")
        waitFor("the passcode saved") { server.findUser(id)!!.passcodeHash == HashUtil.md5("1234") }
        returnResult(create, root)

        // Yes on the offer leads to the enabling screen, and its Yes sets the preference.
        tap(openNext<FingerprintAuthActivity>(), s(R.string.yes))
        val enable = openNext<EnableFingerprintAuthActivity>()
        tap(enable, s(R.string.yes))
        assertEquals(true, PreferenceUtil.getBoolean(app, Preference.FINGERPRINT_AUTHENTICATION_ENABLED))
        returnResult(enable, root)
        // Never entered, so the passcode has timed out; the fingerprint unlocks.
        val enter = openNext<PasscodeActivity>()
        // The prompt appears asynchronously, so the test waits until the shadow holds one before
        // authenticating it.
        waitFor("the fingerprint prompt") { ShadowBiometricPrompt.getCurrentPrompt() != null }
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        returnResult(enter, root)
        // After the unlock, the root starts the events list.
        started("the events") { it.component?.className == EventsActivity::class.java.name }
    }

    @Test
    fun caregiverSettingsContactPasswordAndPasscode() {
        val id = createAccount("caregiver", "cara@example.com", firstName = "Cara")
        createAccount("elder", "eve@example.com", phone = "5550001111", firstName = "Eve")
        pair("eve@example.com", "cara@example.com")
        // The passcode hash is set on the server, the entry time is now and the fingerprint offer
        // counts as made. So the root goes straight to events, with no passcode or fingerprint
        // screen.
        server.findUser(id)!!.passcodeHash = HashUtil.md5("1234")
        signIn("cara@example.com")
        PreferenceUtil.putBoolean(app, Preference.HAS_OFFERED_FINGERPRINT_AUTH, true)
        PreferenceUtil.putLong(app, Preference.PASSCODE_ENTERED_TIMESTAMP, System.currentTimeMillis())
        show<RootActivity>(RootActivity.createIntent(app))
        tap(openNext<EventsActivity>(), s(R.string.settings))
        val settings = openNext<SettingsActivity>()
        // The list shows the paired elder, and a caregiver's list has no shake-to-lock row.
        find(settings, "Eve Lee")
        assertFalse(visibleTexts(settings).contains(s(R.string.shake_to_lock_toggle_title)))

        tap(settings, s(R.string.contact_information))
        val contact = openNext<UserSettingsActivity>()
        tap(contact, "Cara Lee")
        val edit = openNext<EditUserSettingsActivity>()
        type(edit, R.id.firstNameEditText, "Carla")
        type(edit, R.id.editAddressLine1EditText, "1 Main St")
        // Saving writes the edit both to the local database and to the server. The contact screen
        // and the settings list still open beneath it both show the new name.
        edit.findViewById<View>(R.id.saveButton).performClick()
        returnResult(edit, contact)
        find(contact, "Carla Lee")
        find(settings, "Carla Lee")
        assertEquals("1 Main St", storedUser().addressLine1)
        assertEquals("Carla", server.findUser(id)!!.firstName)

        tap(settings, s(R.string.password_and_security))
        val security = openNext<PasswordSettingsActivity>()
        tap(security, s(R.string.change_password))
        val change = openNext<ChangePasswordSettingsActivity>()
        // Fills the three password fields in order. zip stops at the shorter list, so fewer texts
        // would fill only the first fields.
        fun passwords(vararg texts: String) = listOf(R.id.currentPasswordEditText, R.id.newPasswordEditText,
            R.id.verifyNewPasswordEditText).zip(texts).forEach { (field, text) -> type(change, field, text) }
        val save = change.findViewById<View>(R.id.saveButton)
        passwords("Secret1", "Better22", "Better23")
        // A new password and confirmation that differ keep Save disabled.
        assertFalse(save.isEnabled)
        // A wrong current password passes the form check but is refused on save, and the screen
        // shows the incorrect-password text.
        passwords("Wrong99", "Better22", "Better22")
        save.performClick()
        find(change, s(R.string.incorrect_current_password))
        passwords("Secret1", "Better22", "Better22")
        save.performClick()
        assertEquals(s(R.string.password_changed), title(dialog()))
        // The account's password is then the new one on the server.
        assertTrue(server.findUser(id)!!.checkPassword("Better22"))

        tap(security, s(R.string.change_passcode))
        val passcode = openNext<PasscodeActivity>()
        // When changing the passcode, the current one (1234) is asked for first. Only after it
        // does the screen ask for the new one.
        digits(passcode, "1234")
        find(passcode, s(R.string.enter_new_passcode))
        // Turned, the screen still asks for the new passcode.
        val turned = controllers[passcode]!!.recreate().get() as PasscodeActivity
        find(turned, s(R.string.enter_new_passcode))
        digits(turned, "56785678")
        // Waits for both the server hash of 5678 and the screen finishing itself.
        waitFor("the new passcode saved") { server.findUser(id)!!.passcodeHash == HashUtil.md5("5678") && turned.isFinishing }
        // Six minutes later the protected screen asks for the passcode again.
        PreferenceUtil.putLong(app, Preference.PASSCODE_ENTERED_TIMESTAMP, System.currentTimeMillis() - 6 * 60_000)
        // Pausing and resuming the protected screen makes it check the timeout again, and it
        // starts the passcode screen.
        controllers[security]!!.pause().resume()
        val again = openNext<PasscodeActivity>()
        // Once the main looper has run out, no second passcode screen may have been started.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull("asked once", shadowOf(app).nextStartedActivity)
        digits(again, "5678")
        waitFor("the passcode accepted") { again.isFinishing }
    }

    @Test
    fun elderSettingsTogglesPagesAndLogOut() {
        createAccount("elder", "eve@example.com", phone = "5550001111", firstName = "Eve")
        createAccount("caregiver", "cara@example.com")
        pair("eve@example.com", "cara@example.com")
        val token = signIn("eve@example.com").authToken!!
        show<RootActivity>(RootActivity.createIntent(app))
        tap(openNext<ElderHomeActivity>(), s(R.string.settings))
        val settings = openNext<SettingsActivity>()
        find(settings, "Ann Lee")
        assertTrue(visibleTexts(settings).containsAll(listOf("Eve Lee", "(555) 000-1111", s(R.string.contact_information))))

        toggle(settings, s(R.string.hide_trelawear_range_notifications))
        // A row scrolled away and rebound as the other toggle changes neither choice.
        val list = row(settings, s(R.string.shake_to_lock_toggle_title)).parent as RecyclerView
        // bindViewHolder rebinds the holder found by the range-notification title at the
        // shake-to-lock row's adapter position. The same view now belongs to the other row, as a
        // recycled view would.
        @Suppress("UNCHECKED_CAST")
        (list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).bindViewHolder(list.getChildViewHolder(row(settings,
            s(R.string.hide_trelawear_range_notifications))), list.getChildAdapterPosition(row(settings, s(R.string.shake_to_lock_toggle_title))))
        toggle(settings, s(R.string.shake_to_lock_toggle_title))
        // Each preference holds the value its own switch set.
        assertEquals(false, PreferenceUtil.getBoolean(app, Preference.OUT_OF_RANGE_NOTIFICATIONS_ENABLED))
        assertEquals(true, PreferenceUtil.getBoolean(app, Preference.SHAKE_TO_LOCK_ENABLED))
        tap(settings, s(R.string.support))
        // Support leaves the app through a view intent, while the privacy policy loads in the
        // app's own WebView.
        started("the support page") { it.action == Intent.ACTION_VIEW && it.data == Uri.parse("https://support.vendor.example") }
        tap(settings, s(R.string.privacy_policy))
        val page = openNext<WebActivity>()
        assertEquals("https://www.vendor.example/Docs/Privacy-Policy", shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        tap(settings, s(R.string.terms_of_service))
        openNext<TermsOfServiceAgreementActivity>()

        // The session ends on the server; the list reloads (the phone is turned) and signs the user out.
        OkHttpClient().newCall(Request.Builder().url(server.baseUrl + "/api/sessions").delete()
            .header("Authorization", "Token token=$token").build()).execute().close()
        // Recreating reloads the list. That request fails on the dead token and shows the
        // invalid-token dialog.
        controllers[settings]!!.recreate()
        assertEquals(s(R.string.auth_token_invalid_title), title(dialog()))
        // Confirming signs out. The setup flag is cleared and the local users are deleted, and the
        // root then sends the app to the setup entry.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        openNext<RootActivity>()
        assertNull(PreferenceUtil.getBoolean(app, Preference.HAS_COMPLETED_SETUP))
        var users: List<User>? = null
        // getAllUsers answers through a callback, so the result is captured and polled.
        DataManager.getAllUsers(app) { users = it }
        waitFor("the users deleted") { users == emptyList<User>() }
        openNext<SetupEntryActivity>()

        // A user still signing up gets the list without connections, and the list stops refreshing.
        DataManager.saveUser(app, User(UserRole.ELDER))
        val signingUp = show<SettingsActivity>(SettingsActivity.createIntent(app, false))
        find(signingUp, s(R.string.contact_information))
        // With nothing to fetch, the refresh indicator must not be left spinning.
        assertFalse(signingUp.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun addPhotoAtTheEndOfSignUp() {
        val id = createAccount("caregiver", "cara@example.com", firstName = "Cara")
        signIn("cara@example.com")
        // Starts at the last sign-up screen. Continue leads through passcode creation and a
        // declined fingerprint offer to the photo screen.
        val done = show<DoneCreatingAccountActivity>(Intent(app, DoneCreatingAccountActivity::class.java))
        tap(done, s(R.string.continue_label))
        val passcode = openNext<PasscodeActivity>()
        digits(passcode, "12341234")
        returnResult(passcode, done)
        tap(openNext<FingerprintAuthActivity>(), s(R.string.no))

        val addPhoto = openNext<AddPhotoActivity>()
        tap(addPhoto, s(R.string.add_photo))
        // The chooser's second item is the gallery, which starts a pick-images intent.
        shadowOf(dialog().listView as ListView).performItemClick(1)
        val pick = started("the gallery") { it.action == MediaStore.ACTION_PICK_IMAGES }
        // Returns a picked image URI. The app then saves and uploads it, the server assigns an
        // avatar id, and the app stores the URL built from that id.
        shadowOf(addPhoto).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/picked/1")))
        waitFor("the photo uploaded") { server.findUser(id)!!.avatarId != null }
        val url = "${server.baseUrl}/avatars/${server.findUser(id)!!.avatarId}.jpg"
        waitFor("the avatar URL stored") { storedUser().avatarUrl == url }
        waitFor("the saving and uploading dialogs gone") { ShadowDialog.getShownDialogs().none { it.isShowing } }
        // Advances the main looper by 1.5 seconds of fake time, so work the photo screen posted
        // with a delay can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        val review = openNext<ReviewSetupActivity>()
        find(review, "Cara Lee")
        // Glide shows the picture from that URL cut to a circle, in place of the 96 px placeholder.
        val avatar = review.findViewById<ImageView>(R.id.avatarImageView)
        // A bitmap as wide as the view with a transparent corner pixel means the circle-cropped
        // photo is shown, not the placeholder.
        waitFor("the avatar loaded by Glide") {
            (avatar.drawable as? BitmapDrawable)?.bitmap?.let { it.width == avatar.width && Color.alpha(it.getPixel(0, 0)) == 0 } == true
        }
        tap(review, s(R.string.ok))
        // OK on the review screen marks setup complete and returns to the root.
        assertEquals(true, PreferenceUtil.getBoolean(app, Preference.HAS_COMPLETED_SETUP))
        openNext<RootActivity>()
    }

    @Test
    fun passcodeExpiresAfterTheTimeout() {
        // Stores an entry time that many minutes in the past, at 60,000 ms per minute.
        fun enteredMinutesAgo(minutes: Long) =
            PreferenceUtil.putLong(app, Preference.PASSCODE_ENTERED_TIMESTAMP, System.currentTimeMillis() - minutes * 60_000)
        // With no timestamp stored, the passcode counts as expired.
        assertTrue("never entered", PasscodeUtil.hasExpired(app))
        enteredMinutesAgo(4)
        assertFalse(PasscodeUtil.hasExpired(app))
        enteredMinutesAgo(6)
        assertTrue("default timeout is 5 minutes", PasscodeUtil.hasExpired(app))
        // The timeout is stored as a string of minutes. With "15", an entry 6 minutes old is still
        // valid, and one 16 minutes old has expired.
        PreferenceUtil.putString(app, Preference.PASSCODE_TIMEOUT_MINUTES, "15")
        assertFalse(PasscodeUtil.hasExpired(app))
        enteredMinutesAgo(16)
        assertTrue(PasscodeUtil.hasExpired(app))
    }

    @Test
    fun passcodeHashIsLowercaseHexMd5() {
        // Expects lowercase hex. Empty and null input give null, not a hash.
        assertEquals("81dc9bdb52d04dc20036dbd8313ed055", HashUtil.md5("1234"))
        assertNull(HashUtil.md5(""))
        assertNull(HashUtil.md5(null))
    }

    /**
     * Each activity built by show, keyed by its instance, so returnResult and the lifecycle steps
     * can drive its controller. After recreate() the test uses the returned instance.
     */
    private val controllers = mutableMapOf<Activity, ActivityController<*>>()

    /** The phone already granted what the home screens ask for, so no permission screen comes between. */
    @Before
    fun grantPermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
    }

    private fun s(id: Int) = app.getString(id)

    /** Builds and resumes the screen [intent] names, keeping its controller. */
    private fun <T : Activity> show(intent: Intent): T {
        // The class comes from the intent's component name, so the intent must be explicit.
        // setup() takes the activity through create, start and resume and makes it visible.
        @Suppress("UNCHECKED_CAST")
        val controller = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup()
        return controller.get().also { controllers[it] = controller }
    }

    /** The next [T] screen started, shown; screens started on the way by those below (permission prompts) are passed over. */
    private inline fun <reified T : Activity> openNext(): T = show(started(T::class.java.simpleName) { it.component?.className == T::class.java.name })

    private fun started(what: String, matches: (Intent) -> Boolean): Intent {
        var intent: Intent? = null
        // Each poll takes the next started intent off the app's queue. Intents that don't match
        // are consumed and dropped, and the last one taken is the match.
        waitFor("$what started") { shadowOf(app).nextStartedActivity?.also { intent = it }?.let(matches) == true }
        return intent!!
    }

    /** Hands the result of the finished [child] back to [parent], which comes back to the front. */
    private fun returnResult(child: Activity, parent: Activity) {
        waitFor("${child.javaClass.simpleName} to finish") { child.isFinishing }
        // Pause, deliver, resume: this matches the platform, where the result arrives before the
        // parent resumes.
        controllers[parent]!!.pause()
        // The child's own intent serves as the request. The result code and data are what the
        // child set before finishing.
        shadowOf(parent).receiveResult(child.intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)
        controllers[parent]!!.resume()
    }

    /** The shown view with [text] (one that takes taps, or is inside one, if [tappable]), waiting for it. */
    private fun find(activity: Activity, text: String, tappable: Boolean = false): View {
        var view: View? = null
        fun walk(v: View) {
            // Keeps only the first match: a shown TextView with exactly this text that, when
            // tappable is set, is clickable itself or has a clickable ancestor.
            if (view == null && v.isShown && v is TextView && v.text.toString() == text && (!tappable || clickable(v) != null)) view = v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        // The whole view tree is walked again on each poll until a match appears.
        waitFor("\"$text\" on ${activity.javaClass.simpleName}") { walk(activity.window.decorView); view != null }
        return view!!
    }

    /**
     * Climbs the parents until a clickable view is found, or gives null at the root.
     */
    private fun clickable(view: View): View? = if (view.isClickable) view else (view.parent as? View)?.let { clickable(it) }

    private fun tap(activity: Activity, text: String) = clickable(find(activity, text, tappable = true))!!.performClick()

    private fun type(activity: Activity, field: Int, text: String) = activity.findViewById<EditText>(field).setText(text)

    /**
     * Each digit is tapped as the keypad button labelled with it.
     */
    private fun digits(passcode: PasscodeActivity, digits: String) = digits.forEach { tap(passcode, it.toString()) }

    /** Taps the switch in the settings row titled [title]. */
    private fun toggle(settings: SettingsActivity, title: String) {
        row(settings, title).findViewById<View>(R.id.switch_toggle_item).performClick()
    }

    /** The settings list's row titled [title]. */
    private fun row(settings: SettingsActivity, title: String): View {
        var row = find(settings, title)
        // Climbs from the title text to the RecyclerView's direct child, which is the whole row.
        while (row.parent !is RecyclerView) row = row.parent as View
        return row
    }

    /** The dialog on screen (not a loading one), waiting for it. */
    private fun dialog(): AlertDialog {
        // A progress dialog is told apart by its messageTextView, so only an AlertDialog without
        // one counts.
        waitFor("a dialog") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.let { it.isShowing && it.findViewById<View>(R.id.messageTextView) == null } == true }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    private fun title(dialog: AlertDialog) = dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()

    /** The elder invites the caregiver's phone on the server; the caregiver accepts. */
    private fun pair(elder: String, caregiver: String) {
        // Posts a JSON body to the replacement server and parses the JSON reply. A token adds the
        // Authorization header.
        fun post(path: String, body: Map<String, Any?>, token: String? = null) = OkHttpClient().newCall(Request.Builder()
            .url(server.baseUrl + path).post(JsonObject(body).toJsonString().toRequestBody())
            .apply { token?.let { header("Authorization", "Token token=$it") } }.build())
            .execute().use { Parser.default().parse(StringBuilder(it.body!!.string())) as JsonObject }
        // Each call signs in again through the API with the password the accounts are made with.
        fun token(email: String) = post("/api/sessions", mapOf("email" to email, "password" to "Secret1")).string("auth_token")
        // The elder invites a fixed phone number, and the caregiver's token accepts the invitation
        // by its id.
        val invitation = post("/api/invitations", mapOf("recipient_phone" to "5551234567"), token(elder))
        post("/api/invitations/${invitation.long("id")}/accept", emptyMap(), token(caregiver))
    }

    /** The active user the app's database holds. */
    private fun storedUser(): User {
        var user: User? = null
        // findActiveUser answers through a callback, so the value is polled until it is set.
        DataManager.findActiveUser(app) { user = it }
        waitFor("the stored user") { user != null }
        return user!!
    }
}
