/*
 * Fixed values sent in device requests; ServerManager repeats these as literals, so editing them
 * here changes nothing there.
 */
package com.ixsato.lite.server

object JsonFieldValue {
  const val USER = "user"
  const val AUTH_TOKEN = "auth_token"

  const val DEVICE_ENVIRONMENT_SANDBOX = "sandbox"
  const val DEVICE_ENVIRONMENT_PRODUCTION = "production"
  const val DEVICE_TYPE_ANDROID = "android"
  const val APP_TYPE_LITE = "lite"
}
