/*
 * Pins down what ValidationUtil accepts and how it formats phone numbers, as the forms use it.
 * Zip-code and formatting results depend on the country last stored in preferences: with none
 * stored they follow US shapes, and storing Australia or Thailand switches them. Each case is one
 * accepted and one rejected example, or an input with its expected output.
 */
package com.ixsato.lite.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The sign-up and settings checks that the forms rest on, and phone formatting by country. */
@RunWith(RobolectricTestRunner::class)
class ValidationUtilTest {
    /**
     * The application context, whose preferences hold the country that the country-dependent
     * checks read.
     */
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun namesEmailsAndPasswords() {
        assertTrue(ValidationUtil.isValidName("Ann O'Neil"))
        // A one-letter name is rejected, while an apostrophe and a space are accepted.
        assertFalse(ValidationUtil.isValidName("A"))
        assertTrue(ValidationUtil.isValidEmailAddress("ann@example.com"))
        assertFalse(ValidationUtil.isValidEmailAddress("ann@example"))
        assertTrue(ValidationUtil.isValidPassword("Secret1"))
        // A password without an upper-case letter is rejected.
        assertFalse(ValidationUtil.isValidPassword("secret1"))
        assertTrue(ValidationUtil.isValidSMSVerificationCode("123456"))
        // SMS codes need six digits; five are rejected.
        assertFalse(ValidationUtil.isValidSMSVerificationCode("12345"))
    }

    @Test
    fun zipCodesAndPhoneFormatFollowTheStoredCountry() {
        assertTrue(ValidationUtil.isValidZipCode("90210", context))
        // With no country stored, a four-digit code fails as a zip code.
        assertFalse(ValidationUtil.isValidZipCode("2000", context))
        assertEquals("(555) 123-4567", ValidationUtil.formattedPhoneNumber("5551234567", context))

        // Storing Australia reverses both zip results and changes phone grouping to 4-3-3.
        PreferenceUtil.putString(context, Preference.LAST_LOCATION_COUNTRY_CODE, CountryCodes.AUSTRALIA)
        assertTrue(ValidationUtil.isValidZipCode("2000", context))
        assertFalse(ValidationUtil.isValidZipCode("90210", context))
        assertEquals("(0412) 345-678", ValidationUtil.formattedPhoneNumber("0412345678", context))
    }

    @Test
    fun phoneNumbersTakeThaiFormsAndAreFormattedForThailand() {
        assertTrue(ValidationUtil.isValidPhoneNumber("5551234567", context))
        // Thai forms with +66, dashes or spaces are accepted as input.
        assertTrue(ValidationUtil.isValidPhoneNumber("+66 81-234-5678", context))
        assertTrue(ValidationUtil.isValidPhoneNumber("081 234 5678", context))
        assertFalse(ValidationUtil.isValidPhoneNumber("12345", context))
        // The US display form from above is not accepted back as input.
        assertFalse(ValidationUtil.isValidPhoneNumber("(555) 123-4567", context))

        // With true, a 9-digit number starting with 8 gets a leading 0, and a leading 66 becomes
        // 0.
        assertEquals("0812345678", ValidationUtil.getFormattedThailandPhoneNumber("812345678", true))
        assertEquals("081234567", ValidationUtil.getFormattedThailandPhoneNumber("6681234567", true))
        // A 10-digit number with neither form is left as is.
        assertEquals("5551234567", ValidationUtil.getFormattedThailandPhoneNumber("5551234567", true))
        // With false, the same 9-digit input is not changed.
        assertEquals("812345678", ValidationUtil.getFormattedThailandPhoneNumber("812345678", false))

        // Once Thailand is stored, 8-digit and 10-digit numbers are grouped differently.
        PreferenceUtil.putString(context, Preference.LAST_LOCATION_COUNTRY_CODE, CountryCodes.THAILAND)
        assertEquals("02-123-456", ValidationUtil.formattedPhoneNumber("02123456", context))
        assertEquals("08-1234-5678", ValidationUtil.formattedPhoneNumber("0812345678", context))
        assertEquals("022-123-4567", ValidationUtil.formattedPhoneNumber("0221234567", context))
    }
}
