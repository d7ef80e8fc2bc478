/*
 * Drives sign-up from the setup entry screen to the account-created screen against the test
 * server. startSignUp covers role, country, names and the e-mail link, then hands back the
 * phone-entry screen. createAccount covers password and terms: it submits once to get the terms,
 * returns the terms result to the password screen by hand and submits again. The two tests differ
 * at the phone step: a 212 number goes through SMS verification, a 555 number goes straight to the
 * password screen. Both then check what the server stored and that the app's token belongs to that
 * user.
 */
package com.ixsato.lite.setup

import android.os.Looper
import android.webkit.WebView
import android.widget.Spinner
import com.google.firebase.messaging.FirebaseMessaging
import com.ixsato.lite.R
import com.ixsato.lite.ui.RootActivity
import com.ixsato.lite.ui.auth.PasscodeActivity
import com.ixsato.lite.ui.setup.*
import com.ixsato.lite.util.Preference
import com.ixsato.lite.util.PreferenceUtil
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Sign-up from the setup entry screen to the account-created screen, against the server. */
@RunWith(RobolectricTestRunner::class)
class SignUpTest : SetupTest() {

    /** Role, country, name and e-mail, up to the e-mail verified through the link the server printed. */
    private fun startSignUp(role: Int, email: String): PhoneEntryActivity {
        // With onboarding marked done, the start goes straight to setup entry.
        PreferenceUtil.putBoolean(app, Preference.HAS_COMPLETED_ONBOARDING, true)
        open<RootActivity>(RootActivity.createIntent(app))
        // role is the id of the card tapped, which picks elder or caregiver.
        follow<SetupEntryActivity>().tap(role)
        val country = follow<SelectCountryActivity>()
        // Picks the spinner's second entry; idling lets the selection reach the screen before
        // Continue.
        country.findViewById<Spinner>(R.id.countrySpinner).setSelection(1)
        shadowOf(Looper.getMainLooper()).idle()
        country.tap(R.id.continueButton)
        val names = follow<NameEmailEntryActivity>()
        names.type(R.id.firstNameEditText, "Ann")
        names.type(R.id.lastNameEditText, "Lee")
        // An address without a top-level domain keeps Continue disabled, as the check below
        // asserts.
        names.type(R.id.emailEditText, "ann@example")
        assertFalse(names.findViewById<android.view.View>(R.id.continueButton).isEnabled)
        names.type(R.id.emailEditText, email)
        names.tap(R.id.continueButton)
        val verification = follow<EmailVerificationActivity>()
        // The server records the link it would have mailed; the screen is not checked until then.
        waitFor("the e-mail") { server.lastEmailLink != null }
        assertTrue(visibleTexts(verification).contains("Verifying ${email.lowercase()}"))
        // Opening the link verifies the address, as a browser would; the response is closed at
        // once.
        OkHttpClient().newCall(Request.Builder().url(server.lastEmailLink!!).build()).execute().close()
        // Each check moves the clock one second, so a ten-second poll falls within about ten
        // checks; it stops once a screen start is queued.
        waitFor("the next poll, every 10 s") {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            shadowOf(app).peekNextStartedActivity() != null
        }
        // T is inferred from the return type as PhoneEntryActivity.
        return follow()
    }

    /** Password, the terms from the server, then the account. */
    private fun createAccount(password: CreatePasswordActivity): DoneCreatingAccountActivity {
        password.type(R.id.passwordEditText, "Secret1")
        password.type(R.id.passwordConfirmationEditText, "Secret1")
        password.tap(R.id.submitButton)
        // Kept so the terms result can be handed back to the password screen against this intent.
        val termsIntent = nextScreen()
        val terms = open<TermsOfServiceAgreementActivity>(termsIntent)
        val page = shadowOf(terms.findViewById<WebView>(R.id.termsOfServiceWebView))
        // Waits until the web view has loaded HTML containing the terms body the server serves.
        waitFor("the terms") { page.lastLoadDataWithBaseURL?.data?.contains(server.terms.body) == true }
        terms.tap(R.id.acceptButton)
        // Hands the terms screen's result code back to the password screen, as if it had finished.
        shadowOf(password).receiveResult(termsIntent, shadowOf(terms).resultCode, null)
        // The second submit, after the terms were accepted, creates the account.
        password.tap(R.id.submitButton)
        return follow<DoneCreatingAccountActivity>().also { assertTrue(visibleTexts(it).contains("Account created")) }
    }

    @Test
    fun elderSignsUpWithSmsVerification() {
        // A mixed-case address, stored lowercased on the server as the lookup below shows.
        val phone = startSignUp(R.id.elderCardView, "Ann@Example.com")
        phone.type(R.id.phoneNumberEditText, "2125550100")
        phone.tap(R.id.continueButton)
        val sms = follow<PhoneVerificationActivity>()
        // The verification token being stored shows that the SMS request was answered.
        waitFor("the SMS") { PreferenceUtil.getString(app, Preference.PHONE_VERIFICATION_TOKEN) != null }
        assertTrue(visibleTexts(sms).contains("Verifying (212) 555-0100"))
        // Picks whichever of two codes differs from the one sent, so this attempt is sure to fail.
        sms.type(R.id.verificationCodeEditText, if (server.lastSmsCode == "000000") "111111" else "000000")
        sms.tap(R.id.verifyButton)
        waitFor("the error") { visibleTexts(sms).contains(sms.getString(R.string.phone_verification_error)) }
        // The code the server sent passes and moves on to creating a password.
        sms.type(R.id.verificationCodeEditText, server.lastSmsCode!!)
        sms.tap(R.id.verifyButton)
        val password = follow<CreatePasswordActivity>()
        // Back on the SMS screen, the used code's token is gone: the app says so instead of failing.
        sms.tap(R.id.verifyButton)
        // Instead of an uncaught failure, the reused token gives the SMS-failed dialog.
        assertEquals(sms.getString(R.string.sms_request_failed), dialogTexts().first())
        createAccount(password).tap(R.id.continueButton)
        // An elder's account leads next to the permissions screen.
        follow<RequestPermissionsActivity>()

        val stored = server.findUserByEmail("ann@example.com")!!
        // Role, names, phone and the accepted terms id all reach the server as entered.
        assertEquals(listOf("elder", "Ann", "Lee", "2125550100", server.terms.id),
            listOf(stored.role, stored.firstName, stored.lastName, stored.phone, stored.termsOfServiceId))
        assertTrue(stored.checkPassword("Secret1"))
        // The device token is sent after sign-up without the test asking, so the test waits for
        // it.
        waitFor("the device token") { stored.applicationDeviceId == FirebaseMessaging.getInstance().token.result }
        val user = activeUser()!!
        // The token the app stored belongs to the newly created server user.
        assertEquals(stored.id, server.findUserByToken(user.authToken!!)?.id)
    }

    @Test
    fun caregiverSignsUpWithANumberThatNeedsNoSms() {
        val phone = startSignUp(R.id.careGiverCardView, "bob@example.com")
        // A 555 number needs no SMS, so the next screen is the password one that follow() infers.
        phone.type(R.id.phoneNumberEditText, "5551234567")
        phone.tap(R.id.continueButton)
        createAccount(follow()).tap(R.id.continueButton)
        // A caregiver goes on to the passcode screen, not to permissions.
        assertEquals(PasscodeActivity::class.java.name, nextScreen().component!!.className)

        val stored = server.findUserByEmail("bob@example.com")!!
        assertEquals(listOf("caregiver", "5551234567", server.terms.id), listOf(stored.role, stored.phone, stored.termsOfServiceId))
        assertEquals(stored.id, server.findUserByToken(activeUser()!!.authToken!!)?.id)
    }
}
