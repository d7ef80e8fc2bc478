package com.ixsato.lite.auth

import android.app.Activity
import android.hardware.biometrics.BiometricManager
import com.ixsato.lite.R
import com.ixsato.lite.ui.RootActivity
import com.ixsato.lite.ui.auth.PasscodeActivity
import com.ixsato.lite.ui.event.EventsActivity
import com.ixsato.lite.ui.settings.PasswordSettingsActivity
import com.ixsato.lite.ui.settings.SettingsActivity
import com.ixsato.lite.ui.setup.EnableFingerprintAuthActivity
import com.ixsato.lite.ui.setup.FingerprintAuthActivity
import com.ixsato.lite.util.HashUtil
import com.ixsato.lite.util.Preference
import com.ixsato.lite.util.PreferenceUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt

/** A caregiver's passcode: created and confirmed, fingerprint enabled, entered after the timeout, changed. */
@RunWith(RobolectricTestRunner::class)
class PasscodeTest : AuthJobTest() {

    private fun type(screen: Activity, digits: String) = digits.forEach { tap(screen, it.toString()) }

    @Test
    fun createFingerprintEnterAndChange() {
        val id = createAccount("caregiver", "cara@example.com")
        createAccount("elder", "eve@example.com", phone = "5550001111")
        pair("eve@example.com", "cara@example.com")
        signIn("cara@example.com")
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        val root = show<RootActivity>(RootActivity.createIntent(app))

        val create = openNext<PasscodeActivity>()
        type(create, "12344321")
        waitFor("the mismatch shown") { visibleTexts(create).contains(app.getString(R.string.passcode_does_not_match)) }
        type(create, "12341234")
        waitFor("the passcode saved") { server.findUser(id)!!.passcodeHash == HashUtil.md5("1234") }
        returnResult(create, root)

        val offer = openNext<FingerprintAuthActivity>()
        tap(offer, app.getString(R.string.yes))
        val enable = openNext<EnableFingerprintAuthActivity>()
        tap(enable, app.getString(R.string.yes))
        assertEquals(true, PreferenceUtil.getBoolean(app, Preference.FINGERPRINT_AUTHENTICATION_ENABLED))
        returnResult(enable, root)

        // The passcode was never entered, so it has timed out: the fingerprint unlocks.
        val enter = openNext<PasscodeActivity>()
        waitFor("the fingerprint prompt") { ShadowBiometricPrompt.getCurrentPrompt() != null }
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        returnResult(enter, root)
        val events = openNext<EventsActivity>()

        tap(events, app.getString(R.string.settings))
        val settings = openNext<SettingsActivity>()
        tap(settings, app.getString(R.string.password_and_security))
        val security = openNext<PasswordSettingsActivity>()
        tap(security, app.getString(R.string.change_passcode))
        val change = openNext<PasscodeActivity>()
        type(change, "1234")
        waitFor("the new passcode asked") { visibleTexts(change).contains(app.getString(R.string.enter_new_passcode)) }
        type(change, "56785678")
        waitFor("the new passcode saved") { server.findUser(id)!!.passcodeHash == HashUtil.md5("5678") && change.isFinishing }

        // Six minutes later the protected screen asks for the passcode again.
        PreferenceUtil.putLong(app, Preference.PASSCODE_ENTERED_TIMESTAMP, System.currentTimeMillis() - 6 * 60_000)
        comeBack(security)
        val again = openNext<PasscodeActivity>()
        type(again, "5678")
        waitFor("the passcode accepted") { again.isFinishing }
    }
}
