// Stand-in for Firebase Cloud Messaging (firebase-messaging): not served here; the service base class that receives pushes.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * Nothing delivers pushes here; a run or a test calls [onMessageReceived] or [onNewToken] on the
 * service itself.
 */
abstract class FirebaseMessagingService : Service() {

    open fun onNewToken(token: String) {
    }

    open fun onMessageReceived(message: RemoteMessage) {
    }

    open fun onDeletedMessages() {
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
