package com.ixsato.lite.server

import com.ixsato.lite.data.model.Invitation

/**
 * This comparator sorts the invitations (in descending order) by their ids.
 */
class InvitationsByIdDescending : Comparator<Invitation> {
                /**
                 * Same ordering as AllInvitationsByIdDescending. Editing one does not change the
                 * other.
                 */
                override fun compare(first: Invitation, second: Invitation) = compareValues(second.id, first.id)
            }
