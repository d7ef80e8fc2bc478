/*
 * Decides whether the app should open to the elder home screen. It combines the user's activation
 * flag, the caregivers' invitation states in the care group, and two stored preference flags.
 */
package com.ixsato.lite.util

import android.content.Context
import com.ixsato.lite.data.model.CareGroup
import com.ixsato.lite.data.model.InvitationStatus
import com.ixsato.lite.data.model.User

object NavigationUtils {
    fun shouldOpenToElderHome(user: User?, careGroup: CareGroup?, context: Context): Boolean {
        val isActivated = user?.isMonitorAccountActivated ?: false
        val careGroupSent = PreferenceUtil.getBoolean(context, Preference.CARE_GROUP_SENT) ?: false
        // A missing care group or caregiver list counts as zero. For example, one PENDING and no
        // PAIRED caregivers still yields true through the pending count.
        val pairedCaregiversCount = careGroup?.caregivers?.count { it.invitationStatus == InvitationStatus.PAIRED } ?: 0
        val pendingCaregiversCount = careGroup?.caregivers?.count { it.invitationStatus == InvitationStatus.PENDING } ?: 0
        val waitingForMonitorConnection = PreferenceUtil.getBoolean(context, Preference.WAITING_FOR_MONITOR_CONNECTION) ?: false

        // Any one signal is enough to return true; the result is false only when all five are
        // false or missing.
        return isActivated || pendingCaregiversCount > 0 || pairedCaregiversCount > 0 || waitingForMonitorConnection || careGroupSent
    }
}
