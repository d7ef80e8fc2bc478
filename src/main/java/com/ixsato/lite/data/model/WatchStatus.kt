/*
 * Watch charging states, each paired with its lowercase string value.
 */
package com.ixsato.lite.data.model

enum class WatchStatus(val value: String) {
    CHARGING("charging"),
    NOT_CHARGING("not_charging")
}
