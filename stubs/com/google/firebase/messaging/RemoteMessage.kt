// Stand-in for Firebase Cloud Messaging (firebase-messaging): not served here; a push message that a run or a test builds.
package com.google.firebase.messaging

/**
 * A data message: its key/value [data] and its [messageId].
 */
class RemoteMessage(val data: Map<String, String>, val messageId: String?)
