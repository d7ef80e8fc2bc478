/*
 * Collects the string keys under which values travel between components: Bundle and Intent extra
 * names for settings, photos, events and invitations, plus action strings for broadcasts. The
 * sender and the receiver of a value must use the same constant for the lookup to match. Because
 * these are const vals, each value is inlined at its call sites at compile time, so changing one
 * only takes effect in code rebuilt against it.
 */
package com.ixsato.lite.util

object BundleKey {
    /**
     * The value says offer while the name says setup, so search for usages by the constant rather
     * than by the string.
     */
    const val SETUP_FINGERPRINT_AUTH_AFTER_FIRST_LOGIN = "offer_fingerprint_auth_after_first_login"

    // Subscription
    const val SUBSCRIPTION_STATUS = "subscription_status"
    const val SUBSCRIPTION_PRICING = "subscription_pricing"


    // Settings
    const val SETTINGS_USER_NAME_CHANGED = "settings_user_name_changed"
    const val SETTINGS_USER_PHONE_CHANGED = "settings_user_phone_changed"
    const val SETTINGS_USER_EMAIL_CHANGED = "settings_user_email_changed"



    // Get or set Bitmap
    const val PHOTO_PATH = "photo_path"
    /**
     * Photo extras below all have values starting with photo_, but a value does not always repeat
     * its constant name; for example, PHOTO_BITMAP_MAX_HEIGHT maps to photo_max_height.
     */
    const val PHOTO_SET_BITMAP_MAX_WIDTH_HEIGHT =
        "photo_set_bitmap_max_width_height"
    const val PHOTO_BITMAP_MAX_HEIGHT =
        "photo_max_height"
    const val PHOTO_BITMAP_MAX_WIDTH = "photo_max_width"
    const val PHOTO_ASPECT_RATIO_X = "photo_aspect_ratio_x"
    const val PHOTO_ASPECT_RATIO_Y = "photo_aspect_ratio_Y"
    const val PHOTO_LOCK_ASPECT_RATIO = "photo_lock_aspect_ratio"
    const val PHOTO_IMAGE_COMPRESSION_QUALITY = "photo_compression_quality"
    const val PHOTO_IMAGE_PICKER_OPTION = "photo_image_picker_option"

    // Event
    const val EVENT = "event"
    const val EVENT_ID = "event_id"

    /**
     * Extra key for a network flag; its value has no package prefix, unlike most broadcast actions
     * below.
     */
    const val IS_NETWORK_AVAILABLE = "is_network_available"

    /**
     * Most broadcast actions carry the package prefix. A receiver's filter fires only for the
     * exact action string, so sender and receiver must share the constant.
     */
    const val BROADCAST_LOGIN = "com.ixsato.lite.broadcast.login"
    const val BROADCAST_REMOVED_FROM_CAREGROUP ="com.ixsato.lite.broadcast.removed_from_caregroup"
    const val BROADCAST_EMAIL_CONFIRMATION_RECEIVED = "com.ixsato.lite.broadcast.email_confirmation_received"
    const val BROADCAST_ACCOUNT_CREATED = "com.ixsato.lite.broadcast.account_created"
    const val BROADCAST_DATA_RESET = "com.ixsato.lite.broadcast.data_reset"
    const val BROADCAST_PAIRING_INVITATION_RESPONSE_RECEIVED = "com.ixsato.lite.broadcast.pairing_invitation_response_received"
    const val BROADCAST_PAIRING_INVITATION_RECEIVED = "com.ixsato.lite.broadcast.pairing_invitation_received"
    const val BROADCAST_USER_SETTINGS_CHANGED = "com.ixsato.lite.broadcast.user_settings_changed"
    const val BROADCAST_SUBSCRIPTION_STATUS_UPDATED = "com.ixsato.lite.broadcast.subscription_status_updated"
    const val BROADCAST_WAKE_LOCK = "com.ixsato.lite.broadcast.wakelock"
    /**
     * Unlike its neighbours, this action's value has no package prefix.
     */
    const val BROADCAST_USER_UNAUTHORIZED = "user_unauthorized"
    const val BROADCAST_ELDER_AVATAR_UPDATED = "com.ixsato.lite.broadcast.elder_avatar_updated"
    const val BROADCAST_LOCATION_DETERMINED = "com.ixsato.lite.broadcast.location_determined"
    const val BROADCAST_UPDATED_EVENT = "com.ixsato.lite.broadcast.updated_event"
    const val BROADCAST_HELP_REQUEST_CONFIRMED = "com.ixsato.lite.broadcast.help_request_confirmed"
    const val BROADCAST_CARE_GROUP_CHANGED = "com.ixsato.lite.broadcast.pairing_invitation_received"

    const val BROADCAST_EVENT_MONITOR_UPDATE = "com.ixsato.lite.broadcast.event_monitor_update"

    // Invitation
    const val INVITE_NICKNAME = "invite_nickname"
    const val INVITE_NAME = "invite_name"
    const val INVITE_PHONE = "invite_phone"
    const val INVITE_IS_RECEIVED = "invite_is_received"
    const val INVITE_INVITATION_ID = "invite_invitation_id"
    const val INVITE_STATUS = "invite_status"

    // HSC
    const val BROADCAST_HSC_EVENT = "hsc_event"
    const val BROADCAST_HSC_DEVICE_CONNECTED = "trelawear_device_connected"

    // TRELAWEAR
    const val BROADCAST_TRELAWEAR_DEVICE_CONNECTED = "trelawear_device_connected"
    const val BROADCAST_TRELAWEAR_DEVICE_ERROR_CONNECTING = "trelawear_device_error_connecting"

    const val KEY_EVENT_TYPE = "key_event_type"
    const val BROADCAST_TRELAWEAR_EVENT = "trelawear_event"

    const val KEY_IS_MONITORING = "key_is_monitoring"

    const val KEY_HAS_PAIRED_CARE_GIVERS = "key_has_paired_care_givers"


}
