/*
 * Maps invitation states to server strings and a sort rank, with pending ranked highest.
 */
package com.ixsato.lite.data.model

enum class InvitationStatus(val value: String, val sortValue: Int) {
    PENDING("pending", 4),
    REJECTED("rejected", 3),
    ACCEPTED("accepted", 2),
    PAIRED("paired", 1),
    UNPAIRED("unpaired", 0)
    ;

    val isApproved get() = this == ACCEPTED || this == PAIRED
}
