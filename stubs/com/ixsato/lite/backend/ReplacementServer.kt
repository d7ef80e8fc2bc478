// Stand-in for the app's backend HTTP JSON API, which can't be had here: an in-memory server on 127.0.0.1.
package com.ixsato.lite.backend

import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject
import com.beust.klaxon.Parser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.StringReader
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Instant
import java.util.Base64

/**
 * Serves the endpoints ServerManager calls (OkHttp + Klaxon on the app side), answered from
 * state kept in memory for the run. The port is bound on construction (0 picks a free one), so
 * [baseUrl] is known before [start]. Verification SMS codes and email links are printed to
 * System.out and kept in [lastSmsCode] and [lastEmailLink].
 *
 * Requests are handled one at a time; the accessors below lock the same monitor.
 */
class ReplacementServer(port: Int = 0) {

    private val http: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    val port: Int = http.address.port
    val baseUrl: String = "http://127.0.0.1:${this.port}"

    /** The terms of service GET /api/terms_of_service returns; sign-up must send this id. */
    @Volatile
    var terms = Terms(
        1,
        "Terms of service for the phone app.",
        "Terms of service for the home safety console.",
        "Terms of service for the wearable pendant."
    )

    /** The code of the last verification SMS sent, as printed. */
    @Volatile
    var lastSmsCode: String? = null
        private set

    /** The last email verification link sent, as printed. */
    @Volatile
    var lastEmailLink: String? = null
        private set

    private var nextId = 1L
    private val users = mutableListOf<StoredUser>()
    /** Auth token to user id; a user may hold several. */
    private val sessions = mutableMapOf<String, Long>()
    private val emailVerifications = mutableMapOf<String, EmailVerification>()
    private val smsVerifications = mutableMapOf<String, SmsVerification>()
    private val memberships = mutableListOf<Membership>()
    private val invitations = mutableListOf<StoredInvitation>()
    private val events = mutableListOf<StoredEvent>()
    private val eventUpdates = mutableListOf<StoredEventUpdate>()
    private val avatars = mutableMapOf<Long, ByteArray>()
    private val passwordResets = mutableListOf<String>()

    init {
        http.createContext("/") { exchange -> handle(exchange) }
    }

    fun start(): ReplacementServer {
        http.start()
        return this
    }

    fun stop() {
        http.stop(0)
    }

    @Synchronized
    fun users(): List<StoredUser> = users.toList()

    @Synchronized
    fun findUser(id: Long): StoredUser? = users.firstOrNull { it.id == id }

    @Synchronized
    fun findUserByEmail(email: String): StoredUser? = users.firstOrNull { it.email.equals(email.trim(), true) }

    /** The user an auth token belongs to, or null once it was logged out. */
    @Synchronized
    fun findUserByToken(token: String): StoredUser? = sessions[token]?.let { findUser(it) }

    @Synchronized
    fun memberships(): List<Membership> = memberships.toList()

    @Synchronized
    fun invitations(): List<StoredInvitation> = invitations.toList()

    @Synchronized
    fun events(): List<StoredEvent> = events.toList()

    @Synchronized
    fun eventUpdates(eventId: Long): List<StoredEventUpdate> = eventUpdates.filter { it.eventId == eventId }

    /** Emails password reset instructions were sent to, in order. */
    @Synchronized
    fun passwordResets(): List<String> = passwordResets.toList()

    /**
     * Adds a monitoring-centre update to an event, as the monitoring centre would, and moves the
     * event's monitoring_status along. Also reachable as POST /api/events/{id}/event_updates.
     * @throws IllegalArgumentException when there is no such event
     */
    @Synchronized
    fun addEventUpdate(
        eventId: Long,
        summary: String,
        messageType: String = "EventUpdate",
        monitoringStatus: String = "in_progress",
        resolutionType: String? = null,
        flags: Map<String, Boolean> = emptyMap()
    ): StoredEventUpdate {
        val event = events.firstOrNull { it.id == eventId } ?: throw IllegalArgumentException("No event $eventId")
        val update = StoredEventUpdate(nextId++, eventId, summary, messageType, monitoringStatus, resolutionType, flags, Instant.now())
        eventUpdates += update
        event.fields["monitoring_status"] = monitoringStatus
        return update
    }

    // region Plumbing

    private class Call(val method: String, val path: String, val query: Map<String, String>, val body: Map<String, Any?>, val auth: String?)

    private class Reply(val status: Int, val bytes: ByteArray, val contentType: String = "application/json; charset=utf-8") {
        constructor(json: String, status: Int = 200) : this(status, json.toByteArray())
    }

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val body: Map<String, Any?> = if (text.isBlank()) emptyMap() else {
                parseObject(text) ?: throw ApiError(400, "Body is not a JSON object")
            }
            val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
                val parts = it.split('=', limit = 2)
                URLDecoder.decode(parts[0], "UTF-8") to URLDecoder.decode(parts.getOrElse(1) { "" }, "UTF-8")
            }
            val call = Call(exchange.requestMethod.uppercase(), exchange.requestURI.path, query, body,
                exchange.requestHeaders.getFirst("authorization"))
            synchronized(this) { route(call) }
        } catch (e: ApiError) {
            Reply(errorJson(e.message, e.fields), e.status)
        } catch (e: Exception) {
            Reply(errorJson("Internal error: $e", emptyMap()), 500)
        }
        exchange.responseHeaders.add("Content-Type", reply.contentType)
        exchange.sendResponseHeaders(reply.status, if (reply.bytes.isEmpty()) -1 else reply.bytes.size.toLong())
        exchange.responseBody.use { it.write(reply.bytes) }
    }

    private fun parseObject(text: String): JsonObject? =
        try { Parser.default().parse(StringReader(text)) as? JsonObject } catch (e: Exception) { null }

    private fun errorJson(message: String?, fields: Map<String, List<String>>): String =
        obj("error" to message, "error_messages" to JsonObject(fields.mapValuesTo(linkedMapOf<String, Any?>()) { JsonArray(it.value) }))
            .toJsonString()

    private fun route(call: Call): Reply {
        if (call.method == "GET" && call.path == "/verify_email") return verifyEmailLink(call)
        if (call.method == "GET" && call.path.startsWith("/avatars/")) return avatar(call)
        // Numeric path segments become {id}, e.g. "PATCH /api/users/{id}".
        val ids = mutableListOf<Long>()
        val key = call.path.trimEnd('/').split('/').joinToString("/") { s -> s.toLongOrNull()?.let { ids += it; "{id}" } ?: s }
        val id = ids.firstOrNull() ?: 0L
        val json: Any = when ("${call.method} $key") {
            "POST /api/devices" -> registerDevice(call)
            "POST /api/door_locks/toggle" -> toggleDoorLock(call)
            "POST /api/verifications/send_verification_email" -> sendVerificationEmail(call)
            "GET /api/verifications/check_email_status" -> checkEmailStatus(call)
            "POST /api/verifications/send_verification_sms" -> sendVerificationSms(call)
            "POST /api/verifications/verify_sms" -> verifySms(call)
            "POST /api/users" -> createUser(call)
            "GET /api/me" -> userJson(user(call), self = true)
            "PATCH /api/users/{id}" -> updateUser(call, id)
            "POST /api/password_resets" -> passwordReset(call)
            "POST /api/sessions" -> login(call)
            "DELETE /api/sessions" -> logout(call)
            "POST /api/invitations" -> createInvitation(call)
            "GET /api/invitations" -> user(call).let { obj("sent_invitations" to sentInvitations(it), "received_invitations" to receivedInvitations(it)) }
            "GET /api/invitations/sent" -> sentInvitations(user(call))
            "GET /api/invitations/received" -> receivedInvitations(user(call))
            "DELETE /api/invitations/{id}" -> deleteInvitation(call, id)
            "POST /api/invitations/{id}/accept" -> respondToInvitation(call, id, true)
            "POST /api/invitations/{id}/reject" -> respondToInvitation(call, id, false)
            "GET /api/caregroup_members" -> careGroup(user(call))
            "PATCH /api/caregroup_members/{id}" -> updateMembership(call, id)
            "DELETE /api/caregroup_members/{id}" -> deleteMembership(call, id)
            "POST /api/purchase_receipts" -> submitReceipt(call)
            "GET /api/events" -> listEvents(call)
            "POST /api/events" -> createEvent(call)
            "PUT /api/events/{id}", "PATCH /api/events/{id}" -> updateEvent(call, id)
            "GET /api/events/{id}/event_updates" -> visibleEvent(user(call), id).let { e -> JsonArray(eventUpdates.filter { it.eventId == e.id }.map { eventUpdateJson(it) }) }
            "POST /api/events/{id}/event_updates" -> postEventUpdate(call, id)
            "GET /api/terms_of_service" -> terms.let { obj("id" to it.id, "body" to it.body, "hsc" to it.hsc, "trelawear" to it.trelawear) }
            else -> throw ApiError(404, "No route for ${call.method} ${call.path}")
        }
        return Reply(if (json is JsonArray<*>) json.toJsonString() else (json as JsonObject).toJsonString())
    }

    private fun obj(vararg pairs: Pair<String, Any?>) = JsonObject(linkedMapOf(*pairs))

    /** The caller named by `authorization: Token token=<auth_token>`, else a 401. */
    private fun user(call: Call): StoredUser {
        val token = call.auth?.substringAfter("token=", "")?.trim()
        return token?.let { sessions[it] }?.let { findUser(it) } ?: throw ApiError(401, "Not authorized")
    }

    private fun token(call: Call): String? = call.auth?.substringAfter("token=", "")?.trim()

    private fun required(values: Map<String, Any?>, key: String): String =
        values.str(key)?.takeIf { it.isNotBlank() } ?: throw ApiError(422, "Missing $key", mapOf(key to listOf("can't be blank")))

    private fun validate(errors: Map<String, List<String>>) {
        if (errors.isNotEmpty()) {
            throw ApiError(422, "Validation failed: " + errors.entries.joinToString(", ") { "${it.key} ${it.value.joinToString(", ")}" }, errors)
        }
    }

    private fun newSession(user: StoredUser): String = randomHex(20).also { sessions[it] = user.id }

    private fun userByPhone(phone: String?): StoredUser? = phoneKey(phone)?.let { key -> users.firstOrNull { phoneKey(it.phone) == key } }

    // endregion

    // region Users, sessions and verifications

    private fun userJson(u: StoredUser, self: Boolean = false): JsonObject = obj(
        "id" to u.id, "role" to u.role, "first_name" to u.firstName, "last_name" to u.lastName, "nickname" to u.nickname,
        "email" to u.email, "phone" to u.phone,
        "address_line1" to u.addressLine1, "address_line2" to u.addressLine2, "address_city" to u.addressCity,
        "address_state" to u.addressState, "address_zip" to u.addressZip,
        "application_device_id" to u.applicationDeviceId,
        "avatar" to u.avatarId?.let { obj("url" to "$baseUrl/avatars/$it.jpg") },
        "watch_status" to u.watchStatus, "watch_battery_percent" to u.watchBatteryPercent,
        "watch_battery_updated_at" to u.watchBatteryUpdatedAt,
        "rescuealert_nocontact911" to u.rescueAlertNoContact911, "subscription_active" to u.subscriptionActive,
        "rescuealert_active" to u.rescueAlertActive, "subscription_live" to u.subscriptionLive,
        "trelawear_active" to u.trelawearActive, "hsc_active" to u.hscActive, "kwikset_configured" to u.kwiksetConfigured,
        "terms_of_service_id" to u.termsOfServiceId
    ).also {
        if (self) {
            it["type"] = "self"
            it["passcode_hash"] = u.passcodeHash
        }
    }

    /**
     * Copies the profile keys present in [b] (a key sent as null clears the field).
     */
    private fun applyProfile(u: StoredUser, b: Map<String, Any?>) {
        if ("first_name" in b) u.firstName = b.str("first_name")
        if ("last_name" in b) u.lastName = b.str("last_name")
        if ("nickname" in b) u.nickname = b.str("nickname")
        if ("phone" in b) u.phone = b.str("phone")
        if ("passcode_hash" in b) u.passcodeHash = b.str("passcode_hash")
        if ("address_line1" in b) u.addressLine1 = b.str("address_line1")
        if ("address_line2" in b) u.addressLine2 = b.str("address_line2")
        if ("address_city" in b) u.addressCity = b.str("address_city")
        if ("address_state" in b) u.addressState = b.str("address_state")
        if ("address_zip" in b) u.addressZip = b.str("address_zip")
        if ("rescuealert_nocontact911" in b) u.rescueAlertNoContact911 = b.bool("rescuealert_nocontact911") ?: true
        if ("terms_of_service_id" in b) u.termsOfServiceId = b.num("terms_of_service_id")?.toInt()
    }

    /**
     * Monitoring is active once a receipt is in and the enrollment address and terms are on file.
     */
    private fun refreshMonitoring(u: StoredUser) {
        u.rescueAlertActive = u.receipts.isNotEmpty() && !u.addressLine1.isNullOrBlank() && u.termsOfServiceId != null
    }

    private fun registerDevice(call: Call): JsonObject {
        val user = user(call)
        val token = required(call.body, "device_token")
        user.deviceTokens.remove(token)
        user.deviceTokens += token
        return obj("user_id" to user.id, "device_token" to token)
    }

    private fun toggleDoorLock(call: Call): JsonObject {
        val user = user(call)
        user.doorLocked = !user.doorLocked
        return obj("kwikset_lockstatus" to if (user.doorLocked) "locked" else "unlocked")
    }

    private fun sendVerificationEmail(call: Call): JsonObject {
        val email = required(call.body, "email").trim()
        val verification = EmailVerification(email, randomHex(16))
        emailVerifications[verification.token] = verification
        val link = "$baseUrl/verify_email?token=${verification.token}"
        lastEmailLink = link
        println("Email to $email: confirm your address at $link")
        return obj("email" to email)
    }

    private fun verifyEmailLink(call: Call): Reply {
        val verification = emailVerifications[call.query["token"]]
            ?: return Reply(404, "Unknown or expired link.\n".toByteArray(), "text/plain; charset=utf-8")
        verification.verified = true
        return Reply(200, "Email address ${verification.email} verified.\n".toByteArray(), "text/plain; charset=utf-8")
    }

    /** Gives the token only once the link was followed; until then just the email. */
    private fun checkEmailStatus(call: Call): JsonObject {
        val email = required(call.query, "email").trim()
        val sent = emailVerifications.values.filter { it.email.equals(email, true) }
        if (sent.isEmpty()) throw ApiError(404, "No verification email was sent to $email")
        val verified = sent.lastOrNull { it.verified } ?: return obj("email" to email)
        return obj("email" to verified.email, "email_verification_token" to verified.token)
    }

    private fun sendVerificationSms(call: Call): JsonObject {
        val phone = required(call.body, "phone")
        val verification = SmsVerification(randomHex(16), phone, randomCode())
        smsVerifications[verification.token] = verification
        lastSmsCode = verification.code
        println("SMS to $phone: your verification code is ${verification.code}")
        return obj("verification_token" to verification.token)
    }

    private fun verifySms(call: Call): JsonObject {
        val verification = smsVerifications[call.body.str("verification_token")]
        if (verification == null || verification.code != call.body.str("verification_code")?.trim()) {
            throw ApiError(422, "Invalid verification code", mapOf("verification_code" to listOf("is invalid")))
        }
        verification.verified = true
        return obj("verification_token" to verification.token, "phone" to verification.phone)
    }

    /**
     * Checks the role, a free email, a password, the verified email token and, unless the number
     * needs no verification (it starts with 555, as in the app), the verified phone token.
     */
    private fun createUser(call: Call): JsonObject {
        val b = call.body
        val errors = linkedMapOf<String, MutableList<String>>()
        fun fail(key: String, message: String) = errors.getOrPut(key) { mutableListOf() }.add(message)
        val role = b.str("role")
        if (role != "elder" && role != "caregiver") fail("role", "is not included in the list")
        val email = b.str("email")?.trim().orEmpty()
        if (email.isBlank()) fail("email", "can't be blank") else if (findUserByEmail(email) != null) fail("email", "has already been taken")
        val password = b.str("password")
        if (password.isNullOrBlank()) fail("password", "can't be blank")
        val emailCheck = emailVerifications[b.str("email_verification_token")]
        if (emailCheck == null || !emailCheck.verified || !emailCheck.email.equals(email, true)) fail("email_verification_token", "is invalid")
        val phone = b.str("phone")
        val phoneCheck = smsVerifications[b.str("phone_verification_token")]
        val phoneChecked = phoneCheck != null && phoneCheck.verified && phoneKey(phoneCheck.phone) == phoneKey(phone)
        if (!phone.isNullOrBlank() && !phone.startsWith("555") && !phoneChecked) fail("phone_verification_token", "is invalid")
        val termsId = b.num("terms_of_service_id")
        if (termsId != null && termsId.toInt() != terms.id) fail("terms_of_service_id", "is not the current terms of service")
        validate(errors)

        val user = StoredUser(nextId++, role!!, email)
        applyProfile(user, b)
        user.setPassword(password!!)
        users += user
        return obj("auth_token" to newSession(user), "user" to userJson(user, self = true))
    }

    /**
     * Profile, password, passcode hash, enrollment and avatar changes of the caller. With
     * validate_for_mytrex true the address (after the change) must be complete.
     */
    private fun updateUser(call: Call, id: Long): JsonObject {
        val user = user(call)
        if (id != user.id) throw ApiError(403, "Cannot change another user")
        val b = call.body
        val errors = linkedMapOf<String, MutableList<String>>()
        if (b.bool("validate_for_mytrex") == true) {
            val current = mapOf("address_line1" to user.addressLine1, "address_city" to user.addressCity,
                "address_state" to user.addressState, "address_zip" to user.addressZip)
            current.forEach { (key, value) ->
                val after = if (key in b) b.str(key) else value
                if (after.isNullOrBlank()) errors[key] = mutableListOf("can't be blank")
            }
        }
        if ("email" in b) {
            val email = b.str("email")?.trim().orEmpty()
            if (email.isBlank()) errors["email"] = mutableListOf("can't be blank")
            else if (findUserByEmail(email)?.let { it.id != user.id } == true) errors["email"] = mutableListOf("has already been taken")
        }
        if ("password" in b && b.str("password").isNullOrBlank()) errors["password"] = mutableListOf("can't be blank")
        var image: ByteArray? = null
        if ("avatar" in b) {
            val match = Regex("^data:image/[a-z+.-]+;base64,(.+)$", RegexOption.DOT_MATCHES_ALL).find(b.str("avatar").orEmpty())
            image = match?.let { try { Base64.getMimeDecoder().decode(it.groupValues[1]) } catch (e: IllegalArgumentException) { null } }
            if (image == null) errors["avatar"] = mutableListOf("is not a base64 image data URI")
        }
        validate(errors)

        applyProfile(user, b)
        if ("email" in b) user.email = b.str("email")!!.trim()
        if ("password" in b) user.setPassword(b.str("password")!!)
        if (image != null) {
            val avatarId = nextId++
            avatars[avatarId] = image
            user.avatarId?.let { avatars.remove(it) }
            user.avatarId = avatarId
        }
        refreshMonitoring(user)
        return userJson(user, self = true)
    }

    private fun avatar(call: Call): Reply {
        val bytes = call.path.removePrefix("/avatars/").substringBefore('.').toLongOrNull()?.let { avatars[it] }
            ?: return Reply(errorJson("No such avatar", emptyMap()), 404)
        return Reply(200, bytes, "image/jpeg")
    }

    private fun passwordReset(call: Call): JsonObject {
        val email = required(call.body, "email").trim()
        val user = findUserByEmail(email)
            ?: throw ApiError(404, "No account uses $email", mapOf("email" to listOf("was not found")))
        passwordResets += user.email
        println("Email to ${user.email}: password reset instructions")
        return obj("email" to user.email)
    }

    private fun login(call: Call): JsonObject {
        val user = call.body.str("email")?.let { findUserByEmail(it) }
        if (user == null || !user.checkPassword(call.body.str("password"))) {
            throw ApiError(401, "Invalid email or password")
        }
        return obj("auth_token" to newSession(user), "user" to userJson(user, self = true))
    }

    /** Ends the session of the token sent and forgets the device token given. */
    private fun logout(call: Call): JsonObject {
        val user = user(call)
        sessions.remove(token(call))
        call.query["device_token"]?.let { user.deviceTokens.remove(it) }
        return obj()
    }

    private fun submitReceipt(call: Call): JsonObject {
        val user = user(call)
        val receipt = required(call.body, "receipt")
        user.receipts += receipt
        user.subscriptionActive = true
        user.subscriptionLive = true
        refreshMonitoring(user)
        return obj("receipt" to receipt, "subscription_active" to true, "subscription_live" to true)
    }

    // endregion

    // region Invitations and care groups

    /** The recipient: the user it was resolved to, or whoever now has the invited phone. */
    private fun recipientOf(invitation: StoredInvitation): StoredUser? =
        invitation.recipientId?.let { findUser(it) }
            ?: userByPhone(invitation.recipientPhone)?.also { invitation.recipientId = it.id }

    private fun invitationJson(invitation: StoredInvitation): JsonObject {
        val recipient = recipientOf(invitation)
        return obj(
            "id" to invitation.id, "sender" to findUser(invitation.senderId)?.let { userJson(it) },
            "recipient" to recipient?.let { userJson(it) }, "recipient_phone" to invitation.recipientPhone,
            "recipient_role" to (recipient?.role ?: invitation.recipientRole), "nickname" to invitation.nickname,
            "state" to invitation.state, "sent_at" to invitation.sentAt, "accepted_at" to invitation.acceptedAt
        )
    }

    private fun sentInvitations(user: StoredUser) =
        JsonArray(invitations.filter { it.senderId == user.id }.sortedByDescending { it.id }.map { invitationJson(it) })

    private fun receivedInvitations(user: StoredUser) =
        JsonArray(invitations.filter { recipientOf(it)?.id == user.id }.sortedByDescending { it.id }.map { invitationJson(it) })

    private fun createInvitation(call: Call): JsonObject {
        val sender = user(call)
        val phone = required(call.body, "recipient_phone")
        val recipient = userByPhone(phone)
        if (recipient?.id == sender.id) throw ApiError(422, "Cannot invite yourself", mapOf("recipient_phone" to listOf("is your own number")))
        val role = recipient?.role ?: if (sender.role == "elder") "caregiver" else "elder"
        val invitation = StoredInvitation(nextId++, sender.id, phone, recipient?.id, role, call.body.str("nickname"), formatDate())
        invitations += invitation
        return invitationJson(invitation)
    }

    private fun deleteInvitation(call: Call, id: Long): JsonObject {
        val user = user(call)
        val invitation = invitations.firstOrNull { it.id == id && (it.senderId == user.id || recipientOf(it)?.id == user.id) }
            ?: throw ApiError(404, "No such invitation")
        invitations.remove(invitation)
        return obj()
    }

    /**
     * Accepting pairs the two: a caregiver joins the elder's care group, or, between caregivers,
     * the recipient joins every group the sender is in. The caregiver side's nickname for the
     * elder is the one sent on accepting, or the invitation's when a caregiver invited the elder.
     */
    private fun respondToInvitation(call: Call, id: Long, accept: Boolean): JsonObject {
        val user = user(call)
        val invitation = invitations.firstOrNull { it.id == id && recipientOf(it)?.id == user.id }
            ?: throw ApiError(404, "No such invitation")
        if (invitation.state != "pending") {
            throw ApiError(422, "Invitation is already ${invitation.state}", mapOf("state" to listOf("is ${invitation.state}")))
        }
        if (accept) {
            val sender = findUser(invitation.senderId) ?: throw ApiError(404, "The sender no longer exists")
            when {
                sender.role == "elder" && user.role != "elder" -> join(sender.id, user.id, call.body.str("nickname"))
                sender.role != "elder" && user.role == "elder" -> join(user.id, sender.id, invitation.nickname)
                sender.role != "elder" -> memberships.filter { it.userId == sender.id }.forEach { join(it.elderId, user.id, call.body.str("nickname")) }
                else -> throw ApiError(422, "Two elders cannot be paired")
            }
            invitation.state = "paired"
            invitation.acceptedAt = formatDate()
        } else {
            invitation.state = "rejected"
        }
        return invitationJson(invitation)
    }

    /** Adds [userId] to [elderId]'s care group; the first caregiver in becomes primary. */
    private fun join(elderId: Long, userId: Long, nickname: String?) {
        if (memberships.none { it.elderId == elderId && it.userId == userId }) {
            memberships += Membership(nextId++, elderId, userId, memberships.none { it.elderId == elderId }, nickname)
        }
    }

    private fun memberJson(u: StoredUser, membership: Membership, primary: Boolean) = userJson(u).also {
        it["type"] = "membership"
        it["caregroup_membership_id"] = membership.id
        it["invitation_status"] = "paired"
        it["primary"] = primary
    }

    /**
     * The viewer's care group: the viewer ("self"), the elders and caregivers of the groups the
     * viewer is in ("membership"), the viewer's unanswered or rejected sent invitations
     * ("sent_invitation") and pending received ones ("received_invitation", the sender).
     */
    private fun careGroup(viewer: StoredUser): JsonArray<JsonObject> {
        val out = JsonArray<JsonObject>()
        val own = memberships.filter { it.userId == viewer.id }
        out += userJson(viewer, self = true).also { it["primary"] = own.firstOrNull()?.primary ?: false }
        val seen = mutableSetOf(viewer.id)
        val elderIds = if (viewer.role == "elder") listOf(viewer.id) else own.map { it.elderId }
        for (elderId in elderIds) {
            val mine = own.firstOrNull { it.elderId == elderId }
            val elder = findUser(elderId)
            if (mine != null && elder != null && seen.add(elder.id)) {
                out += memberJson(elder, mine, false).also { json -> mine.nickname?.let { json["nickname"] = it } }
            }
            for (membership in memberships.filter { it.elderId == elderId && it.userId != viewer.id }) {
                val member = findUser(membership.userId) ?: continue
                if (seen.add(member.id)) out += memberJson(member, membership, membership.primary)
            }
        }
        for (invitation in invitations.filter { it.senderId == viewer.id && it.state != "paired" }) {
            val recipient = recipientOf(invitation)
            out += obj(
                "type" to "sent_invitation", "invitation_id" to invitation.id, "invitation_status" to invitation.state,
                "role" to (recipient?.role ?: invitation.recipientRole), "phone" to invitation.recipientPhone,
                "nickname" to invitation.nickname
            ).also { json -> recipient?.let { json["id"] = it.id } }
        }
        for (invitation in invitations.filter { it.state == "pending" && recipientOf(it)?.id == viewer.id }) {
            val sender = findUser(invitation.senderId) ?: continue
            out += userJson(sender).also {
                it["type"] = "received_invitation"
                it["invitation_id"] = invitation.id
                it["invitation_status"] = "pending"
            }
        }
        return out
    }

    /** A membership in a group the caller belongs to (as its elder or a member), else a 404. */
    private fun reachableMembership(call: Call, id: Long): Membership {
        val user = user(call)
        return memberships.firstOrNull { m ->
            m.id == id && (m.elderId == user.id || memberships.any { it.elderId == m.elderId && it.userId == user.id })
        } ?: throw ApiError(404, "No such care group member")
    }

    private fun updateMembership(call: Call, id: Long): JsonObject {
        val membership = reachableMembership(call, id)
        if (call.body.bool("primary") != false) {
            memberships.filter { it.elderId == membership.elderId }.forEach { it.primary = false }
            membership.primary = true
        } else {
            membership.primary = false
        }
        val member = findUser(membership.userId) ?: throw ApiError(404, "No such care group member")
        return memberJson(member, membership, membership.primary)
    }

    private fun deleteMembership(call: Call, id: Long): JsonObject {
        memberships.remove(reachableMembership(call, id))
        return obj()
    }

    // endregion

    // region Events

    private fun eventJson(e: StoredEvent): JsonObject {
        val updates = eventUpdates.filter { it.eventId == e.id }
        return JsonObject(linkedMapOf<String, Any?>("id" to e.id, "user_id" to e.userId).also { it.putAll(e.fields) }).also {
            it["event_updates_count"] = updates.size
            updates.lastOrNull()?.let { last -> it["last_event_update_at"] = formatDate(last.createdAt) }
        }
    }

    private fun eventUpdateJson(u: StoredEventUpdate): JsonObject {
        val count = eventUpdates.count { it.eventId == u.eventId && it.id <= u.id }
        val at = formatDate(u.createdAt)
        return obj(
            "id" to u.id, "event_id" to u.eventId, "summary" to u.summary, "monitoring_status" to u.monitoringStatus,
            "resolution_type" to u.resolutionType, "message_type" to u.messageType, "event_updates_count" to count,
            "received_at" to at, "created_at" to at, "updated_at" to at, "last_event_update_at" to at,
            "rescuealert_event_time" to u.createdAt.toEpochMilli(),
            "rescuealert_unitid" to events.firstOrNull { it.id == u.eventId }?.userId?.toString()
        ).also { json -> EVENT_UPDATE_FLAGS.forEach { json[it] = u.flags[it] } }
    }

    /**
     * Copies the event keys present in [b], typed as the app reads them: lat/lng as decimals,
     * flags as booleans, counts as ints.
     */
    private fun applyEventFields(e: StoredEvent, b: Map<String, Any?>) {
        if ("event_type" in b && b.str("event_type") !in EVENT_TYPES) {
            throw ApiError(422, "Unknown event type", mapOf("event_type" to listOf("is not included in the list")))
        }
        EVENT_STRINGS.filter { it in b }.forEach { e.fields[it] = b.str(it) }
        EVENT_FLAGS.filter { it in b }.forEach { e.fields[it] = b.bool(it) ?: false }
        listOf("location_latitude", "location_longitude").filter { it in b }.forEach { e.fields[it] = b.dbl(it) }
        if ("heart_rate" in b) e.fields["heart_rate"] = b.num("heart_rate")?.toInt()
        if ("source" in b) e.fields["source"] = (b["source"] as? List<*>)?.mapNotNull { (it as? Number)?.toInt() }?.let { JsonArray(it) }
    }

    /** The caller's own events and those of the elders whose care group the caller is in. */
    private fun visibleElderIds(user: StoredUser): Set<Long> =
        memberships.filter { it.userId == user.id }.map { it.elderId }.toSet() + user.id

    private fun visibleEvent(user: StoredUser, id: Long): StoredEvent =
        events.firstOrNull { it.id == id && it.userId in visibleElderIds(user) } ?: throw ApiError(404, "No such event")

    private fun listEvents(call: Call): JsonArray<JsonObject> {
        val elderIds = visibleElderIds(user(call))
        val since = call.query.num("since_event_id") ?: 0L
        return JsonArray(events.filter { it.userId in elderIds && it.id > since }.sortedByDescending { it.id }.map { eventJson(it) })
    }

    private fun createEvent(call: Call): JsonObject {
        val user = user(call)
        required(call.body, "event_type")
        val event = StoredEvent(nextId++, user.id)
        applyEventFields(event, call.body)
        events += event
        return eventJson(event)
    }

    private fun updateEvent(call: Call, id: Long): JsonObject {
        val event = visibleEvent(user(call), id)
        applyEventFields(event, call.body)
        return eventJson(event)
    }

    /** For runs: a monitoring-centre update, no auth, body keys as in the update JSON. */
    private fun postEventUpdate(call: Call, id: Long): JsonObject {
        val b = call.body
        if (events.none { it.id == id }) throw ApiError(404, "No such event")
        val update = addEventUpdate(
            id, required(b, "summary"), b.str("message_type") ?: "EventUpdate",
            b.str("monitoring_status") ?: "in_progress", b.str("resolution_type"),
            EVENT_UPDATE_FLAGS.filter { it in b }.associateWith { b.bool(it) ?: false }
        )
        return eventUpdateJson(update)
    }

    // endregion

    private companion object {
        val EVENT_TYPES = setOf("fall_high", "fall_low", "help_request", "monitoring_test")
        val EVENT_STRINGS = listOf(
            "event_type", "occurred_at", "cancelled_at", "confirmed_at", "notified_at", "will_notify_at", "reported_at",
            "elder_responded_at", "last_event_update_at", "monitoring_status",
            "address_line1", "address_line2", "address_city", "address_state", "address_zip"
        )
        val EVENT_FLAGS = listOf("source_phone", "source_watch", "source_hsc", "source_trelawear", "notify_only_caregroup", "is_under_test")
        val EVENT_UPDATE_FLAGS = listOf("established_contact", "needs_help", "ems_dispatched", "ems_transported", "responder_voice_contact")
    }
}

// Readers that take a value whether the app sent it as a JSON string ("true", "123") or typed.

private fun Map<String, Any?>.str(key: String): String? = this[key]?.let { it as? String ?: it.toString() }

private fun Map<String, Any?>.bool(key: String): Boolean? = when (val v = this[key]) {
    is Boolean -> v
    is String -> v.trim().lowercase().toBooleanStrictOrNull()
    else -> null
}

private fun Map<String, Any?>.num(key: String): Long? = when (val v = this[key]) {
    is Number -> v.toLong()
    is String -> v.trim().toLongOrNull()
    else -> null
}

private fun Map<String, Any?>.dbl(key: String): Double? = when (val v = this[key]) {
    is Number -> v.toDouble()
    is String -> v.trim().toDoubleOrNull()
    else -> null
}

/**
 * Runs the server until the process is killed; the port comes from the first argument (default 8080).
 */
fun main(args: Array<String>) {
    val server = ReplacementServer(args.firstOrNull()?.toInt() ?: 8080).start()
    println("Replacement backend listening on ${server.baseUrl}")
    Thread.currentThread().join()
}
