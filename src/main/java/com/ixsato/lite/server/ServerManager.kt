package com.ixsato.lite.server

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.util.Log
import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject
import com.beust.klaxon.Parser
import com.ixsato.lite.data.DataManager
import com.ixsato.lite.data.model.Address
import com.ixsato.lite.data.model.CareGroup
import com.ixsato.lite.data.model.Event
import com.ixsato.lite.data.model.EventUpdate
import com.ixsato.lite.data.model.Invitation
import com.ixsato.lite.data.model.InvitationStatus
import com.ixsato.lite.data.model.TermsOfService
import com.ixsato.lite.data.model.User
import com.ixsato.lite.enums.DeviceTypes
import com.ixsato.lite.util.Analytics
import com.ixsato.lite.util.LocationUtils
import com.ixsato.lite.util.Preference
import com.ixsato.lite.util.PreferenceUtil
import java.io.StringReader
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

object ServerManager {

    private var handler: Handler? = null
    /**
     * A single worker thread runs every request one after another, in submission order. A slow
     * call delays all later ones, including chained calls such as the care group refresh after a
     * primary caregiver change.
     */
    private var executor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Formats and parses with millisecond precision and a numeric zone offset. A string in any
     * other shape fails to parse.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", Locale.US)

    /**
     * The region is re-evaluated on every request. Australia is checked before Thailand, and any
     * other result falls back to the US host.
     */
    private fun getBaseServer(context: Context):String {
        // The system property "ixsato.server" points the app at another server, e.g. a local one.
        System.getProperty("ixsato.server")?.let { return it }
        val isAustralia = LocationUtils.isCountryAustralia(context)
        val isThailand = LocationUtils.isCountryThailand(context)
        return when {
            isAustralia -> "https://au.api.example"
            isThailand -> "https://th.api.example"
            else -> "https://us.api.example"
        }
    }

    /**
     * The handler is created lazily on the main looper. Posting means completion always runs later
     * on the main thread, never inside the current call.
     */
    private fun runOnMainThread(code: () -> Unit) {
        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
        }
        handler?.post { code() }
    }

    /**
     * Returns null for a null date and for any formatting exception; errors are not reported.
     */
    fun convertFromDate(date: Date?): String? {
        date?.let {
            try {
                return dateFormat.format(date)
            } catch (e: Exception) {}
        }
        return null
    }

    /**
     * Returns null for a null or unparsable timestamp instead of throwing.
     */
    fun convertToDate(timestamp: String?): Date? {
        timestamp?.let {
            try {
                return dateFormat.parse(it)
            } catch (e: Exception) {}
        }
        return null
    }

    fun registerDeviceToken(context: Context, user: User, ignoreThrottle: Boolean = false, completion: ((ServerResponse<JsonObject>) -> Unit)? = null) {
        val timeout = TimeUnit.MINUTES.toMillis(1)
        val lastConfirmTimestamp: Long? = PreferenceUtil.getLong(context, Preference.DEVICE_TOKEN_REGISTRATION_TIMESTAMP)
        // Throttle window is one minute from the last successful registration. If the last success
        // was 30 s ago, no request is made and completion gets a 200 built locally. At 61 s, a
        // request is sent. With no stored timestamp, it always sends. If the system clock moves
        // back, the difference is negative and calls stay throttled until the clock passes the
        // stored time again.
        if (!ignoreThrottle && lastConfirmTimestamp != null && System.currentTimeMillis() - lastConfirmTimestamp < timeout) {
            runOnMainThread {
                completion?.invoke(ServerResponse(200))
            }
        } else {
            DataManager.getDeviceToken(context) {
                deviceToken -> deviceToken?.let { registerDeviceToken(context, user, it, completion) }
            }
        }
    }

    fun registerDeviceToken(context: Context, user: User, token: String, completion: ((ServerResponse<JsonObject>) -> Unit)? = null) {
        executor.submit {
            val request = ServerRequest(context)
            request.url = "${getBaseServer(context)}/api/devices"
            request.method = ServerRequest.Method.POST
            request.bodyType = ServerRequest.BodyType.JSON
            request.addAuthTokenHeader(user)
            request.set("device_token", token)
            request.set("device_environment", "production")
            request.set("app_type", "lite")
            request.set("device_type", "android")
            val response = request.send(context, ServerRequest.JSON_OBJECT_TRANSFORM)
            if (response.isSuccessful) {
                Analytics.info(context, "Registered user device token")
                user.isDeviceTokenRegistered = true
                // The timestamp is written only on success, so failed attempts never start the
                // throttle window used above.
                PreferenceUtil.putLong(context, Preference.DEVICE_TOKEN_REGISTRATION_TIMESTAMP, System.currentTimeMillis())
                // On success, completion runs from the saveUser callback rather than through
                // runOnMainThread, so its thread is whatever DataManager uses. The failure branch
                // always posts to the main thread.
                DataManager.saveUser(context, user) {
                    completion?.invoke(response)
                }
            } else {
                runOnMainThread { completion?.invoke(response) }
            }
        }
    }

    /**
     * Fire-and-forget: the response is not inspected and no completion is offered.
     */
    fun postKwiksetToggle(context: Context, user: User) {
        DataManager.getDeviceToken(context) {
            deviceToken ->
            if (deviceToken == null) throw IllegalStateException("Device token cannot be null")
            executor.submit {
                val request = ServerRequest(context)
                request.url = "${getBaseServer(context)}/api/door_locks/toggle"
                request.method = ServerRequest.Method.POST
                request.bodyType = ServerRequest.BodyType.JSON
                request.addAuthTokenHeader(user)
                request.send(context, ServerRequest.JSON_OBJECT_TRANSFORM)
                Analytics.info(context, "Sent request to toggle Kwikset Lock")
            }
        }
    }

    /**
     * This function will send an email to the email address specified in the given user
     * The completion block will be called with the server response once the request has been sent
     */
    fun sendVerificationEmail(context: Context, user: User, completion: ((ServerResponse<JsonObject>) -> Unit)? = null) {
        // The email is checked before the token lookup, so a missing email throws on the caller's
        // thread before anything is queued.
        val email = user.email ?: throw IllegalArgumentException("Cannot verify null user email")
        DataManager.getDeviceToken(context) {
            deviceToken ->
            if (deviceToken == null) throw IllegalStateException("Device token cannot be null")
            executor.submit {
                val request = ServerRequest(context)
                request.url = "${getBaseServer(context)}/api/verifications/send_verification_email"
                request.method = ServerRequest.Method.POST
                request.bodyType = ServerRequest.BodyType.JSON
                request.set("email", email)
                request.set("device_token", deviceToken)
                request.set("device_environment", "production")
                request.set("app_type", "lite")
                request.set("device_type", "android")
                val response = request.send(context, ServerRequest.JSON_OBJECT_TRANSFORM)
                Analytics.info(context, "Sent request to send verification email")
                runOnMainThread { completion?.invoke(response) }
            }
        }
    }

    /**
     * This function will send a request to check the verification status of the email specified in the given User
     * The completion block will be called with the server response
     */
    fun checkEmailVerification(context: Context, user: User, completion: ((ServerResponse<JsonObject>) -> Unit)? = null) {
        // As with sending, a missing email throws synchronously before any work is queued.
        val email = user.email ?: throw IllegalArgumentException("Cannot check on email verification of null email")
        DataManager.getDeviceToken(context) {
            deviceToken ->
            if (deviceToken == null) throw IllegalStateException("Device token cannot be null")
            executor.submit {
                val request = ServerRequest(context)
                request.url = "${getBaseServer(context)}/api/verifications/check_email_status"
                request.method = ServerRequest.Method.GET
                request.bodyType = ServerRequest.BodyType.FORM
                request.set("email", email)
                request.set("device_token", deviceToken)
                request.set("device_environment", "production")
                request.set("app_type", "lite")
                request.set("device_type", "android")
                val response = request.send(context, ServerRequest.JSON_OBJECT_TRANSFORM)
                Analytics.info(context, "Sent request to check email verification")
                runOnMainThread { completion?.invoke(response) }
            }
        }
    }

    /**
     * This function will send a text message to the phone number specified in the given user
     * The completion block will be called with the server response once the request has been sent
     */
    fun sendVerificationSms(context: Context, user: User, completion: ((ServerResponse<JsonObject>) -> Unit)? = null) {
        // A missing phone throws before the request is queued.
        val phone = user.phone ?: throw IllegalArgumentException("Cannot verify null user phone")
        executor.submit {
            val request = ServerRequest(context)
            request.url = "${getBaseServer(context)}/api/verifications/send_verification_sms"
            request.method = ServerRequest.Method.POST
            request.bodyType = ServerRequest.BodyType.JSON
            request.set("phone", phone)
            val response = request.send(context, ServerRequest.JSON_OBJECT_TRANSFORM)
            Analytics.info(context, "Sent request to send verification SMS")
            runOnMainThread { completion?.invoke(response) }
        }
    }

    /**
     * This function will send a request to check the verification of a code with the phone number
     * The completion block will be called with the server response
     */
    fun checkSmsVerification(context: Context, code: String, verificationToken: String, completion: ((ServerResponse<JsonObject>) -> Unit)? = null) {
        executor.submit {
            val request = ServerRequest(context)
            request.url = "${getBaseServer(context)}/api/verifications/verify_sms"
            request.method = ServerRequest.Method.POST
            request.bodyType = ServerRequest.BodyType.JSON
            request.set("verification_code", code)
            request.set("verification_token", verificationToken)
            val response = request.send(context, ServerRequest.JSON_OBJECT_TRANSFORM)
            Analytics.info(context, "Sent request to check SMS verification")
            runOnMainThread { completion?.invoke(response) }
        }
    }

    /**
     * This function will send a request to create a new user during registration with the information from the given user
     * The completion block will be called with success and a parsed new user object if the user was created successfully
     */
    fun createUser(context: Context, user: User, completion: ((ServerResponse<User>) -> Unit)? = null) {
        executor.submit {
            val request = ServerRequest(context)
            request.url = "${getBaseServer(context)}/api/users"
            request.method = ServerRequest.Method.POST
            request.bodyType = ServerRequest.BodyType.JSON
            request.body = user.toJson().toJsonString()
            // The auth token is a sibling of the "user" object in the response, so it is copied
            // onto the parsed user here. A blank body, a non-object body or a parse failure yields
            // null.
            val response = request.send(context) {
                val user: User? = if (!it.isNullOrBlank()) {
                    try {
                        val json = Parser.default().parse(StringReader(it))
                        (json as? JsonObject)?.let { obj ->
                            obj.obj("user")?.let { jsonUser ->
                                val new = User.fromJson(jsonUser)
                                new?.authToken = obj.string("auth_token")
                                return@let new
                            }
                        }
                    } catch (e: Exception) {
                        Analytics.error(context, "Failed to parse response as a JSON object", e)
                        null
                    }
                } else null
                user
            }
            if (response.isSuccessful) {
                val createdUser = response.value
                if (createdUser != null) {
                    Analytics.info(context, "Created user", LogItem("userId: ${user.id}"))
                    // The order matters: the registering user is discarded, the created user
                    // becomes active, and then it is saved. Completion is posted only after the
                    // save finishes.
                    DataManager.deleteRegisteringUser(context)
                    DataManager.setActiveUser(context, createdUser)
                    DataManager.saveUser(context, createdUser) { runOnMainThread { completion?.invoke(response) } }
                } else runOnMainThread { completion?.invoke(response) }
            } else {
                Analytics.info(context, "Failed to create user")
                runOnMainThread { completion?.invoke(response) }
            }
        }
    }

    /**
     * This function will send a request to retrieve the active user from the server and store it in the DB
     * The completion block will be called with success and will return a parsed user from the server if the user was updated successfully
     */
    fun getActiveUser(context: Context, completion: ((ServerResponse<User>) -> Unit)? = null) {
        DataManager.getActiveUser(context) { user ->
            executor.submit {
                val request = ServerRequest(context)
                request.url = "${getBaseServer(context)}/api/me"
                request.method = ServerRequest.Method.GET
                request.addAuthTokenHeader(user)
                request.bodyType = ServerRequest.BodyType.EMPTY
                sendRequestWithUserResponse(context, request) { response, _ ->
                    Analytics.info(context, "Retrieved active user")
                    runOnMainThread { completion?.invoke(response) }
                }
            }
        }
    }

    /**
     * This function will send a request to update the user with the info from the given user
     * @param properties The user properties to send; all properties are sent if empty
     * The completion block will be called with success and will return the updated User object if the user was updated successfully
     */
    fun updateUser(context: Context, user: User, properties: Array<String>, completion: ((ServerResponse<User>) -> Unit)? = null) {
        executor.submit {
            val request = ServerRequest(context)
            request.url = "${getBaseServer(context)}/api/users/${user.id}"
            request.method = ServerRequest.Method.PATCH
            request.addAuthTokenHeader(user)
            request.bodyType = ServerRequest.BodyType.JSON
            // Property names are matched against the JSON keys produced by toJson, not Kotlin
            // property names. An empty array sends the full user. With ["phone"], the body holds
            // only the "phone" entry, or nothing if toJson has no such key.
            val body: String = if (properties.isNotEmpty()) {
                user.toJson().filterKeys { properties.contains(it) }.let { JsonObject(it) }.toJsonString()
            } else user.toJson().toJsonString()
            request.body = body
            sendRequestWithUserResponse(context, request) { response, _ ->
                Analytics.info(context, "Updated user", LogItem("userId: ${response.value?.id}"))
                runOnMainThread { completion?.invoke(response) }
            }
        }
    }

    fun performMytrexEnrollment(context: Context, user: User, completion: ((ServerResponse<User>) -> Unit)? = null) {
        executor.submit {
            val request = ServerRequest(context)
            request.url = "${getBaseServer(context)}/api/users/${user.id}"
            request.method = ServerRequest.Method.PATCH
            request.addAuthTokenHeader(user)
            request.bodyType = ServerRequest.BodyType.JSON

            // Only these keys pass from the user JSON. Keys toJson does not produce are simply
            // absent from the body.
            val keys = setOf("user_id", "address_line1", "address_line2", "address_city", "address_state", "address_zip", "rescuealert_nocontact911", "terms_of_service_id")
            val body: String = user.toJson().filterKeys { keys.contains(it) }.toMutableMap().apply {
                // Added after the filter, so "validate_for_mytrex": true is present whatever the
                // user holds.
                put("validate_for_mytrex", true)
            }.let { JsonObject(it) }.toJsonString()
            request.body = body
            sendRequestWithUserResponse(context, request) { response, _ ->
                Analytics.info(context, "Enrolled user in Mytrex", LogItem("userId: ${user.id}"))
                runOnMainThread { completion?.invoke(response) }
            }
        }
    }

    /**
     * This function will send a request to update the avatar of the given user
     * @param data The user's new avatar image as raw JPEG data
     * The completion block will be called with success and will return the User object if the user was updated successfully
     */
    fun updateUserAvatar(context: Context, user: User, data: ByteArray, completion: ((ServerResponse<User>) -> Unit)? = null) {
        val base64String = Base64.encodeToString(data, Base64.NO_WRAP)
        executor.submit {
            val request = ServerRequest(context)
            request.url = "${getBaseServer(context)}/api/users/${user.id}"
            request.method = ServerRequest.Method.PATCH
            request.addAuthTokenHeader(user)
            request.bodyType = ServerRequest.BodyType.JSON
            // NO_WRAP keeps the Base64 text on one line, so the data URI stays a single JSON
            // string value. The encoded form is about 4/3 of the input, so a 300 KB JPEG adds
            // roughly 400 KB to the body.
            request.set("avatar", "data:image/jpeg;base64,${Base64.encodeToString(data, Base64.NO_WRAP)}")
            sendRequestWithUserResponse(context, request) { response, _ ->
                Analytics.info(context, "Updated user avatar")
                runOnMainThread { completion?.invoke(response) }
            }
        }
    }

    /**
     * This function will send a request with the expectation that the request will have a user as its response
     * The completion block will be called with the saved user if the response can be transformed into a valid User
     */
    private fun sendRequestWithUserResponse(context: Context, request: ServerRequest, completion: (ServerResponse<User>, User?) -> Unit) {
        val response = request.send(context) {
            // A blank body, a non-object body or a parse failure all give a null user.
            if (it.isNullOrBlank()) null
            else try {
                (Parser.default().parse(StringReader(it)) as? JsonObject)?.let { obj -> User.fromJson(obj) }
            } catch (e: Exception) {
                Analytics.error(context, "Failed to parse response as a JSON object", e)
                null
            }
        }
        if (response.isSuccessful) {
            val user = response.value
            if (user != null) {
                DataManager.saveUser(context, user) { savedUser ->
                    completion(response, savedUser)
                }
            } else completion(response, null)
        } else completion(response, null)
    }

    /**
     * This function will send a request with the given email address to send password reset instructions to the user
     * The completion block will be called with the server response once the request has been sent
     */
    fun sendPasswordResetInstructions(context: Context, email: String, completion: ((ServerResponse<Unit>) -> Unit)? = null) {
        executor.submit {
            val request = ServerRequest(context)
            request.url = "${getBaseServer(context)}/api/password_resets"
            request.method = ServerRequest.Method.POST
            request.bodyType = ServerRequest.BodyType.JSON
            request.set("email", email)
            val response = request.send<Unit>(context)
            Analytics.info(context, "Sent request to send password reset instructions")
            runOnMainThread { completion?.invoke(response) }
        }
    }

    /**
     * This function will send a request to logout of the user
     * The completion block will be called with the server response if the user has an application device ID
     */
    fun fullLogout(context: Context, completion: ((ServerResponse<Unit>) -> Unit)? = null) {
        DataManager.getActiveUser(context) {
            user ->
            executor.submit {
                // The logout request is built only when the user has an application device id.
                // Without one, nothing is sent.
                val deviceToken = user.applicationDeviceId
                if (deviceToken != null) {
                    val request = ServerRequest(context)
                    request.url = "${getBaseServer(context)}/api/sessions"
                    request.method = ServerRequest.Method.DELETE
                    request.addAuthTokenHeader(user)
                    request.bodyType = ServerRequest.BodyType.JSON
                    request.set("environment", "production")
                    request.set("app_type", "lite")
                    request.set("device_token", deviceToken)
                    val response = request.send<Unit>(context)
                    if (response.isSuccessful) {
                        Analytics.info(context, "User successfully logged out")
                        // The logged-in flag and auth token are cleared locally only after the
                        // server accepts the logout, and they are saved before completion.
                        user.isLoggedIn = false
                        user.authToken = null
                        DataManager.saveUser(context, user) { completion?.invoke(response) }
                    } else {
                        Analytics.info(context, "User logout failed")
                        runOnMainThread { completion?.invoke(response) }
                    }
                }
            }
        }
    }

    /**
     * Login using the email and password provided
     * This function will send a request with the given email and password to log in the user
     * The completion block will be called with success if the request finishes -- and will include the user that has been parsed from the response
     */
    fun login(context: Context, email: String, password: String, makeActive: Boolean = true, completion: ((ServerResponse<User>) -> Unit)? = null) {
        executor.submit {
            val request = ServerRequest(context)
            request.url = "${getBaseServer(context)}/api/sessions"
            request.method = ServerRequest.Method.POST
            request.bodyType = ServerRequest.BodyType.JSON
            request.set("email", email)
            request.set("password", password)
            // Same response shape as createUser: "auth_token" sits beside "user" and is attached
            // to the parsed user.
            val response = request.send(context) {
                var user: User? = null
                if (!it.isNullOrBlank()) {
                    try {
                        val obj = Parser.default().parse(StringReader(it))
                        user = (obj as? JsonObject)?.let { json ->
                            json.obj("user")?.let { jsonUser ->
                                val parsedUser = User.fromJson(jsonUser)
                                parsedUser?.authToken = json.string("auth_token")
                                return@let parsedUser
                            }
                        }
                    } catch (e: Exception) {
                        Analytics.error(context, "Failed to parse response as a JSON object", e)
                    }
                }
                user
            }
            if (response.isSuccessful) {
                val user = response.value
                if (user != null) {
                    Analytics.info(context, "User logged in", LogItem("userId: ${user.id}"))
                    // Only when makeActive is set is the user marked logged in, made active and
                    // persisted. Otherwise the parsed user is handed back without any local
                    // change.
                    if (makeActive) {
                        user.isLoggedIn = true
                        DataManager.deleteRegisteringUser(context)
                        DataManager.setActiveUser(context, user)
                        DataManager.saveUser(context, user) { completion?.invoke(response) }
                    } else {
                        runOnMainThread { completion?.invoke(response) }
                    }
                } else runOnMainThread { completion?.invoke(response) }
            } else {
                Analytics.info(context, "User login failed")
                runOnMainThread { completion?.invoke(response) }
            }
        }
    }

    /**
     * This function will send a request to create a new invitation for the given phone number
     * The completion block will be called with success and will include the newly created invitation if the invitation was created successfully
     */
    fun createInvitation(context: Context, recipientPhone: String, nickname: String?, completion: ((ServerResponse<Invitation>) -> Unit)? = null) {
        DataManager.getActiveUser(context) {
            user ->
            executor.submit {
                val request = ServerRequest(context)
                request.url = "${getBaseServer(context)}/api/invitations"
                request.method = ServerRequest.Method.POST
                request.addAuthTokenHeader(user)
                request.bodyType = ServerRequest.BodyType.JSON
                request.set("recipient_phone", recipientPhone)
                // A nickname is sent only when it has at least one non-whitespace character; null
                // and blank are omitted.
                if (nickname?.isNotBlank() == true) request.set("nickname", nickname)
                val response = request.send(context) {
                    var invitation: Invitation? = null
                    if (!it.isNullOrBlank()) {
                        try {
                            val obj = Parser.default().parse(StringReader(it))
                            invitation = (obj as? JsonObject)?.let { json -> Invitation.fromJson(json) }
                        } catch (e: Exception) {
                            Analytics.error(context, "Failed to parse response as a JSON object", e)
                        }
                    }
                    invitation
                }
                if (response.isSuccessful) {
                    val invitation = response.value
                    if (invitation != null) {
                        Analytics.info(context, "Created invitation", LogItem("invitationId: ${invitation.id}"))
                        DataManager.saveInvitation(context, invitation) { completion?.invoke(response) }
                    } else runOnMainThread { completion?.invoke(response) }
                } else {
                    Analytics.info(context, "Invitation creation failed")
                    runOnMainThread { completion?.invoke(response) }
                }
            }
        }
    }

    /**
     * This function will send a request to delete the given invitation
     * The completion block will be called with the server response
     */
    fun deleteInvitation(context: Context, invitation: Invitation, completion: ((ServerResponse<Unit>) -> Unit)? = null) {
        DataManager.getActiveUser(context) {
            user ->
            executor.submit {
                val request = ServerRequest(context)
                request.url = "${getBaseServer(context)}/api/invitations/${invitation.id}"
                request.method = ServerRequest.Method.DELETE
                request.addAuthTokenHeader(user)
                request.bodyType = ServerRequest.BodyType.EMPTY
                val response = request.send<Unit>(context)
                if (response.isSuccessful) {
                    Analytics.info(context, "Invitation deleted", LogItem("invitationId: ${invitation.id}"))
                    DataManager.deleteInvitation(context, invitation) { completion?.invoke(response) }
                } else {
                    Analytics.info(context, "Invitation delete failed")
                    runOnMainThread { completion?.invoke(response) }
                }
            }
        }
    }

    /**
     * This function will send a request to respond to a given invitation from the user
     * The completion block will be called with success and will include the newly updated invitation if the invitation was responded to successfully
     */
    fun respondToInvitation(context: Context, invitation: Invitation, accept: Boolean, nickname: String? = null, completion: ((ServerResponse<Invitation>) -> Unit)? = null) {
        DataManager.getActiveUser(context) { user ->
            executor.submit { respondToInvitationRequest(context, invitation, accept, user, nickname, completion) }
        }
    }

    private fun respondToInvitationRequest(context: Context, invitation: Invitation, accept: Boolean, user: User, nickname: String?, completion: ((ServerResponse<Invitation>) -> Unit)?) {
        val request = ServerRequest(context)
        // The same endpoint base with an "accept" or "reject" suffix. A nickname is sent only when
        // accepting.
        request.url = "${getBaseServer(context)}/api/invitations/${invitation.id}/${if (accept) "accept" else "reject"}"
        request.method = ServerRequest.Method.POST
        request.addAuthTokenHeader(user)
        request.bodyType = ServerRequest.BodyType.JSON
        if (accept && nickname != null) request.set("nickname", nickname)
        val response = request.send(context) {
            var invitation: Invitation? = null
            if (!it.isNullOrBlank()) {
                try {
                    val obj = Parser.default().parse(StringReader(it))
                    invitation = (obj as? JsonObject)?.let { json -> Invitation.fromJson(json) }
                } catch (e: Exception) {
                    Analytics.error(context, "Failed to parse response as a JSON object", e)
                }
            }
            invitation
        }
        val invitation = response.value
        // A success whose body yields no invitation is treated like a failure, so completion is
        // still posted on the main thread.
        if (response.isSuccessful && invitation != null) {
            Analytics.info(context, "Responded to invitation", LogItem("invitationId: ${invitation.id}"))
            DataManager.saveInvitation(context, invitation) { completion?.invoke(response) }
        } else {
            Analytics.info(context, "Respond to invitation failed")
            runOnMainThread { completion?.invoke(response) }
        }
    }

    /**
     * This function will send a request to get invitations from the given path, keeping only those with the given statuses
     * (all statuses if empty), optionally using a custom response transformer
     */
    private fun getInvitations(path: String, context: Context, statuses: Set<InvitationStatus> = setOf(), transformer: ((String?) -> List<Invitation>?)? = null, completion: ((ServerResponse<List<Invitation>>) -> Unit)? = null) {
        DataManager.getActiveUser(context) { user ->
            executor.submit { getInvitationsRequest(context, path, user, transformer, statuses, completion) }
        }
    }

    private fun getInvitationsRequest(context: Context, path: String, user: User, transformer: ((String?) -> List<Invitation>?)?, statuses: Set<InvitationStatus>, completion: ((ServerResponse<List<Invitation>>) -> Unit)?) {
        val request = ServerRequest(context)
        request.url = "${getBaseServer(context)}/api/invitations$path"
        request.method = ServerRequest.Method.GET
        request.addAuthTokenHeader(user)
        request.bodyType = ServerRequest.BodyType.JSON
        // Used when no transformer is passed. A non-array body fails the cast and yields null. An
        // empty statuses set keeps every status, and results are ordered newest first by
        // sentAt.
        val defaultTransformer: ((String?) -> List<Invitation>?) = {
            if (!it.isNullOrBlank()) {
                try {
                    (Parser.default().parse(StringReader(it)) as JsonArray<JsonObject>)
                        .mapNotNull { Invitation.fromJson(it) }
                        .filter { statuses.isEmpty() || statuses.contains(it.status) }
                        .sortedByDescending { it.sentAt }
                } catch (e: Exception) {
                    Analytics.error(context, "Failed to parse response as an array of JSON objects", e)
                    null
                }
            } else null
        }
        val response = request.send(context, transformer ?: defaultTransformer)
        val invitations = response.value
        // An empty list is handled like a missing one: nothing is saved and completion is posted
        // directly.
        if (invitations.isNullOrEmpty()) {
            Analytics.info(context, "No invitations found")
            runOnMainThread { completion?.invoke(response) }
        } else {
            Analytics.info(context, "Retrieved ${invitations.size} invitations with statuses: ${statuses.joinToString(", ")}")
            // Invitations are saved before completion, which runs from the saveInvitations
            // callback.
            DataManager.saveInvitations(context, invitations) { completion?.invoke(response) }
        }
    }

    /**
     * This function will send a request to get all sent/received invitations, filtered by the optional statuses
     */
    fun getAllInvitations(context: Context, statuses: Array<InvitationStatus> = arrayOf(), completion: ((ServerResponse<List<Invitation>>) -> Unit)? = null) {
        // Received invitations end up ahead of sent ones, because each addAll(0, …) inserts at the
        // front. The later sort by sentAt replaces that order, but the sort is stable, so ties
        // keep received first. With 2 sent and 3 received, the list holds 5 objects before parsing
        // and filtering.
        val transformer: ((String?) -> List<Invitation>?) = {
            if (!it.isNullOrBlank()) {
                try {
                    (Parser.default().parse(StringReader(it)) as JsonObject).let { obj ->
                        val sentInvitations = obj.array<JsonObject>("sent_invitations") ?: JsonArray<JsonObject>()
                        val receivedInvitations = obj.array<JsonObject>("received_invitations") ?: JsonArray<JsonObject>()
                        val allInvitations = ArrayList<JsonObject>()
                        allInvitations.addAll(0, sentInvitations)
                        allInvitations.addAll(0, receivedInvitations)
                        return@let allInvitations
                    }
                        .mapNotNull { Invitation.fromJson(it) }
                        .filter { statuses.isEmpty() || statuses.contains(it.status) }
                        .sortedByDescending { it.sentAt }
                } catch (e: Exception) {
                    Analytics.error(context, "Failed to parse response as a JSON object", e)
                    null
                }
            } else null
        }
        // An empty path targets the base invitations endpoint, which returns both sent and
        // received lists.
        getInvitations("", context, statuses.toSet(), transformer, completion)
    }

    /**
     * This function will send a request to get sent invitations, filtered by the optional statuses
     */
    fun getSentInvitations(context: Context, statuses: Array<InvitationStatus> = arrayOf(), completion: ((ServerResponse<List<Invitation>>) -> Unit)? = null) {
        // Locally stored sent invitations are cleared before fetching, so only the server's
        // current set remains afterwards. If the fetch returns nothing, the cache stays empty.
        DataManager.deleteInvitationsSentByActiveUser(context) {
            getInvitations("/sent", context, statuses.toSet(), null, completion)
        }
    }

    /**
     * This function will send a request to get received invitations, filtered by the optional statuses
     */
    fun getReceivedInvitations(context: Context, statuses: Array<InvitationStatus> = arrayOf(), completion: ((ServerResponse<List<Invitation>>) -> Unit)? = null) {
        // Locally stored received invitations are cleared first, for the same reason as for sent
        // invitations.
        DataManager.deleteInvitationsSentToActiveUser(context) {
            getInvitations("/received", context, statuses.toSet(), null, completion)
        }
    }

    /**
     * This function will send a request to get all users in the active user's care group
     * The completion block will be called with success and will include the care group if the active user has one
     */
    fun getCareGroup(context: Context, completion: ((ServerResponse<CareGroup?>) -> Unit)? = null) {
        DataManager.getActiveUser(context) { user ->
            executor.submit {
                val request = ServerRequest(context)
                request.url = "${getBaseServer(context)}/api/caregroup_members"
                request.method = ServerRequest.Method.GET
                request.addAuthTokenHeader(user)
                request.bodyType = ServerRequest.BodyType.EMPTY
                val response = request.send(context) {
                    var parsedUsers: List<User>? = null
                    if (!it.isNullOrBlank()) {
                        try {
                            // The active user's isElder flag is passed to every parsed member.
                            parsedUsers = (Parser.default().parse(StringReader(it)) as JsonArray<JsonObject>).mapNotNull {
                                User.fromJson(it, user.isElder)
                            }
                        } catch (e: Exception) {
                            Analytics.error(context, "Failed to parse response as an array of JSON objects", e)
                        }
                    }
                    parsedUsers
                }
                if (response.isSuccessful) {
                    val users = response.value
                    Analytics.info(context, "Retrieved care group with ${users?.size ?: 0} members")
                    if (users != null) {
                        // The care group is reset before members are assigned, so members the
                        // server no longer returns do not linger. The active user is set as
                        // primaryUser on the group handed to completion.
                        DataManager.resetActiveCareGroup(context) {
                            DataManager.assignUsersToActiveCareGroup(context, users) {
                                it.primaryUser = user
                                completion?.invoke(response.copyWithValue(it))
                            }
                        }
                    } else runOnMainThread { completion?.invoke(response.copyWithValue()) }
                } else {
                    Analytics.info(context, "Failed to retrieve care group")
                    runOnMainThread { completion?.invoke(response.copyWithValue()) }
                }
            }
        }
    }

    /**
     * This function will send a request to make a user a primary caregiver
     * The completion block will be called with the server response
     */
    fun makeUserPrimaryCaregiver(context: Context, memberId: Long, completion: ((ServerResponse<Unit>) -> Unit)? = null) {
        DataManager.getActiveUser(context) { user ->
            executor.submit { makeUserPrimaryCaregiverRequest(context, memberId, user, completion) }
        }
    }

    private fun makeUserPrimaryCaregiverRequest(context: Context, memberId: Long, user: User, completion: ((ServerResponse<Unit>) -> Unit)?) {
        val request = ServerRequest(context)
        request.url = "${getBaseServer(context)}/api/caregroup_members/${memberId}"
        request.method = ServerRequest.Method.PATCH
        request.addAuthTokenHeader(user)
        request.bodyType = ServerRequest.BodyType.JSON
        // The body is exactly {"primary":true}.
        val body = JsonObject(mapOf("primary" to true)).toJsonString()
        request.body = body
        val response = request.send<Unit>(context)
        if (response.isSuccessful) {
            Analytics.info(context, "Made user primary caregiver: ${memberId}")
            // After a successful change, the care group is refreshed, and then completion receives
            // the original PATCH response rather than the care group result.
            getCareGroup(context) { completion?.invoke(response) }
        } else {
            Analytics.info(context, "Failed to make user primary caregiver: ${memberId}")
            runOnMainThread { completion?.invoke(response) }
        }
    }

    /**
     * This function will send a request to delete the given user from the active user's care group
     * The completion block will be called with the server response
     */
    fun deleteCareGroupMember(context: Context, memberId: Long, completion: ((ServerResponse<Unit>) -> Unit)? = null) {
        DataManager.getActiveUser(context) { user ->
            executor.submit { deleteCareGroupMemberRequest(context, memberId, user, completion) }
        }
    }

    private fun deleteCareGroupMemberRequest(context: Context, memberId: Long, user: User, completion: ((ServerResponse<Unit>) -> Unit)?) {
        val request = ServerRequest(context)
        request.url = "${getBaseServer(context)}/api/caregroup_members/${memberId}"
        request.method = ServerRequest.Method.DELETE
        request.addAuthTokenHeader(user)
        request.bodyType = ServerRequest.BodyType.EMPTY
        val response = request.send<Unit>(context)
        Analytics.info(context, "Sent request to delete care group member: ${memberId}")
        runOnMainThread { completion?.invoke(response) }
    }

    /**
     * This function will send a request to get all events for the active user
     * @param fullLoad Whether this should refresh everything from the very beginning
     */
    fun getEvents(context: Context, fullLoad: Boolean = false, completion: ((ServerResponse<List<Event>>) -> Unit)? = null) {
        DataManager.getActiveUser(context) {
            user ->
            val lastEventId = PreferenceUtil.getLong(context, Preference.LAST_RETRIEVED_EVENT_ID)
            executor.submit {
                val request = ServerRequest(context)
                request.url = "${getBaseServer(context)}/api/events"
                request.method = ServerRequest.Method.GET
                request.addAuthTokenHeader(user)
                request.bodyType = ServerRequest.BodyType.FORM
                // With a stored id and no fullLoad, only events after that id are requested.
                // fullLoad, or no stored id, fetches everything.
                if (lastEventId != null && !fullLoad) {
                    request.set("since_event_id", lastEventId.toString())
                }
                val response = request.send(context) {
                    var events: List<Event>? = null
                    if (!it.isNullOrBlank()) {
                        try {
                            events = (Parser.default().parse(StringReader(it)) as JsonArray<JsonObject>).mapNotNull {
                                Event.fromJson(it)
                            }
                        } catch (e: Exception) {
                            Analytics.error(context, "Failed to parse response as an array of JSON objects", e)
                        }
                    }
                    events
                }
                val events = response.value
                if (response.isSuccessful && events != null) {
                    Analytics.info(context, "Retrieved ${events.size} events")
                    DataManager.saveEvents(context, events) {
                        savedEvents ->
                        PreferenceUtil.putLong(context, Preference.LAST_RETRIEVED_EVENT_TIMESTAMP, System.currentTimeMillis())
                        // Completion receives the events returned by saveEvents, not the freshly
                        // parsed ones.
                        completion?.invoke(response.copyWithValue(savedEvents))
                    }
                } else {
                    Analytics.info(context, "Failed to retrieve events")
                    runOnMainThread { completion?.invoke(response.copyWithValue()) }
                }
            }
        }
    }

    /**
     * This function will send a request to get all updates for the given event
     * The completion block will be called with success and will include a list of updates for the event if the given event has updates
     */
    fun getEventUpdates(context: Context, eventId: Long, completion: ((ServerResponse<List<EventUpdate>?>) -> Unit)? = null) {
        DataManager.getActiveUser(context) { user ->
            executor.submit {
                getEventUpdatesRequest(context, eventId, user, completion)
            }
        }
    }

    private fun getEventUpdatesRequest(context: Context, eventId: Long, user: User, completion: ((ServerResponse<List<EventUpdate>?>) -> Unit)?) {
        val request = ServerRequest(context)
        request.url = "${getBaseServer(context)}/api/events/$eventId/event_updates"
        request.method = ServerRequest.Method.GET
        request.bodyType = ServerRequest.BodyType.EMPTY
        request.addAuthTokenHeader(user)
        val response = request.send(context) {
            var eventUpdates: List<EventUpdate>? = null
            if (!it.isNullOrBlank()) {
                try {
                    eventUpdates = (Parser.default().parse(StringReader(it)) as JsonArray<JsonObject>).mapNotNull {
                        EventUpdate.fromJson(it)
                    }
                } catch (e: Exception) {
                    Analytics.error(context, "Failed to parse response as an array of JSON objects", e)
                }
            }
            eventUpdates
        }
        if (response.isSuccessful) {
            val eventUpdates = response.value
            if (eventUpdates != null) {
                Analytics.info(context, "Retrieve ${eventUpdates.size} event updates")
                DataManager.saveEventUpdates(context, eventUpdates) {
                    completion?.invoke(response)
                }
            } else runOnMainThread { completion?.invoke(response) }
        } else {
            Analytics.info(context, "Failed to retrieve event updates")
            runOnMainThread { completion?.invoke(response) }
        }
    }

    /**
     * This function will send a request to create a new event
     */
    fun createEvent(context: Context, event: Event, completion: ((ServerResponse<Event>) -> Unit)? = null) {
        DataManager.getActiveUser(context) { user ->
            executor.submit {
                val request = ServerRequest(context)
                request.url = "${getBaseServer(context)}/api/events"
                request.method = ServerRequest.Method.POST
                request.bodyType = ServerRequest.BodyType.JSON
                request.body = event.toJson().toJsonString()
                request.addAuthTokenHeader(user)
                val response = request.send(context) {
                    var createdEvent: Event? = null
                    if (!it.isNullOrBlank()) {
                        try {
                            val json = (Parser.default().parse(StringReader(it)) as JsonObject)
                            createdEvent = Event.fromJson(json)
                        } catch (e: Exception) {
                            Analytics.error(context, "Failed to parse response as a JSON object", e)
                        }
                    }
                    createdEvent
                }
                if (response.isSuccessful) {
                    val createdEvent = response.value
                    Analytics.info(context, "Created event", LogItem("eventId: ${event.id}"))
                    // A success whose body does not parse still calls completion, with the raw
                    // response.
                    if (createdEvent != null) {
                        DataManager.saveEvent(context, createdEvent) { savedEvent -> completion?.invoke(response.copyWithValue(savedEvent)) }
                    } else runOnMainThread { completion?.invoke(response) }
                } else {
                    Analytics.info(context, "Failed to create event", LogItem("eventId: ${event.id}"))
                    runOnMainThread { completion?.invoke(response) }
                }
            }
        }
    }

    /**
     * This function will send a request to update an existing event
     * @param event The event object containing some properties with a non-null ID
     */
    fun updateEvent(context: Context, event: Event, completion: ((ServerResponse<Event>) -> Unit)? = null) {
        DataManager.getActiveUser(context) { user ->
            executor.submit {
                val request = ServerRequest(context)
                request.url = "${getBaseServer(context)}/api/events/${event.id}"
                // PUT with the whole event JSON replaces the server copy. The overload below uses
                // PATCH with a chosen subset.
                request.method = ServerRequest.Method.PUT
                request.bodyType = ServerRequest.BodyType.JSON
                request.body = event.toJson().toJsonString()
                request.addAuthTokenHeader(user)
                Log.i("ServerManager", "REQ - event.isOnlyCareGroupNotified: ${event.isOnlyCareGroupNotified}")
                val response = request.send(context) {
                    var updatedEvent: Event? = null
                    if (!it.isNullOrBlank()) {
                        try {
                            val json = (Parser.default().parse(StringReader(it)) as JsonObject)
                            updatedEvent = Event.fromJson(json)
                        } catch (e: Exception) {
                            Analytics.error(context, "Failed to parse response as a JSON object", e)
                        }
                    }
                    updatedEvent
                }
                if (response.isSuccessful) {
                    val updatedEvent = response.value
                    Analytics.info(context, "Updated event", LogItem("eventId: ${event.id}"))
                    if (updatedEvent != null) {
                        Log.i("ServerManager", "RESP - event.isOnlyCareGroupNotified: ${updatedEvent.isOnlyCareGroupNotified}")
                        DataManager.saveEvent(context, updatedEvent) { savedEvent -> completion?.invoke(response.copyWithValue(savedEvent)) }
                    } else runOnMainThread { completion?.invoke(response) }
                } else {
                    Analytics.info(context, "Failed to update event", LogItem("eventId: ${event.id}"))
                    runOnMainThread { completion?.invoke(response) }
                }
            }
        }
    }

    /**
     * This function will send a request to update the given fields of an existing event
     * @param event The event object containing some properties with a non-null ID
     */
    fun updateEvent(context: Context, event: Event, fields: Array<String>, completion: ((ServerResponse<Event>) -> Unit)? = null) {
        DataManager.getActiveUser(context) { user ->
            executor.submit {
                val request = ServerRequest(context)
                request.url = "${getBaseServer(context)}/api/events/${event.id}"
                request.method = ServerRequest.Method.PATCH
                request.bodyType = ServerRequest.BodyType.JSON
                // An empty fields array sends an empty object "{}", not the full event. This
                // differs from updateUser, where empty means every property. With fields
                // ["status"], only the "status" key from toJson is sent.
                val body = event.toJson().filterKeys { fields.contains(it) }.let { JsonObject(it) }
                request.body = body.toJsonString()
                request.addAuthTokenHeader(user)
                Log.i("ServerManager", "REQ - event.isOnlyCareGroupNotified: ${event.isOnlyCareGroupNotified}")
                val response = request.send(context) {
                    var updatedEvent: Event? = null
                    if (!it.isNullOrBlank()) {
                        try {
                            updatedEvent = (Parser.default().parse(StringReader(it)) as JsonObject).let { json ->
                                Event.fromJson(json)
                            }
                        } catch (e: Exception) {
                            Analytics.error(context, "Failed to parse response as a JSON object", e)
                        }
                    }
                    updatedEvent
                }
                if (response.isSuccessful) {
                    val updatedEvent = response.value
                    Analytics.info(context, "Updated event", LogItem("eventId: ${updatedEvent?.id ?: "null"}"))
                    if (updatedEvent != null) {
                        Log.i("ServerManager", "RESP - event.isOnlyCareGroupNotified: ${updatedEvent.isOnlyCareGroupNotified}")
                        DataManager.saveEvent(context, updatedEvent) { savedEvent -> completion?.invoke(response.copyWithValue(savedEvent)) }
                    } else runOnMainThread { completion?.invoke(response) }
                } else {
                    Analytics.info(context, "Failed to update event", LogItem("eventId: ${event.id}"))
                    runOnMainThread { completion?.invoke(response) }
                }
            }
        }
    }

    /**
     * This function will send a request to reverse geocode the coordinates with the Google API and create an Address from each result
     * The completion block will be called with the response, including the created Addresses if the coordinates were reverse-geocoded successfully
     */
    fun reverseGeocodeCoordinates(context: Context, latitude: Double, longitude: Double, completion: ((ServerResponse<List<Address>?>) -> Unit)? = null) {
        executor.submit {
            reverseGeocodeCoordinatesRequest(latitude, longitude, context, completion)
        }
    }

    private fun reverseGeocodeCoordinatesRequest(latitude: Double, longitude: Double, context: Context, completion: ((ServerResponse<List<Address>?>) -> Unit)?) {
        val request = ServerRequest()
        // The "ixsato.server" setting points this call at the same local server as the others.
        request.url = "${System.getProperty("ixsato.server") ?: "https://maps.googleapis.com"}/maps/api/geocode/json"
        request.method = ServerRequest.Method.GET
        request.bodyType = ServerRequest.BodyType.EMPTY
        request.set("latlng", "$latitude,$longitude")
        request.set("key", "DEFAULT_API_KEY")
        val response = request.send(context) {
            var addresses: List<Address>? = null
            if (!it.isNullOrBlank()) {
                try {
                    // A missing "results" array becomes an empty list, so a response without
                    // results gives an empty address list rather than null.
                    val json = (Parser.default().parse(StringReader(it)) as JsonObject).array<JsonObject>("results").let {
                        return@let it?.toList() ?: emptyList<JsonObject>()
                    }
                    addresses = json.mapNotNull {
                        Address.fromJson(it)
                    }
                } catch (e: Exception) {
                    Analytics.error(context, "Failed to parse response as a JSON object", e)
                }
            }
            addresses
        }
        Analytics.info(context, "Made call to Google API to create reverse geocoded coordinates")
        // Completion is posted on every outcome, including failures, with whatever the transform
        // produced.
        runOnMainThread { completion?.invoke(response) }
    }

    /**
     * This function will send a request to get the terms of service from the server and create a TermsOfService object from the response
     */
    fun getTermsOfService(context: Context, deviceType: DeviceTypes, completion: ((ServerResponse<TermsOfService?>) -> Unit)? = null) {
        executor.submit {
            val request = ServerRequest(context)
            request.url = "${getBaseServer(context)}/api/terms_of_service"
            request.method = ServerRequest.Method.GET
            val response = request.send(context, ServerRequest.JSON_OBJECT_TRANSFORM)
            // Region flags are read on the worker thread, but the terms are built on the main
            // thread inside the posted block.
            val isAustralia = LocationUtils.isCountryAustralia(context)
            val isThailand = LocationUtils.isCountryThailand(context)

            Analytics.info(context, "Made request to get terms of service")
            runOnMainThread {
                val terms = when (deviceType) {
                    // HSC terms use the HSC parser only in Australia. TRELAWEAR always uses its
                    // own parser, and every other device type uses the generic one.
                    DeviceTypes.HSC -> if (isAustralia) TermsOfService.fromHscJson(response.value) else TermsOfService.fromJson(response.value)
                    DeviceTypes.TRELAWEAR -> TermsOfService.fromTrelawearJson(response.value)
                    else -> TermsOfService.fromJson(response.value)
                }
                completion?.invoke(response.copyWithValue(terms))
            }
        }
    }

    /**
     * This function will send a request to submit a purchase receipt to the server
     */
    fun submitReceipt(context: Context, receipt: String, completion: ((ServerResponse<Unit>) -> Unit)? = null) {
        Log.i("ServerManager", "REQ - Submitting receipt: $receipt")
        DataManager.getActiveUser(context) { user ->
            executor.submit {
                val request = ServerRequest(context)
                request.url = "${getBaseServer(context)}/api/purchase_receipts"
                request.method = ServerRequest.Method.POST
                request.bodyType = ServerRequest.BodyType.JSON
                request.set("receipt", receipt)
                request.addAuthTokenHeader(user)
                val response = request.send<Unit>(context)
                Log.i("ServerManager", "RESP - Submitted receipt, success: ${response.isSuccessful}")
                Analytics.info(context, "Submitted purchase receipt", receipt)
                runOnMainThread { completion?.invoke(response) }
            }
        }
    }
}
