/*
 * Maps the "category" string of an incoming Firebase Cloud Messaging data payload to a fixed
 * notification type. Each constant carries its wire value, a NotificationCategory grouping,
 * whether it is shown while the app is in the foreground, and whether it is silent. Callers pass a
 * RemoteMessage to fromMessage and get back the matching constant or null.
 */
package com.ixsato.lite.service

import com.google.firebase.messaging.RemoteMessage

@Suppress("MagicNumber", "ktlint:import-ordering")
enum class NotificationType(
    val value: String,
    val category: NotificationCategory,
    val displayInForeground: Boolean = true,
    val silent: Boolean = false
) {
    PAIR_REQUEST("FCN-PAIR-REQUEST", NotificationCategory.CARE_GROUP),
    PAIR_RESPONSE("FCN-PAIR-RQST-RESPONSE", NotificationCategory.CARE_GROUP),
    CARE_GROUP_CHANGED("FCN-SERVER-CAREGROUP-CHANGED", NotificationCategory.CARE_GROUP, silent = true),
    REMOVED_FROM_CARE_GROUP("FCN-REMOVE-FM-CAREGROUP", NotificationCategory.CARE_GROUP),

    EMAIL_CONFIRMED("FCN-SERVER-EMAIL-CONFIRMED", NotificationCategory.SETUP),
    SMS_CONFIRMED("FCN-SERVER-SMS-CONFIRMED", NotificationCategory.SETUP),
    SMS_ERROR("FCN-SERVER-SMS-ERROR", NotificationCategory.SETUP),
    MONITOR_CONNECT_FAILURE("FCN-SERVER-MONITOR-TIMEOUT", NotificationCategory.SETUP),
    SERVER_SUBSCRIPTION_STATUS("FCN-SERVER-SUBSCRIPTION-STATUS", NotificationCategory.SETUP, silent = true),

    EVENT_UPDATED("FCN-E-EVENT-UPDATED", NotificationCategory.UPDATE, displayInForeground = false),
    CANCELLED("FCN-E-EVENT-CANCELLED", NotificationCategory.UPDATE, displayInForeground = false),
    STATUS_UPDATE("FCN-E-STATUS-UPDATE", NotificationCategory.UPDATE),
    MONITORING_TEST("FCN-E-EVENT-MONITORING-TEST", NotificationCategory.UPDATE),
    ELDER_CONSCIOUS_CHECK("FCN-SERVER-E-RESPONSE-CHECK", NotificationCategory.UPDATE),

    FALL_LOW("FCN-E-EVENT-FALL-LOW", NotificationCategory.HELP),
    FALL_HIGH("FCN-E-EVENT-FALL-HIGH", NotificationCategory.HELP),
    HELP_REQUEST("FCN-E-EVENT-HELP-REQUEST", NotificationCategory.HELP, displayInForeground = false),
    SIRI_HELP_REQUEST("FCN-E-EVENT-SIRI-HELP-REQUEST", NotificationCategory.HELP, displayInForeground = false),
    SERVER_NOTIFIED_PARTIES("FCN-SERVER-NOTIFIED-PARTIES", NotificationCategory.HELP),
    /**
     * This entry sits in the HELP block but is categorised as CARE_GROUP. Its named arguments
     * repeat the defaults, so it behaves like an entry that gives neither.
     */
    KWIKSET_EVENT("FCN-TEST-LOCK-LOCKED", NotificationCategory.CARE_GROUP, displayInForeground = true, silent = false),

    /**
     * This is the only WAKE_LOCK entry, and the only entry that is both silent and hidden in the
     * foreground.
     */
    SERVER_PENDANT_PING("FCN-SERVER-USER-STATUS", NotificationCategory.WAKE_LOCK, displayInForeground = false, silent = true),
    SERVER_NOTIFYING_PARTIES("FCN-SERVER-NOTIFYING-PARTIES", NotificationCategory.HELP);

    companion object {
        /**
         * Upper-cases the payload's category and returns the first constant whose value matches
         * exactly, so "fcn-pair-request" resolves to PAIR_REQUEST. A missing key or an unknown
         * string yields null. Values must stay upper-case and unique for this lookup to reach each
         * constant.
         */
        fun fromMessage(message: RemoteMessage): NotificationType? =
            NotificationType.values().firstOrNull { it.value == message.data["category"]?.uppercase() }
    }
}
