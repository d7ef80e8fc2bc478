/*
 * Models a care-group account and moves it between three forms: the server's JSON, an Android
 * Parcel and the in-memory object. Server data comes in through the companion's fromJson, which
 * reads snake_case keys and gives absent values defaults. toJson writes many of the same fields
 * back under matching keys. writeToParcel and createFromParcel must use the same field order and
 * encoding, and the Parcel constructor reuses createFromParcel and copies its result onto the new
 * instance. Equality and hashing depend only on id.
 */
package com.ixsato.lite.data.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.beust.klaxon.JsonObject
import com.ixsato.lite.server.JsonDeserializable
import com.ixsato.lite.server.JsonSerializable
import com.ixsato.lite.server.ServerManager
import com.ixsato.lite.util.ValidationUtil
import java.util.Date

/**
 * Holds a user's role, profile, address, session state and watch and service flags as mutable
 * fields, so an object can be built partly filled and completed later.
 */
class User() : JsonSerializable, Parcelable {

    /**
     * Defaults to 0, which isIncomplete treats as unknown. fromJson instead stores -1 when neither
     * id key is present, or the negated member id when the two-argument overload asks for it.
     */
    var id: Long = 0

    var careGroupId: Long? = null

    /**
     * Matched against UserRole by its string value. An absent or unknown value leaves this null,
     * so isElder and isCaregiver are both false.
     */
    var role: UserRole? = null

    var firstName: String? = null

    var lastName: String? = null

    var nickname: String? = null

    var email: String? = null

    var phone: String? = null

    var password: String? = null

    var passcodeHash: String? = null

    /**
     * Read from invitation_id, falling back to caregroup_membership_id. fromJson(json, true) uses
     * it to build a substitute id.
     */
    var memberId: Long? = null

    var avatarUrl: String? = null

    var avatarFilename: String? = null

    var invitationStatus: InvitationStatus? = null

    var membershipType: MembershipType? = null

    var addressLine1: String? = null

    var addressLine2: String? = null

    var addressCity: String? = null

    var addressState: String? = null

    var addressZip: String? = null

    var emailVerificationToken: String? = null

    var phoneVerificationToken: String? = null

    var applicationDeviceId: String? = null

    var isLegacySmsAccount: Boolean = false

    var isVerifiedSmsDevice: Boolean = false

    /**
     * fromJson sets this only when the membership type is SELF. isSessionActive also needs a
     * non-null authToken.
     */
    var isLoggedIn: Boolean = false

    /**
     * Carried through the Parcel but not written by toJson, and masked in toString.
     */
    var authToken: String? = null

    var isDeviceTokenRegistered: Boolean = false

    var isPrimary: Boolean = false

    // Watch Information
    var watchStatus: WatchStatus? = null

    var watchBatteryDate: Date? = null

    var watchBatteryLevel: Float? = null

    /**
     * Defaults to true here and in fromJson when rescuealert_nocontact911 is absent. Every other
     * Boolean flag defaults to false.
     */
    var shouldMonitorCall911IfNoContactMade: Boolean = true

    /**
     * Maps to the server key subscription_active, while isSubscriptionActive maps to
     * subscription_live, so property names and keys do not line up.
     */
    var isSubscriptionPurchased: Boolean = false

    var isMonitorAccountActivated: Boolean = false

    var isSubscriptionActive: Boolean = false

    var termsOfServiceId: Int? = null

    var trelawearActive: Boolean = false

    var hscActive: Boolean = false

    var isKwiksetActive: Boolean = false

    var kwikset_locked: String? = null

    /**
     * Builds an otherwise empty user. id stays 0, so isIncomplete is true until an id is assigned.
     */
    constructor(role: UserRole) : this() {
        this.role = role
    }

    /**
     * A secondary constructor cannot return the object createFromParcel builds, so this one
     * decodes through it and copies each carried field across one by one. A field added to the
     * parcel format needs a copy line here as well.
     */
    constructor(parcel: Parcel) : this() {
        val user = createFromParcel(parcel)
        id = user.id
        careGroupId = user.careGroupId
        role = user.role
        firstName = user.firstName
        lastName = user.lastName
        nickname = user.nickname
        email = user.email
        phone = user.phone
        password = user.password
        passcodeHash = user.passcodeHash
        memberId = user.memberId
        avatarUrl = user.avatarUrl
        avatarFilename = user.avatarFilename
        invitationStatus = user.invitationStatus
        membershipType = user.membershipType
        addressLine1 = user.addressLine1
        addressLine2 = user.addressLine2
        addressCity = user.addressCity
        addressState = user.addressState
        addressZip = user.addressZip
        emailVerificationToken = user.emailVerificationToken
        phoneVerificationToken = user.phoneVerificationToken
        applicationDeviceId = user.applicationDeviceId
        isLegacySmsAccount = user.isLegacySmsAccount
        isVerifiedSmsDevice = user.isVerifiedSmsDevice
        isLoggedIn = user.isLoggedIn
        authToken = user.authToken
        isDeviceTokenRegistered = user.isDeviceTokenRegistered
        isPrimary = user.isPrimary
        watchStatus = user.watchStatus
        watchBatteryDate = user.watchBatteryDate
        watchBatteryLevel = user.watchBatteryLevel
        shouldMonitorCall911IfNoContactMade = user.shouldMonitorCall911IfNoContactMade
        isSubscriptionPurchased = user.isSubscriptionPurchased
        isMonitorAccountActivated = user.isMonitorAccountActivated
        isSubscriptionActive = user.isSubscriptionActive
        termsOfServiceId = user.termsOfServiceId
        trelawearActive = user.trelawearActive
        hscActive = user.hscActive
        isKwiksetActive = user.isKwiksetActive
    }

    val isElder : Boolean
        get() = role == UserRole.ELDER
    val isCaregiver : Boolean
        get() = role == UserRole.CAREGIVER
    /**
     * True only for id 0, the constructor default. A user parsed without any id holds -1 and is
     * not flagged.
     */
    val isIncomplete : Boolean
        get() = id == 0L

    /**
     * Null fields are still written, as JSON nulls under their keys. The id goes out as user_id,
     * while fromJson checks id before user_id. test_mode_no_sms is always sent as false, and
     * careGroupId, memberId, the auth token, avatar and watch fields are not written.
     */
    override fun toJson(): JsonObject {
        return JsonObject().apply {
            this["role"] = role?.value
            this["first_name"] = firstName
            this["last_name"] = lastName
            this["email"] = email
            this["phone"] = phone
            this["nickname"] = nickname
            this["password"] = password
            this["passcode_hash"] = passcodeHash
            this["user_id"] = id
            this["address_line1"] = addressLine1
            this["address_line2"] = addressLine2
            this["address_city"] = addressCity
            this["address_state"] = addressState
            this["address_zip"] = addressZip
            this["email_verification_token"] = emailVerificationToken
            this["phone_verification_token"] = phoneVerificationToken
            this["application_device_id"] = applicationDeviceId
            this["test_mode_no_sms"] = false
            this["rescuealert_nocontact911"] = shouldMonitorCall911IfNoContactMade
            this["subscription_active"] = isSubscriptionPurchased
            this["rescuealert_active"] = isMonitorAccountActivated
            this["subscription_live"] = isSubscriptionActive
            this["terms_of_service_id"] = termsOfServiceId
            this["trelawear_active"] = trelawearActive
            this["hsc_active"] = hscActive
            this["kwikset_configured"] = isKwiksetActive
        }
    }

    /**
     * Joins both names with a space when both are non-blank. Otherwise it returns whichever one is
     * non-blank, else null. For example, firstName "Ann" with a blank lastName yields "Ann".
     */
    val fullName: String?
        get() = when {
            !firstName.isNullOrBlank() && !lastName.isNullOrBlank() -> "$firstName $lastName"
            !firstName.isNullOrBlank() -> firstName
            !lastName.isNullOrBlank() -> lastName
            else -> null
        }

    /**
     * Returns null when phone is null, without calling ValidationUtil. Otherwise it returns
     * whatever ValidationUtil.formattedPhoneNumber gives for the raw number and context.
     */
    fun formattedPhone(context: Context): String? {
        return phone?.let {
            ValidationUtil.formattedPhoneNumber(it, context)
        }
    }

    fun isSessionActive(): Boolean {
        return isLoggedIn && authToken != null
    }

    companion object CREATOR : JsonDeserializable<User>, Parcelable.Creator<User> {

        // Falls back to the negated member id when the server sent no user id
        @JvmStatic
        fun fromJson(json: JsonObject, simulateIdFromMemberId: Boolean): User {
            // A missing id shows up here as -1, and that is the only case replaced. For example,
            // with memberId 42 and the flag true, id becomes -42. With memberId null, id stays -1.
            val user = fromJson(json)
            val memberId = user.memberId
            if (user.id == -1L && memberId != null && simulateIdFromMemberId) {
                user.id = -memberId
            }
            return user
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them, so reordering or adding a
         * field on one side shifts every later read. The id uses a plain cast because
         * writeToParcel always writes it as a boxed Long. The other readValue calls use safe casts
         * because those values can be null.
         */
        @JvmStatic
        override fun createFromParcel(parcel: Parcel): User {
            return User().apply {
                id = parcel.readValue(Long::class.java.classLoader) as Long
                careGroupId = parcel.readValue(Long::class.java.classLoader) as? Long
                val roleValue = parcel.readString()
                // Enums travel as their string value and are matched back with firstOrNull, so a
                // value no longer in the enum becomes null instead of throwing.
                role = UserRole.values().firstOrNull { it.value == roleValue }
                firstName = parcel.readString()
                lastName = parcel.readString()
                nickname = parcel.readString()
                email = parcel.readString()
                phone = parcel.readString()
                password = parcel.readString()
                passcodeHash = parcel.readString()
                memberId = parcel.readValue(Long::class.java.classLoader) as? Long
                avatarUrl = parcel.readString()
                avatarFilename = parcel.readString()
                val invitationStatusValue = parcel.readString()
                invitationStatus = InvitationStatus.values().firstOrNull { it.value == invitationStatusValue }
                val membershipTypeValue = parcel.readString()
                membershipType = MembershipType.values().firstOrNull { it.value == membershipTypeValue }
                addressLine1 = parcel.readString()
                addressLine2 = parcel.readString()
                addressCity = parcel.readString()
                addressState = parcel.readString()
                addressZip = parcel.readString()
                emailVerificationToken = parcel.readString()
                phoneVerificationToken = parcel.readString()
                applicationDeviceId = parcel.readString()
                // Each Boolean is one byte, written as 1 or 0. Any non-zero byte reads back as
                // true.
                isLegacySmsAccount = parcel.readByte().toInt() != 0
                isVerifiedSmsDevice = parcel.readByte().toInt() != 0
                isLoggedIn = parcel.readByte().toInt() != 0
                authToken = parcel.readString()
                isDeviceTokenRegistered = parcel.readByte().toInt() !=0
                isPrimary = parcel.readByte().toInt() != 0
                val watchStatusValue = parcel.readString()
                watchStatus = WatchStatus.values().firstOrNull() { it.value == watchStatusValue }
                // The -1 written for a null date comes back as null, and so does a real time of 0
                // or earlier.
                watchBatteryDate = parcel.readLong().let { v -> if (v <= 0) null else Date(v) }
                // A null level is written as -1.0f; any negative level reads back as null.
                watchBatteryLevel = parcel.readFloat().let { v -> if (v < 0) null else v }
                shouldMonitorCall911IfNoContactMade = parcel.readByte().toInt() != 0
                isSubscriptionPurchased = parcel.readByte().toInt() != 0
                isMonitorAccountActivated = parcel.readByte().toInt() != 0
                isSubscriptionActive = parcel.readByte().toInt() != 0
                // Read through readValue so that a null written by writeValue survives the round
                // trip.
                termsOfServiceId = parcel.readValue(Int::class.java.classLoader) as? Int
                trelawearActive = parcel.readByte().toInt() != 0
                hscActive = parcel.readByte().toInt() != 0
                isKwiksetActive = parcel.readByte().toInt() != 0
            }
        }

        /**
         * Required by Parcelable.Creator for typed arrays. Every slot starts as null.
         */
        @JvmStatic
        override fun newArray(size: Int): Array<User?> = arrayOfNulls(size)

        @JvmStatic
        override fun fromJson(json: JsonObject): User {
            return User().apply {
                role = UserRole.values().firstOrNull { it.value == json.string("role") }
                firstName = json.string("first_name")
                lastName = json.string("last_name")
                nickname = json.string("nickname")
                email = json.string("email")
                phone = json.string("phone")
                password = json.string("password")
                passcodeHash = json.string("passcode_hash")
                // The id key wins over user_id. With neither present, -1 marks the id as unknown
                // for the two-argument overload.
                id = json.long("id") ?: json.long("user_id") ?: -1
                membershipType = MembershipType.values().firstOrNull { it.value == json.string("type") }
                // Derived rather than read: true only when type matched MembershipType.SELF.
                isLoggedIn = membershipType == MembershipType.SELF
                invitationStatus = InvitationStatus.values().firstOrNull { it.value == json.string("invitation_status") }
                memberId = json.long("invitation_id") ?: json.long("caregroup_membership_id")
                addressLine1 = json.string("address_line1")
                addressLine2 = json.string("address_line2")
                addressCity = json.string("address_city")
                addressState = json.string("address_state")
                addressZip = json.string("address_zip")
                applicationDeviceId = json.string("application_device_id")
                // Only the url inside the avatar object is taken. A missing avatar object leaves
                // avatarUrl null.
                avatarUrl = json.obj("avatar")?.string("url")
                isPrimary = json.boolean("primary") ?: false
                watchStatus = WatchStatus.values().firstOrNull() { it.value == json.string("watch_status") }
                // Turning the timestamp string into a Date is left to ServerManager.convertToDate.
                watchBatteryDate = ServerManager.convertToDate(json.string("watch_battery_updated_at"))
                watchBatteryLevel = json.float("watch_battery_percent")
                shouldMonitorCall911IfNoContactMade = json.boolean("rescuealert_nocontact911") ?: true
                isSubscriptionPurchased = json.boolean("subscription_active") ?: false
                isMonitorAccountActivated = json.boolean("rescuealert_active") ?: false
                isSubscriptionActive = json.boolean("subscription_live") ?: false
                termsOfServiceId = json.int("terms_of_service_id")
                trelawearActive = json.boolean("trelawear_active") ?: false
                hscActive = json.boolean("hsc_active") ?: false
                isKwiksetActive = json.boolean("kwikset_configured") ?: false
            }
        }
    }

    /**
     * Nullable numbers go through writeValue, which records whether the value is null. The watch
     * date and battery level use primitive writes with -1 standing for null, which
     * createFromParcel maps back. The flags argument is not used.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(id)
        dest.writeValue(careGroupId)
        dest.writeString(role?.value)
        dest.writeString(firstName)
        dest.writeString(lastName)
        dest.writeString(nickname)
        dest.writeString(email)
        dest.writeString(phone)
        dest.writeString(password)
        dest.writeString(passcodeHash)
        dest.writeValue(memberId)
        dest.writeString(avatarUrl)
        dest.writeString(avatarFilename)
        dest.writeString(invitationStatus?.value ?: "")
        dest.writeString(membershipType?.value ?: "")
        dest.writeString(addressLine1)
        dest.writeString(addressLine2)
        dest.writeString(addressCity)
        dest.writeString(addressState)
        dest.writeString(addressZip)
        dest.writeString(emailVerificationToken)
        dest.writeString(phoneVerificationToken)
        dest.writeString(applicationDeviceId)
        dest.writeByte(if (isLegacySmsAccount) 1.toByte() else 0.toByte())
        dest.writeByte(if (isVerifiedSmsDevice) 1.toByte() else 0.toByte())
        dest.writeByte(if (isLoggedIn) 1.toByte() else 0.toByte())
        dest.writeString(authToken)
        dest.writeByte(if (isDeviceTokenRegistered) 1.toByte() else 0.toByte())
        dest.writeByte(if (isPrimary) 1.toByte() else 0.toByte())
        dest.writeString(watchStatus?.value ?: "")
        // Writes a null date as -1 so it fits a plain long.
        dest.writeLong(watchBatteryDate?.time ?: -1)
        dest.writeFloat(watchBatteryLevel ?: -1.0f)
        dest.writeByte(if (shouldMonitorCall911IfNoContactMade) 1.toByte() else 0.toByte())
        dest.writeByte(if (isSubscriptionPurchased) 1.toByte() else 0.toByte())
        dest.writeByte(if (isMonitorAccountActivated) 1.toByte() else 0.toByte())
        dest.writeByte(if (isSubscriptionActive) 1.toByte() else 0.toByte())
        dest.writeValue(termsOfServiceId)
        dest.writeByte(if (trelawearActive) 1.toByte() else 0.toByte())
        dest.writeByte(if (hscActive) 1.toByte() else 0.toByte())
        dest.writeByte(if (isKwiksetActive) 1.toByte() else 0.toByte())
    }

    /**
     * 0 tells Android the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Users with the same id are equal whatever their other fields. For example, two users parsed
     * without an id both hold -1 and compare equal, as do two freshly constructed users holding 0.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is User) return false
        return id == other.id
    }

    /**
     * Hashes id alone to stay consistent with equals. If id is reassigned after the user is stored
     * in a hash-based collection, its hash changes.
     */
    override fun hashCode(): Int {
        return id.hashCode()
    }

    /**
     * Prints only some fields and shows *** in place of a present auth token. Password, phone and
     * passcode hash are left out.
     */
    override fun toString(): String {
        return "User(" +
                "id=$id, " +
                "role=$role, " +
                "careGroupId=$careGroupId, " +
                "name=${fullName}, " +
                "email=$email, " +
                "isLoggedIn=$isLoggedIn, " +
                "isSubscriber=$isSubscriptionActive, " +
                "authToken=${if (authToken != null) "***" else null})"
    }

}
