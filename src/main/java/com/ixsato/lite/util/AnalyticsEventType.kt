/*
 * Maps each kind of analytics event to the event name that Analytics.record passes to Firebase
 * logEvent.
 */
package com.ixsato.lite.util

enum class AnalyticsEventType(val value: String) {
    INFO("fc_info"),
    TRACE("fc_trace"),
    SCREEN("fc_screen_shown"),
    ACTION("fc_user_action"),
    ERROR("fc_error"),
    APPLICATION_STATE("fc_application_state"),
    LOCATION("fc_location"),
    HELP_REQUEST("fc_help_request"),
}
