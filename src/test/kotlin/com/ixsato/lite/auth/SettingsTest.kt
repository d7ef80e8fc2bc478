package com.ixsato.lite.auth

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.ixsato.lite.R
import com.ixsato.lite.data.DataManager
import com.ixsato.lite.data.model.User
import com.ixsato.lite.ui.ElderHomeActivity
import com.ixsato.lite.ui.RootActivity
import com.ixsato.lite.ui.event.EventsActivity
import com.ixsato.lite.ui.settings.ChangePasswordSettingsActivity
import com.ixsato.lite.ui.settings.EditUserSettingsActivity
import com.ixsato.lite.ui.settings.PasswordSettingsActivity
import com.ixsato.lite.ui.settings.SettingsActivity
import com.ixsato.lite.ui.settings.UserSettingsActivity
import com.ixsato.lite.ui.settings.WebActivity
import com.ixsato.lite.ui.setup.SetupEntryActivity
import com.ixsato.lite.ui.setup.TermsOfServiceAgreementActivity
import com.ixsato.lite.util.HashUtil
import com.ixsato.lite.util.Preference
import com.ixsato.lite.util.PreferenceUtil
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The settings list of an elder and of a caregiver, and each way out of it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class SettingsTest : AuthJobTest() {

    /** Taps the switch in the settings row titled [title]. */
    private fun toggle(settings: SettingsActivity, title: String) {
        var row = find(settings, title)
        while (row.parent !is RecyclerView) row = row.parent as View
        row.findViewById<View>(R.id.switch_toggle_item).performClick()
    }

    @Test
    fun elderSettingsTogglesPagesAndLogOut() {
        createAccount("elder", "eve@example.com", phone = "5550001111", firstName = "Eve")
        createAccount("caregiver", "cara@example.com")
        pair("eve@example.com", "cara@example.com", accept = false)
        val token = signIn("eve@example.com").authToken!!
        show<RootActivity>(RootActivity.createIntent(app))
        tap(openNext<ElderHomeActivity>(), app.getString(R.string.settings))

        val settings = openNext<SettingsActivity>()
        find(settings, "Pending")
        val texts = visibleTexts(settings)
        listOf("Eve Lee", "(555) 000-1111", app.getString(R.string.contact_information), app.getString(R.string.password_and_security),
            app.getString(R.string.support), app.getString(R.string.privacy_policy), app.getString(R.string.terms_of_service))
            .forEach { assertTrue(it, texts.contains(it)) }

        toggle(settings, app.getString(R.string.hide_trelawear_range_notifications))
        toggle(settings, app.getString(R.string.shake_to_lock_toggle_title))
        assertEquals(false, PreferenceUtil.getBoolean(app, Preference.OUT_OF_RANGE_NOTIFICATIONS_ENABLED))
        assertEquals(true, PreferenceUtil.getBoolean(app, Preference.SHAKE_TO_LOCK_ENABLED))

        tap(settings, app.getString(R.string.support))
        started("the support page") { it.action == Intent.ACTION_VIEW && it.data == Uri.parse("https://support.vendor.example") }
        tap(settings, app.getString(R.string.privacy_policy))
        val page = openNext<WebActivity>()
        assertEquals("https://www.vendor.example/Docs/Privacy-Policy", shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        assertEquals(app.getString(R.string.privacy_policy), page.title)
        tap(settings, app.getString(R.string.terms_of_service))
        openNext<TermsOfServiceAgreementActivity>()

        // The session ends on the server; the list reloads (the phone is turned) and signs the user out.
        OkHttpClient().newCall(Request.Builder().url(server.baseUrl + "/api/sessions").delete()
            .header("Authorization", "Token token=$token").build()).execute().close()
        val turned = recreate(settings)
        assertEquals(app.getString(R.string.auth_token_invalid_title), texts(dialog()).first())
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        openNext<RootActivity>()
        assertTrue(turned.isFinishing)
        assertNull(PreferenceUtil.getBoolean(app, Preference.HAS_COMPLETED_SETUP))
        var users: List<User>? = null
        DataManager.getAllUsers(app) { users = it }
        waitFor("the users") { users != null }
        assertEquals(emptyList<User>(), users)
        openNext<SetupEntryActivity>()
    }

    @Test
    fun caregiverContactInfoAndPassword() {
        val id = createAccount("caregiver", "cara@example.com", firstName = "Cara")
        createAccount("elder", "eve@example.com", phone = "5550001111", firstName = "Eve")
        pair("eve@example.com", "cara@example.com")
        server.findUser(id)!!.passcodeHash = HashUtil.md5("1234")
        signIn("cara@example.com")
        PreferenceUtil.putBoolean(app, Preference.HAS_OFFERED_FINGERPRINT_AUTH, true)
        PreferenceUtil.putLong(app, Preference.PASSCODE_ENTERED_TIMESTAMP, System.currentTimeMillis())
        show<RootActivity>(RootActivity.createIntent(app))
        tap(openNext<EventsActivity>(), app.getString(R.string.settings))
        val settings = openNext<SettingsActivity>()
        find(settings, "Eve Lee")
        assertFalse(visibleTexts(settings).contains(app.getString(R.string.shake_to_lock_toggle_title)))

        tap(settings, app.getString(R.string.contact_information))
        val contact = openNext<UserSettingsActivity>()
        tap(contact, "Cara Lee")
        val edit = openNext<EditUserSettingsActivity>()
        edit.findViewById<EditText>(R.id.firstNameEditText).setText("Carla")
        edit.findViewById<EditText>(R.id.editAddressLine1EditText).setText("1 Main St")
        edit.findViewById<View>(R.id.saveButton).performClick()
        returnResult(edit, contact)
        find(contact, "Carla Lee")
        find(settings, "Carla Lee")
        assertEquals("1 Main St", storedUser().addressLine1)
        assertEquals("Carla", server.findUser(id)!!.firstName)

        tap(settings, app.getString(R.string.password_and_security))
        tap(openNext<PasswordSettingsActivity>(), app.getString(R.string.change_password))
        val change = openNext<ChangePasswordSettingsActivity>()
        val fields = listOf(R.id.currentPasswordEditText, R.id.newPasswordEditText, R.id.verifyNewPasswordEditText)
            .map { change.findViewById<EditText>(it) }
        fun type(vararg texts: String) = fields.zip(texts).forEach { (field, text) -> field.setText(text) }
        val save = change.findViewById<View>(R.id.saveButton)
        type("Secret1", "Better22", "Better23")
        assertFalse(save.isEnabled)
        type("Wrong99", "Better22", "Better22")
        save.performClick()
        find(change, app.getString(R.string.incorrect_current_password))
        type("Secret1", "Better22", "Better22")
        save.performClick()
        assertEquals(app.getString(R.string.password_changed), texts(dialog()).first())
        assertTrue(server.findUser(id)!!.checkPassword("Better22"))
    }
}
