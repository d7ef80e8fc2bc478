package com.ixsato.lite.auth

import android.view.View
import android.widget.EditText
import android.widget.Spinner
import com.ixsato.lite.R
import com.ixsato.lite.ui.RootActivity
import com.ixsato.lite.ui.auth.LoginActivity
import com.ixsato.lite.ui.auth.PasscodeActivity
import com.ixsato.lite.ui.setup.SelectCountryActivity
import com.ixsato.lite.ui.setup.SetupEntryActivity
import com.ixsato.lite.util.Preference
import com.ixsato.lite.util.PreferenceUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Log in from the setup entry: forgotten password, a wrong password, then the right one. */
@RunWith(RobolectricTestRunner::class)
class LoginTest : AuthJobTest() {

    @Test
    fun logInFromSetupEntry() {
        val id = createAccount("caregiver", "cara@example.com")
        PreferenceUtil.putBoolean(app, Preference.HAS_COMPLETED_ONBOARDING, true)
        val root = show<RootActivity>(RootActivity.createIntent(app))
        val entry = openNext<SetupEntryActivity>()
        tap(entry, app.getString(R.string.login))
        val country = openNext<SelectCountryActivity>()
        country.findViewById<Spinner>(R.id.countrySpinner).setSelection(1)
        tap(country, app.getString(R.string.ok))
        returnResult(country, entry)

        val login = openNext<LoginActivity>()
        login.findViewById<EditText>(R.id.emailEditText).setText("cara@example.com")
        tap(login, app.getString(R.string.action_forgot_password))
        assertEquals(app.getString(R.string.email_reset_password_sent), texts(dialog()).first())
        assertEquals(listOf("cara@example.com"), server.passwordResets())
        dialog().dismiss()

        val password = login.findViewById<EditText>(R.id.passwordEditText)
        password.setText("Wrong123")
        tap(login, app.getString(R.string.sign_in))
        waitFor("the login error") { login.findViewById<View>(R.id.errorTextView).isShown }
        assertTrue(visibleTexts(login).contains(app.getString(R.string.login_failed)))

        password.setText("Secret1")
        tap(login, app.getString(R.string.sign_in))
        returnResult(login, entry)
        returnResult(entry, root)
        val user = storedUser()
        assertEquals(id, user.id)
        assertEquals(id, server.findUserByToken(user.authToken!!)!!.id)
        assertEquals(true, PreferenceUtil.getBoolean(app, Preference.HAS_SUCCESSFULLY_LOGGED_IN))
        openNext<PasscodeActivity>()
    }
}
