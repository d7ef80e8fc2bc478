// Stand-in for Firebase Cloud Messaging (firebase-messaging): not served here; hands out a locally generated device token.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

/**
 * The token is a random UUID made once per process and kept, so every request sees the same one.
 */
class FirebaseMessaging private constructor() {

    private val installToken = UUID.randomUUID().toString()

    /**
     * A task that has already succeeded with the token.
     */
    val token: Task<String>
        get() = Tasks.forResult(installToken)

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
