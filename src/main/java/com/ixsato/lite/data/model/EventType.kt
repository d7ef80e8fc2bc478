/*
 * Kinds of event, each paired with its server wire string.
 */
package com.ixsato.lite.data.model

enum class EventType(val value: String) {
    FALL_HIGH("fall_high"),
    FALL_LOW("fall_low"),
    HELP_REQUEST("help_request"),
    MONITORING_TEST("monitoring_test"),
}
