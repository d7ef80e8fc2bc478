/*
 * Defines three contact type constants, with no fields or behavior.
 */
package com.ixsato.lite.data.model

enum class ContactTypes {
    CARE_GROUP,
    MONITOR,
    CARE_GROUP_AND_MONITOR
}
