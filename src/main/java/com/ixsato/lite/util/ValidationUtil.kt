package com.ixsato.lite.util

import android.content.Context
import java.util.Locale

object ValidationUtil {

    /**
     * International format: optional "+", country code "66", optional space, a one to three digit
     * prefix, then groups of three and four digits, each optionally preceded by a space or a hyphen.
     */
    private val thaiRegExFormatOne = "^((\\+{1})?)(66)((\\s{1})?)([0-9]{1}|[0-9]{2}|[0-9]{3})(((\\s{1})?)|(\\-?))([0-9]{3})(((\\s{1})?)|(\\-?))([0-9]{4})$".toRegex()
    /**
     * Local format: a one to three digit prefix, then groups of three and four digits,
     * each optionally preceded by a space or a hyphen.
     */
    private val thaiRegExFormatTwo = "^([0-9]{1}|[0-9]{2}|[0-9]{3})(((\\s{1})?)|(\\-?))([0-9]{3})(((\\s{1})?)|(\\-?))([0-9]{4})$".toRegex()

    /** Validates Name */
    fun isValidName(input: CharSequence?): Boolean {
        // The lookahead requires two adjacent letters. Hyphens, apostrophes and spaces may fill
        // the rest.
        return input?.let {
            "^(?=.*[A-Z]{2,})[A-Z-' ]{2,}\$".toRegex(RegexOption.IGNORE_CASE).matches(it)
        } ?: false
    }

    /** Validates Email */
    fun isValidEmailAddress(input: CharSequence?): Boolean {
        return input?.let {
            "^[A-Z0-9][A-Z0-9._%+-]{0,63}@(?:[A-Z0-9-]{1,63}\\.){1,125}[A-Z]{2,63}\$"
                .toRegex(RegexOption.IGNORE_CASE).matches(it)
        } ?: false
    }

    /** Validates Phone number */
    fun isValidPhoneNumber(input: CharSequence?, context: Context): Boolean {
        // Only the Thai formats are checked, whatever the device's country.
        return isValidThailandPhoneNumber(input)
    }

    /** Validates Thailand Phone number */
    private fun isValidThailandPhoneNumber(input: CharSequence?): Boolean {
        return isValidThailandPhoneNumberOne(input) || isValidThailandPhoneNumberTwo(input)
    }

    /** Validates Thailand Phone number */
    private fun isValidThailandPhoneNumberOne(input: CharSequence?): Boolean {
        return input?.let {
            return thaiRegExFormatOne.matches(it)
        } ?: false
    }

    fun getFormattedThailandPhoneNumber(phone: String, isInThailand: Boolean): String {
        if (isInThailand) {
            val length = phone.length
            // Numbers starting with "555" are returned unchanged, as is any number when not in
            // Thailand.
            if (!phone.startsWith("555")) {
                return when (length) {
                    8 -> getFormattedThailandWithLeadingZero(phone)
                    9 -> getFormattedThailandWithLeadingZero(phone)
                    10 -> {
                        if (phone.startsWith("66")) {
                            // A 10-digit number with the 66 country code becomes local, e.g.
                            // "6681234567" gives "081234567".
                            getFormattedThailandWithLeadingZero("0" + phone.removePrefix("66"))
                        } else {
                            getFormattedThailandWithLeadingZero(phone)
                        }
                    }
                    else -> getFormattedThailandWithLeadingZero(phone)
                }
            }
        }
        return phone
    }

    private fun getFormattedThailandWithLeadingZero(phone: String): String {
        // The first character is read, so an empty string throws NoSuchElementException here.
        return if (phone.first() != '0') "0${phone}" else phone
    }

    /** Validates Thailand Phone number */
    private fun isValidThailandPhoneNumberTwo(input: CharSequence?): Boolean {
        return input?.let {
            return thaiRegExFormatTwo.matches(it)
        } ?: false
    }

    /**
     * ===== Start of authentication related functions =====
     */
    /** Validates SMS Verification */
    fun isValidSMSVerificationCode(input: CharSequence?): Boolean {
        return input?.let { "^[0-9]{6}\$".toRegex().matches(it) } ?: false
    }

    /** Validates Password */
    fun isValidPassword(input: CharSequence?): Boolean {
        // Needs a lowercase letter, an uppercase letter and a digit, at least four characters in
        // all, drawn only from letters, digits and $@#!%*?&.
        return input?.let { "^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)[A-Za-z\\d\$@#!%*?&]{4,}".toRegex().matches(it) } ?: false
    }
    /**
     * ===== End of authentication related functions =====
     */

    /**
     * ===== Start of personal details related functions =====
     */
    fun isValidNickname(input: CharSequence?): Boolean {
        return input?.let { "^(?=.*[a-zA-Z0-9]{2,})[A-Z0-9a-z ]{2,}\$".toRegex().matches(it) } ?: false
    }

    fun isValidAddressLine(input: CharSequence?, required: Boolean = true): Boolean {
        if (!required && (input == null || input.isEmpty())) return true
        return when {
            input == null -> false
            // At least four characters are required. An optional field also accepts null or empty.
            input.length <= 3 -> false
            else -> true
        }
    }

    fun isValidState(input: CharSequence?): Boolean {
        return input?.let { "^(?=.*[a-zA-Z]{2,})[a-zA-Z]{2,}".toRegex().matches(it) } ?: false
    }

    /** Validates Zip Code */
    fun isValidZipCode(input: CharSequence?, context: Context): Boolean {
        return if (LocationUtils.isCountryAustralia(context)) {
            input?.let {
                // In Australia, a three-character code starting with "8" is accepted without
                // checking its other characters. Otherwise exactly four digits are required.
                if (it.length == 3 && it.startsWith("8")) return true
                return if (it.length == 4) {
                    for (char in it) {
                        if (char.isDigit().not()) {
                            return false
                        }
                    }
                   true
                } else {
                    false
                }
            } ?: false
        } else {
            // Elsewhere, five to nine digits are accepted.
            input?.let { "^(?=.*\\d{5,})[0-9]{5,9}".toRegex().matches(it) } ?: false
        }
    }
    /**
     * ===== End of personal details related functions =====
     */

    /**
     * Formats the number by country: "(XXXX) XXX-XXX" for Australia, hyphenated groups for Thailand
     * and "(XXX) XXX-XXXX" otherwise. Returns the input unchanged if it is too short to format.
     */
    fun formattedPhoneNumber(input: String?, context: Context): String? {
        if (input == null) return null
        var phone = input
        val isCountryAustralia = LocationUtils.isCountryAustralia(context)
        val isCountryThailand = LocationUtils.isCountryThailand(context)
        val inputLength = phone.length
        // subSequence throws when the input is shorter than the last index used. The assignment
        // then never happens, so the input is returned unchanged. Characters beyond the last index
        // used are dropped.
        try {
            phone = if (isCountryAustralia) {
                "(${phone.subSequence(0..3)}) ${phone.subSequence(4..6)}-${phone.subSequence(7..9)}"
            } else if (isCountryThailand) {
                when (inputLength) {
                    // For example, "02123456" gives "02-123-456".
                    8 -> "${phone.subSequence(0..1)}-${phone.subSequence(2..4)}-${phone.subSequence(5..7)}"
                    9 -> "${phone.subSequence(0..1)}-${phone.subSequence(2..4)}-${phone.subSequence(5..8)}"
                    10 -> {
                        // Numbers starting 06, 08 or 09 split 2-4-4, e.g. "0812345678" gives
                        // "08-1234-5678". Others split 3-3-4, e.g. "0221234567" gives
                        // "022-123-4567".
                        if (phone.startsWith("06") || phone.startsWith("08") || phone.startsWith("09")) {
                            "${phone.subSequence(0..1)}-${phone.subSequence(2..5)}-${phone.subSequence(6..9)}"
                        } else {
                            "${phone.subSequence(0..2)}-${phone.subSequence(3..5)}-${phone.subSequence(6..9)}"
                        }
                    }
                    else -> phone
                }
            } else {
                "(${phone.subSequence(0..2)}) ${phone.subSequence(3..5)}-${phone.subSequence(6..9)}"
            }
        } catch (e: Exception) {
        }
        return phone
    }

    fun trimStartingZerosTo8Digits(input: String): String {
        // Leading zeros are replaced to reach eight characters, e.g. "000123" gives "00000123".
        // Longer results are not truncated. Locale.US keeps the case mapping independent of the
        // device language.
        return input.trimStart('0').padStart(8, '0').uppercase(Locale.US)
    }
}
