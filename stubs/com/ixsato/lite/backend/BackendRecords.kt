// Stand-in for the app's backend, which can't be had here: the records ReplacementServer keeps in memory for one run.
package com.ixsato.lite.backend

import java.security.MessageDigest
import java.security.SecureRandom
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

private val random = SecureRandom()

/**
 * The wire date format, e.g. `2024-05-01T12:00:00.000+0000`: the offset without a colon, which the
 * app's `SimpleDateFormat("…SSSZZZZZ")` parses on the JVM (Robolectric) as well as on Android.
 */
private val dateFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSxx").withZone(ZoneOffset.UTC)

internal fun formatDate(instant: Instant = Instant.now()): String = dateFormat.format(instant)

internal fun randomHex(bytes: Int): String =
    ByteArray(bytes).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }

/**
 * A six-digit code, leading zeros kept.
 */
internal fun randomCode(): String = "%06d".format(random.nextInt(1_000_000))

internal fun sha256Hex(text: String): String =
    MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

/**
 * The last ten digits of a phone number, so "+1 (212) 555-0100" and "2125550100" match.
 */
internal fun phoneKey(phone: String?): String? =
    phone?.filter { it.isDigit() }?.takeLast(10)?.takeIf { it.isNotEmpty() }

/**
 * A registered account. The password is kept only as a salted SHA-256 hash; the passcode hash is
 * kept as the app sent it.
 */
class StoredUser(val id: Long, var role: String, var email: String) {
    var firstName: String? = null
    var lastName: String? = null
    var nickname: String? = null
    var phone: String? = null
    var passwordSalt: String = ""
    var passwordHash: String = ""
    var passcodeHash: String? = null
    var addressLine1: String? = null
    var addressLine2: String? = null
    var addressCity: String? = null
    var addressState: String? = null
    var addressZip: String? = null
    var termsOfServiceId: Int? = null
    var rescueAlertNoContact911: Boolean = true
    var subscriptionActive: Boolean = false
    var subscriptionLive: Boolean = false
    var rescueAlertActive: Boolean = false
    var trelawearActive: Boolean = false
    var hscActive: Boolean = false
    var kwiksetConfigured: Boolean = false
    /** Flipped by POST /api/door_locks/toggle. */
    var doorLocked: Boolean = false
    var watchStatus: String? = null
    var watchBatteryPercent: Double? = null
    var watchBatteryUpdatedAt: String? = null
    /** Device tokens in registration order; the last one is sent as application_device_id. */
    val deviceTokens = mutableListOf<String>()
    /** Key of the stored avatar image, served at /avatars/<avatarId>.jpg. */
    var avatarId: Long? = null
    /** Purchase receipts (Play purchase tokens) in submission order. */
    val receipts = mutableListOf<String>()

    val applicationDeviceId: String? get() = deviceTokens.lastOrNull()

    fun setPassword(password: String) {
        passwordSalt = randomHex(16)
        passwordHash = sha256Hex(passwordSalt + password)
    }

    fun checkPassword(password: String?): Boolean =
        password != null && sha256Hex(passwordSalt + password) == passwordHash
}

/**
 * A caregiver (or the caregiver side of a pairing) in an elder's care group.
 * @param nickname what the member calls the elder, if given when accepting
 */
class Membership(val id: Long, val elderId: Long, val userId: Long, var primary: Boolean, var nickname: String?)

/**
 * A pairing request. The recipient is resolved by phone, when or after someone with that phone
 * signs up. The state goes from "pending" to "paired" or "rejected".
 */
class StoredInvitation(
    val id: Long,
    val senderId: Long,
    val recipientPhone: String,
    var recipientId: Long?,
    val recipientRole: String,
    val nickname: String?,
    val sentAt: String
) {
    var state: String = "pending"
    var acceptedAt: String? = null
}

/**
 * An event of the elder [userId]. [fields] holds the wire keys with the types the app reads.
 */
class StoredEvent(val id: Long, val userId: Long) {
    val fields = linkedMapOf<String, Any?>()
}

/**
 * A monitoring-centre update on an event. [flags] holds established_contact, needs_help,
 * ems_dispatched, ems_transported and responder_voice_contact.
 */
class StoredEventUpdate(
    val id: Long,
    val eventId: Long,
    val summary: String,
    val messageType: String,
    val monitoringStatus: String,
    val resolutionType: String?,
    val flags: Map<String, Boolean>,
    val createdAt: Instant
)

/**
 * The current terms of service: the phone text, the home-safety-console text and the wearable text.
 */
data class Terms(val id: Int, val body: String, val hsc: String, val trelawear: String)

class EmailVerification(val email: String, val token: String) {
    var verified: Boolean = false
}

class SmsVerification(val token: String, val phone: String, val code: String) {
    var verified: Boolean = false
}

/**
 * Ends a request with [status] and the error body `{"error": message, "error_messages": fields}`.
 */
internal class ApiError(val status: Int, message: String, val fields: Map<String, List<String>> = emptyMap()) :
    Exception(message)
