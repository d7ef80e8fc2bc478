/*
 * Maps Kotlin names to the snake_case keys of the server's JSON payloads, grouped by user,
 * invitation, terms of service, device, address, event, receipt and profile data. Several names
 * share one key, and some names differ from their key, so go by the string rather than the name.
 * ServerManager builds many request bodies with literal keys instead of these constants, so
 * changing a value here affects only code that references the constant.
 */
package com.ixsato.lite.server

object JsonField {
  const val NEEDS_HELP = "needs_help"
  const val WATCH_STATUS = "watch_status"
  const val WATCH_BATTERY_PERCENT = "watch_battery_percent"
  const val WATCH_BATTERY_UPDATED_AT = "watch_battery_updated_at"
  const val CREATED_AT = "created_at"
  const val UPDATED_AT = "updated_at"
  const val ESTABLISHED_CONTACT = "established_contact"
  const val ACCEPTED_AT = "accepted_at"
  const val REPORTED_AT = "reported_at"
  const val CONFIRMED_AT = "confirmed_at"
  const val NICKNAME = "nickname"
  const val RESCUE_ALERT_UNIT_ID = "rescuealert_unitid"
  const val HSC_ACTIVE = "hsc_active"
  const val TRELAWEAR_ACTIVE = "trelawear_active"
  const val MONITOR_ACCOUNT_ACTIVATED = "rescuealert_active"

  /**
   * ID, USER_ID and TERMS_OF_SERVICE_PAYLOAD_ID all equal "id" and are interchangeable at use
   * sites; changing one leaves the others as they are.
   */
  const val ID = "id"
  const val INVITATION_ID = "invitation_id"
  const val SOURCE = "source"
  const val SENT_AT = "sent_at"
  const val INVITATION_STATUS = "invitation_status"
  const val SENDER = "sender"
  const val NOTIFIED_AT = "notified_at"
  const val CANCELLED_AT = "cancelled_at"
  const val TERMS_OF_SERVICE_ID = "terms_of_service_id"
  const val ENVIRONMENT = "environment"
  const val ERROR_MESSAGE = "error"
  const val ERROR_MESSAGE_DETAILS = "error_messages"
  const val MEMBERSHIP_ID = "caregroup_membership_id"
  const val MEMBERSHIP_TYPE = "type"
  const val USER_ID = "id"
  /**
   * The enrollment PATCH in ServerManager keeps "user_id" through its own literal key set, not
   * through this constant.
   */
  const val USER_ID_ALT = "user_id"
  const val SENT_FROM_PHONE = "source_phone"
  const val SENT_FROM_WATCH = "source_watch"
  const val SENT_FROM_HSC = "source_hsc"
  const val SENT_FROM_TRELAWEAR = "source_trelawear"
  const val APPLICATION_DEVICE_ID = "application_device_id"
  const val ONLY_CAREGROUP_NOTIFIED = "notify_only_caregroup"

  const val TERMS_OF_SERVICE_PAYLOAD_ID = "id"
  const val TERMS_OF_SERVICE_PAYLOAD_BODY = "body"
  const val TERMS_OF_SERVICE_PAYLOAD_HSC = "hsc"
  const val TERMS_OF_SERVICE_PAYLOAD_TRELAWEAR = "trelawear"

  const val DEVICE_ENVIRONMENT = "device_environment"
  const val APP_TYPE = "app_type"
  const val DEVICE_TYPE = "device_type"
  const val DEVICE_TOKEN = "device_token"
  const val TEST_MODE_NO_SMS_VERIFICATION = "test_mode_no_sms"

  const val ADDRESS_LINE_1 = "address_line1"
  const val ADDRESS_LINE_2 = "address_line2"
  const val ADDRESS_CITY = "address_city"
  const val ADDRESS_STATE = "address_state"
  const val ADDRESS_ZIP = "address_zip"

  /**
   * These names match fields of each Google geocoding result; ServerManager reads the surrounding
   * "results" array by literal key.
   */
  const val ADDRESS_COMPONENTS = "address_components"
  const val ADDRESS_COMPONENT_SHORT_NAME = "short_name"
  const val ADDRESS_COMPONENT_TYPES = "types"
  const val FORMATTED_ADDRESS = "formatted_address"

  const val EVENT_UPDATE = "event_update"
  const val EVENT_TYPE = "event_type"
  const val UPDATE_TYPE = "message_type"
  const val EMS_DISPATCHED = "ems_dispatched"
  const val EMS_TRANSPORTED = "ems_transported"
  const val RESOLUTION_TYPE = "resolution_type"

  const val ELDER_RESPONDED_AT = "elder_responded_at"
  const val RESPONDER_VOICE_CONTACT = "responder_voice_contact"
  const val WILL_NOTIFY_AT = "will_notify_at"

  const val RECEIPT = "receipt"
  const val RESULTS = "results"
  const val RECIPIENT = "recipient"
  const val ROLE = "role"
  const val STATE = "state"

  const val SUMMARY = "summary"
  /**
   * getEvents sets this form field by literal only when a last retrieved event id is stored and
   * fullLoad is false.
   */
  const val SINCE_EVENT_ID = "since_event_id"
  const val RECEIVED_AT = "received_at"
  const val RECIPIENT_ROLE = "recipient_role"
  const val RECIPIENT_PHONE = "recipient_phone"
  const val EVENT_UPDATES_COUNT = "event_updates_count"
  const val LAST_EVENT_UPDATE_AT = "last_event_update_at"

  const val HEART_RATE = "heart_rate"
  const val LATITUDE = "location_latitude"
  const val LONGITUDE = "location_longitude"
  const val OCCURRED_AT = "occurred_at"

  const val EMAIL_VERIFICATION_TOKEN = "email_verification_token"
  const val PHONE_VERIFICATION_TOKEN = "phone_verification_token"
  const val VERIFICATION_CODE = "verification_code"
  const val PASSWORD = "password"
  const val PASSCODE_HASH = "passcode_hash"
  const val EMAIL = "email"
  const val PRIMARY = "primary"
  const val FIRST_NAME = "first_name"
  const val LAST_NAME = "last_name"
  const val AVATAR = "avatar"
  const val URL = "url"
  const val PHONE = "phone"
  const val VALIDATE_FOR_MYTREX = "validate_for_mytrex"

  /**
   * getAllInvitations reads both arrays by literal keys and treats a missing array as empty, so
   * renaming these constants changes nothing there.
   */
  const val SENT_INVITATIONS = "sent_invitations"
  const val RECEIVED_INVITATIONS = "received_invitations"

  const val VERIFICATION_TOKEN = "verification_token"
  /**
   * The purchased flag uses "subscription_active", while SUBSCRIPTION_ACTIVE below uses
   * "subscription_live"; choose by key, not by name.
   */
  const val SUBSCRIPTION_PURCHASED = "subscription_active"
  const val SUBSCRIPTION_ACTIVE = "subscription_live"
  const val SUBSCRIPTION_PRODUCT_IDS = "product_ids"

  const val KWIKSET_ACTIVE = "kwikset_configured"
  const val IS_UNDER_TEST= "is_under_test"

  const val RESCUE_ALERT_EVENT_AT = "rescuealert_event_time"
  const val RESCUE_ALERT_IF_NO_CONTACT_CALL_911 = "rescuealert_nocontact911"

  const val MONITORING_STATUS = "monitoring_status"
  const val CATEGORY = "category"

}
