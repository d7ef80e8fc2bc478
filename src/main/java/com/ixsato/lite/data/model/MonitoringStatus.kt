/*
 * Three monitoring stages, each mapped to its lowercase string value.
 */
package com.ixsato.lite.data.model

enum class MonitoringStatus(val value: String) {
    INITIATED("initiated"),
    IN_PROGRESS("in_progress"),
    RESOLVED("resolved")
}
