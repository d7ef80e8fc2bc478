package com.ixsato.lite.server

import com.ixsato.lite.data.model.Invitation

/**
 * This comparator sorts the invitations (in descending order) by their ids.
 */
class AllInvitationsByIdDescending : Comparator<Invitation> {
                /**
                 * Swapping the arguments reverses the natural order, so larger ids come first.
                 */
                override fun compare(first: Invitation, second: Invitation) = compareValues(second.id, first.id)
            }
