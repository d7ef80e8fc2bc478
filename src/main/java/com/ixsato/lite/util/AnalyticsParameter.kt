/*
 * Maps each analytics parameter to the Bundle key under which Analytics.record stores its value,
 * and every key starts with "fc_". Some entries, such as the location, email, phone and timestamp
 * keys, are never set by the Analytics object.
 */
package com.ixsato.lite.util

enum class AnalyticsParameter(val value: String) {
    MESSAGE("fc_message"),

    USER_ID("fc_user_id"),
    USER_AUTH_TOKEN_MASK("fc_user_auth_token_mask"),
    USER_EMAIL("fc_user_email"),
    USER_PHONE("fc_user_phone"),
    USER_ROLE("fc_user_role"),
    USER_DEVICE_ID("fc_device_id"),

    CONTEXT("fc_context"),
    TIMESTAMP("fc_timestamp"),

    // Location
    LATITUDE("fc_latitude"),
    LONGITUDE("fc_longitude"),
    ACCURACY("fc_accuracy"),
    ADDRESS("fc_address"),

    ERROR_MESSAGE("fc_error_msg"),

    DATA("fc_data"),

    REQUEST_URL("fc_request_url"),
    RESPONSE_CODE("fc_response_code"),
    RESPONSE_ERROR("fc_response_error"),
    REQUEST_PARAMETERS("fc_request_parameters"),
    REQUEST_HEADERS("fc_request_headers"),
    REQUEST_BODY("fc_request_body"),
}
