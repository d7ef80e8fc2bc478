/*
 * Represents an invitation between a sender user and a recipient user. An invitation is either
 * built locally with create or parsed from server JSON with fromJson, and toJson serializes it
 * back. Parsing fills senderId and recipientId from the nested user objects. Unknown role or
 * status strings fall back to CAREGIVER and PENDING.
 */
package com.ixsato.lite.data.model

import com.beust.klaxon.JsonObject
import com.ixsato.lite.server.JsonDeserializable
import com.ixsato.lite.server.JsonSerializable
import com.ixsato.lite.server.ServerManager
import java.util.Date

class Invitation : JsonSerializable {
    var id = 0L
    var senderId: Long? = null
    var sender: User? = null
    var recipientId: Long? = null
    var recipient: User? = null
    var recipientPhone: String? = null
    var recipientRole: UserRole = UserRole.CAREGIVER
    var nickname: String? = null
    var sentAt: Date? = null
    var acceptedAt: Date? = null
    var status = InvitationStatus.PENDING

    /**
     * Sends only the phone, the role, the two dates, the status under the state key and the nested
     * user objects. id and nickname are not included.
     */
    override fun toJson(): JsonObject {
        val obj = JsonObject()
        obj["recipient_phone"] = recipientPhone
        obj["recipient_role"] = recipientRole.value
        obj["sent_at"] = ServerManager.convertFromDate(sentAt)
        obj["accepted_at"] = ServerManager.convertFromDate(acceptedAt)
        obj["state"] = status.value
        obj["sender"] = sender?.toJson()
        obj["recipient"] = recipient?.toJson()
        return obj
    }

    /**
     * Returns sender when sender reports isElder, and otherwise returns recipient without checking
     * it; for example, a caregiver sender yields the recipient.
     */
    fun getElder() = if (sender?.isElder == true) sender else recipient

    fun getCaregiver() = if (sender?.isCaregiver == true) sender else recipient

    companion object CREATOR : JsonDeserializable<Invitation> {
        override fun fromJson(json: JsonObject): Invitation {
            val invitation = Invitation()
            invitation.id = json.long("id") ?: 0L
            // If the nested object is absent or User.fromJson returns null, both the sender and
            // senderId stay null.
            json.obj("sender")?.let { sender ->
                User.fromJson(sender)?.let { user ->
                    invitation.senderId = user.id
                    invitation.sender = user
                }
            }
            json.obj("recipient")?.let { recipient ->
                User.fromJson(recipient)?.let { user ->
                    invitation.recipientId = user.id
                    invitation.recipient = user
                }
            }
            invitation.recipientPhone = json.string("recipient_phone")
            invitation.recipientRole = UserRole.values()
                .firstOrNull {
                    it.value == json.string("recipient_role")
                } ?: UserRole.CAREGIVER
            invitation.nickname = json.string("nickname")
            invitation.sentAt = ServerManager.convertToDate(json.string("sent_at"))
            invitation.acceptedAt = ServerManager.convertToDate(json.string("accepted_at"))
            invitation.status = InvitationStatus.values()
                .firstOrNull {
                    it.value == json.string("state")
                } ?: InvitationStatus.PENDING
            return invitation
        }

        /**
         * Starts an invitation from the sending side. status keeps its PENDING default, while
         * sentAt, the recipient and recipientId stay null.
         */
        fun create(sender: User, recipientRole: UserRole, recipientPhone: String) =
            Invitation().apply {
                senderId = sender.id
                this.sender = sender
                this.recipientRole = recipientRole
                this.recipientPhone = recipientPhone
            }
    }
}
