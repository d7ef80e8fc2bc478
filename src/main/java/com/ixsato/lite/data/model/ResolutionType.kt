/*
 * Ways an event can be resolved, each with a title-cased string value.
 */
package com.ixsato.lite.data.model

enum class ResolutionType(val value: String) {
    FALSE_ALARM("False Alarm"),
    EMERGENCY("Emergency"),
    TEST("Test"),
    INADVERTENT("Inadvertent")
}
