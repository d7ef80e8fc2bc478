/*
 * Membership and invitation states, each with a string value and a sort rank; MEMBER and SELF
 * count as members.
 */
package com.ixsato.lite.data.model

enum class MembershipType(val value: String, val sortValue: Int) {
    MEMBER("membership", 9),
    SELF("self", 3),
    RECEIVED_INVITATION("received_invitation", 1),
    SENT_INVITATION("sent_invitation", 2);

    fun isMember(): Boolean {
        return (this == MEMBER || this == SELF)
    }
}
