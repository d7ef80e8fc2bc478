/*
 * User roles, each paired with its lowercase string value.
 */
package com.ixsato.lite.data.model

enum class UserRole(val value: String) {
    ELDER("elder"),
    CAREGIVER("caregiver"),
    ADMIN("admin")
}
