/*
 * Handles Firebase Cloud Messaging callbacks: it saves and registers new device tokens, and turns
 * each incoming push into app-wide side effects and an optional system notification.
 * onMessageReceived resolves the user through DataManager, parses a Notification, and derives its
 * title, body and tap PendingIntent. It then sends local broadcasts, updates preferences and
 * LiveData, and decides whether to show a notification and play a sound. createPendingIntent runs
 * before the show decision and has its own side effects (broadcasts or a saved event id), so these
 * happen even when no notification is displayed. Sounds go through one shared Handler, so only the
 * latest request within the delay plays.
 */
package com.ixsato.lite.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.os.Build
import android.os.Handler
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ixsato.lite.AppApplication
import com.ixsato.lite.R
import com.ixsato.lite.billing.SubscriptionStatus
import com.ixsato.lite.data.DataManager
import com.ixsato.lite.data.model.CareGroup
import com.ixsato.lite.data.model.EventType
import com.ixsato.lite.data.model.User
import com.ixsato.lite.server.ServerManager
import com.ixsato.lite.ui.RootActivity
import com.ixsato.lite.ui.event.EventDetailActivity
import com.ixsato.lite.ui.event.EventUpdatesActivity
import com.ixsato.lite.ui.event.EventsActivity
import com.ixsato.lite.util.Analytics
import com.ixsato.lite.util.Preference
import com.ixsato.lite.util.PreferenceUtil
import com.ixsato.lite.util.RequestCode
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class NotificationService : FirebaseMessagingService() {

    /**
     * Shared by every message this service instance handles; clearing it before each post means at
     * most one delayed sound is pending at a time.
     */
    val soundHandler = Handler()

    companion object {
        // Lives in the companion, so observers keep it across service instances; postValue may be
        // called off the main thread, and quick successive posts can coalesce so observers see
        // only the last lock status.
        val kwiksetStatusUpdatedLiveData = MutableLiveData<String>()
    }


    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // The token is saved before the user lookup, so it is kept even when DataManager has no
        // active user to register it for.
        PreferenceUtil.putString(this, Preference.DEVICE_TOKEN, token)

        DataManager.getActiveUser(this) { user ->
            ServerManager.registerDeviceToken(this, user, token)
        }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)

        // All handling runs inside this callback; user is nullable, so every user check below uses
        // safe calls and treats a missing user as neither elder nor caregiver.
        DataManager.findActiveOrRegisteringUser(this) { user ->
            val notification: Notification = Notification.fromMessage(message)

            // A null title becomes an empty string because showNotification needs a non-null
            // title.
            val title = determineTitle(user, notification) ?: ""
            // The lock status comes straight from the raw data map, not from the parsed
            // Notification.
            val kwiksetLockStatus: String? = message.data["kwikset_lockstatus"]
            val body = determineBody(user, notification)
            val eventType = message.data["event_type"]
            val category = message.data["category"]
            val pendingIntent = createPendingIntent(user, notification)
            // Evaluated from the parsed type before the title-based retyping below, so a
            // HELP-category message keeps this flag even if its type is overwritten.
            val isEmsDispatchedHelpCall = notification.type?.category == NotificationCategory.HELP

            if (kwiksetLockStatus != null) {
                PreferenceUtil.putString(applicationContext, Preference.KWIKSET_LOCK_STATUS, kwiksetLockStatus)
                kwiksetStatusUpdatedLiveData.postValue(kwiksetLockStatus)
            }
            if (eventType != null) {
                Analytics.info(this, "Received $eventType notification")
            }

            // The raw category is upper-cased before comparison, so a lowercase category still
            // matches; all three conditions must hold, including the user being an elder.
            val showHelpConfirmed = category?.uppercase() == NotificationType.SERVER_NOTIFYING_PARTIES.value && eventType == EventType.HELP_REQUEST.value && user?.isElder == true
            // Both branches set the same type. The match is a plain substring test: a title from
            // determineTitle of "Ems Dispatched" matches, but so would any title containing those
            // letters, such as "Items". The new type drives showNotification, playSound and every
            // type check that follows.
            if (title.toLowerCase().contains("kwikset")) {
                notification.type = NotificationType.KWIKSET_EVENT
            } else if (title.toLowerCase().contains("ems")) {
                notification.type = NotificationType.KWIKSET_EVENT
            }
            // A null type yields false in all three branches. In the foreground, only types
            // flagged displayInForeground show; in the background, any type with a category shows.
            val showNotification = if(notification.type?.silent == true) {
                false
            } else if ((application as AppApplication).isApplicationInForeground) {
                notification.type?.displayInForeground == true
            } else {
                notification.type?.category != null
            }

            // Independent of foreground state: a sound is queued for any non-silent type whose
            // displayInForeground is false. A null type gives false here.
            val playSound = when {
                notification.type?.silent == true -> false
                notification.type?.displayInForeground == false -> true
                else -> false
            }

            // eventId may be null, in which case the extra is sent as null.
            if (showHelpConfirmed) {
                val confirmedIntent = Intent("com.ixsato.lite.broadcast.help_request_confirmed")
                confirmedIntent.putExtra("event_id", notification.eventId)
                LocalBroadcastManager.getInstance(this)
                        .sendBroadcast(confirmedIntent)
            }

            if (notification.type == NotificationType.SERVER_SUBSCRIPTION_STATUS) {
                // A missing product_ids array stores an empty list, replacing any previously saved
                // ids.
                val newProductIds: MutableList<String> = notification.payload?.array<String>("product_ids")?.value ?: mutableListOf()
                PreferenceUtil.putList(this, Preference.SUBSCRIPTION_PRODUCT_IDS, newProductIds)

                val currentProductIds = PreferenceUtil.getList(this, Preference.SUBSCRIPTION_PRODUCT_IDS)

                val broadcastUpdatedSubscriptionStatus = Intent("com.ixsato.lite.broadcast.subscription_status_updated")
                broadcastUpdatedSubscriptionStatus.putExtra("subscription_status", SubscriptionStatus.fromJson(notification.payload))
                LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastUpdatedSubscriptionStatus)
            }

            if (notification.type == NotificationType.SERVER_PENDANT_PING) {
                // Reset the beacon connection here.
                val application = (AppApplication.INSTANCE)
                // INSTANCE is nullable, so the beacon reset is skipped when it is absent; the
                // wakelock broadcast is sent either way.
                application?.resetBeaconConnection()
                LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("com.ixsato.lite.broadcast.wakelock"))
            }

            // createPendingIntent has already sent this same action for a HELP_REQUEST with an
            // eventId while the app is in the foreground, so receivers get it twice in that case.
            if (notification.type == NotificationType.HELP_REQUEST) {
                val updatedEventIntent = Intent("com.ixsato.lite.broadcast.updated_event")
                updatedEventIntent.putExtra("event_id", notification.eventId)
                LocalBroadcastManager.getInstance(this).sendBroadcast(updatedEventIntent)
            }

            // showNotification throws when the type's category is null. The background branch
            // above rules that out, but the foreground branch checks only displayInForeground.
            if (showNotification) {
                showNotification(notification, title, body, pendingIntent)
            }

            // Any pending sound is cancelled first, so a burst of messages within 2000 ms plays
            // one sound using the last message's flag. For example, a help message followed 1 s
            // later by an ordinary one plays only the default ringtone.
            if (playSound || isEmsDispatchedHelpCall) {
                soundHandler.removeCallbacksAndMessages(null)
                soundHandler.postDelayed({
                    playSound(isEmsDispatchedHelpCall)
                },2000)
            }
        }
    }

    /**
     * Only delegates to the superclass; messages dropped by the server are not resynced here.
     */
    override fun onDeletedMessages() {
        super.onDeletedMessages()
    }

    /**
     * The first matching branch wins, so the "ems dispatched" body check overrides every role- or
     * type-based title. For example, an elder receiving a HELP-category message gets
     * help_request_received. The result is null only when the else branch hits a null
     * notification.title.
     */
    private fun determineTitle(user: User?, notification: Notification): String? =
            when {
                notification.body?.toLowerCase()?.contains("ems dispatched") == true -> "Ems Dispatched"
                user?.isElder == true && notification.payload?.string("event_type") == EventType.HELP_REQUEST.value -> getString(R.string.help_request_received)
                user?.isElder == true && notification.type?.category == NotificationCategory.HELP -> getString(R.string.help_request_received)
                notification.type == NotificationType.EMAIL_CONFIRMED -> getString(R.string.notification_email_confirmed)
                notification.type == NotificationType.CARE_GROUP_CHANGED -> getString(R.string.notification_caregroup_updated_title)
                notification.type == NotificationType.PAIR_REQUEST -> getString(R.string.invitation_received)
                notification.type == NotificationType.PAIR_RESPONSE -> getString(R.string.invitation_response_received)
                notification.type == NotificationType.REMOVED_FROM_CARE_GROUP ->
                    if (user?.isElder == true) {
                        getString(R.string.care_group_member_left)
                    } else {
                        getString(R.string.removed_from_care_group)
                    }
                // A null type is never contained in the set, so it falls through to the else
                // branch.
                setOf(NotificationType.EVENT_UPDATED, NotificationType.STATUS_UPDATE).contains(notification.type) -> {
                    getString(R.string.central_monitoring_update)
                }
                else -> notification.title
            }

    private fun determineBody(user: User?, notification: Notification): String? {
        // Prefers locArgs[2] when it is non-empty, otherwise locArgs[0] when it is non-null,
        // otherwise the elder string. For example, ["Ann","b","Cal"] gives "Cal", ["Ann"] gives
        // "Ann", and an empty list gives the elder string.
        val userFirstName = if (notification.locArgs.size > 2 && !notification.locArgs[2].isNullOrEmpty()) {
            notification.locArgs[2]
        } else if (notification.locArgs.isNotEmpty() && notification.locArgs[0] != null) {
            notification.locArgs[0]
        } else {
            getString(R.string.elder)
        }

        // Order matters as in determineTitle: the elder HELP_REQUEST check, which reads event_type
        // from the payload, comes before the type-based branches.
        return when {
            notification.body?.toLowerCase()?.contains("ems dispatched") == true -> notification.body
            user?.isElder == true && notification.payload?.string("event_type") == EventType.HELP_REQUEST.value -> getString(R.string.help_request_received_description)
            notification.type == NotificationType.EMAIL_CONFIRMED -> {
                val userEmail = user?.email
                        ?: getString(R.string.email_address_placeholder)
                getString(R.string.notification_email_confirmed_message, userEmail)
            }
            notification.type?.category == NotificationCategory.HELP -> {
                if (user?.isElder == true) {
                    getString(R.string.help_request_received_description)
                } else {
                    getString(R.string.notification_body_help_requested, userFirstName)
                }
            }
            notification.type == NotificationType.CANCELLED -> getString(R.string.notification_body_event_cancelled, userFirstName)
            notification.type == NotificationType.CARE_GROUP_CHANGED -> {
                // If both the payload user_id and the user (or its id) are null, they compare
                // equal and the self-description is chosen.
                if (notification.payload?.long("user_id") == user?.id) {
                    getString(R.string.notification_caregroup_updated_description_self)
                } else {
                    val firstName = notification.payload?.string("first_name")
                            ?: getString(R.string.caregroup_updated_placeholder)
                    getString(R.string.notification_caregroup_updated_description, firstName)
                }
            }
            notification.type == NotificationType.PAIR_REQUEST || notification.type == NotificationType.PAIR_RESPONSE -> {
                notification.body
            }
            notification.type == NotificationType.REMOVED_FROM_CARE_GROUP -> if (user?.isElder == true) {
                getString(R.string.a_member_of_your_care_group_has_left)
            } else {
                notification.body
            }
            setOf(NotificationType.EVENT_UPDATED, NotificationType.STATUS_UPDATE).contains(notification.type) -> {
                // This return exits the function directly. When there is no payload, no
                // event_update object or no summary, the fallback string is formatted with
                // nickname, which appears as "null" if it is absent.
                return notification.payload?.let { payload ->
                    payload.obj("event_update")?.let { eventUpdate ->
                        eventUpdate.string("summary")
                    }
                } ?: getString(R.string.call_for_help_received_central_monitor_contacting, notification.payload?.string("nickname"))
            }
            else -> notification.body
        }
    }

    /**
     * Picks the tap target from the eventId and type. As side effects, it either broadcasts the
     * event (foreground) or writes its id to preferences (background), and for some types it sends
     * broadcasts or makes server calls.
     */
    private fun createPendingIntent(user: User?, notification: Notification): PendingIntent {
        val application = application as AppApplication

        // Only the first branch requires a non-null eventId together with an update type. Any
        // other type with an eventId, including HELP_REQUEST, goes to the second branch.
        val intent = if (notification.eventId != null && setOf(NotificationType.EVENT_UPDATED, NotificationType.STATUS_UPDATE).contains(notification.type)) {
            if (application.isApplicationInForeground) {
                val updatedEventIntent = Intent("com.ixsato.lite.broadcast.event_monitor_update")
                updatedEventIntent.putExtra("event_id", notification.eventId!!)
                LocalBroadcastManager.getInstance(this).sendBroadcast(updatedEventIntent)
            } else {
                PreferenceUtil.putLong(this, Preference.EVENT_RECEIVED_WHILE_IN_BACKGROUND, notification.eventId)
            }

            // This returns directly, so the SDK-version check at the end does not apply to this
            // branch. The back stack is Events, then EventDetail, then EventUpdates, so the back
            // button walks through them.
            return TaskStackBuilder.create(this)
                    .addParentStack(EventsActivity::class.java)
                    .addNextIntent(EventsActivity.createIntent(this))
                    .addNextIntent(EventDetailActivity.createIntent(this, notification.eventId))
                    .addNextIntent(EventUpdatesActivity.createIntent(this, notification.eventId))
                    .getPendingIntent(RequestCode.NOTIFICATION, PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)!!
        } else if (notification.eventId != null) {
            if (application.isApplicationInForeground) {
                val event_intent = Intent("com.ixsato.lite.broadcast.updated_event")
                event_intent.putExtra("event_id", notification.eventId!!)
                LocalBroadcastManager.getInstance(this).sendBroadcast(event_intent)
            } else {
                PreferenceUtil.putLong(this, Preference.EVENT_RECEIVED_WHILE_IN_BACKGROUND, notification.eventId)
            }

            RootActivity.createIntent(this, preloadEventId = notification.eventId)
        } else if (notification.type == NotificationType.PAIR_REQUEST) {
            if (application.isApplicationInForeground) {
                val event_intent = Intent("com.ixsato.lite.broadcast.pairing_invitation_received")
                LocalBroadcastManager.getInstance(this).sendBroadcast(event_intent)
            }

            RootActivity.createIntent(this, invitationReceived = true)
        } else {
            val broadcastIntent: Intent? = when (notification.type) {
                // A care-group change reuses the pairing-invitation action rather than having its
                // own.
                NotificationType.CARE_GROUP_CHANGED -> Intent("com.ixsato.lite.broadcast.pairing_invitation_received")
                NotificationType.REMOVED_FROM_CARE_GROUP -> Intent("com.ixsato.lite.broadcast.removed_from_caregroup")
                NotificationType.PAIR_RESPONSE -> Intent("com.ixsato.lite.broadcast.pairing_invitation_response_received")
                NotificationType.EMAIL_CONFIRMED -> Intent("com.ixsato.lite.broadcast.email_confirmation_received")
                NotificationType.EVENT_UPDATED, NotificationType.STATUS_UPDATE -> {
                    Intent("com.ixsato.lite.broadcast.event_monitor_update").also { intent -> intent.putExtra("event_id", notification.eventId as java.io.Serializable?) }
                }
                else -> null
            }

            if (broadcastIntent != null) {
                // For a removed caregiver, the broadcast is deferred until the care group and the
                // invitations are fetched. If the user is still listed among the caregivers, it is
                // sent directly; otherwise local data is reset first. Either way it is sent after
                // this method has returned. The contains check depends on User equality.
                if (user?.isCaregiver == true && notification.type == NotificationType.REMOVED_FROM_CARE_GROUP) {
                    ServerManager.getCareGroup(this) { careGroupResponse ->
                        ServerManager.getAllInvitations(this) {
                            val careGroup = careGroupResponse.value as CareGroup?
                            if (careGroup != null && careGroup.caregivers.contains(user)) {
                                LocalBroadcastManager.getInstance(this)
                                        .sendBroadcast(broadcastIntent)
                            } else {
                                DataManager.reset(this, false) {
                                    LocalBroadcastManager.getInstance(this)
                                            .sendBroadcast(broadcastIntent)
                                }
                            }
                        }
                    }
                } else {
                    // Only PAIR_RESPONSE carries the invitation id and state as extras; either can
                    // be null when the payload lacks it.
                    if (notification.type == NotificationType.PAIR_RESPONSE) {
                        val invitationId = notification.payload?.long("invitation_id")
                        val status = notification.payload?.string("state")
                        broadcastIntent.putExtra("invite_invitation_id", invitationId)
                        broadcastIntent.putExtra("invite_status", status)
                    }
                    LocalBroadcastManager.getInstance(this)
                            .sendBroadcast(broadcastIntent)
                }
            }

            RootActivity.createIntent(
                this,
                removedFromCareGroup = notification.type == NotificationType.REMOVED_FROM_CARE_GROUP
            )
        }

        // Android 12 and later require an explicit mutability flag. The shared request code
        // RequestCode.NOTIFICATION means each new notification's intent targets the same
        // PendingIntent slot as the previous one.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getActivity(
                    this,
                    RequestCode.NOTIFICATION,
                    intent,
                    PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        } else {
            PendingIntent.getActivity(
                    this,
                    RequestCode.NOTIFICATION,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
    }

    /**
     * Throws when the type or its category is null. The notify id comes from the category, so a
     * new notification in the same category replaces the previous one.
     */
    private fun showNotification(notification: Notification, title: String, message: String?, intent: PendingIntent) {
        val (channelId, channelName) = notification.type?.category?.getChannel(this) ?: throw IllegalStateException("Cannot display invalid notification")
        val notificationType = notification.type?.category ?: throw IllegalStateException("Cannot display invalid notification")

        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.mipmap.ic_notification_round)
            .setContentText(message)
            .setAutoCancel(true)
            .setCategory(NotificationCompat.CATEGORY_MESSAGE)
            .setPriority(notificationType.getPriority())
            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            .setContentIntent(intent)
            .setContentTitle(title)

        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Every channel is created with high importance, whatever getPriority returns; on
            // Android 8 and later the channel, not the builder priority, sets importance.
            // Re-creating an existing channel id does not override settings the user has changed.
            val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH)
            notificationManager.createNotificationChannel(channel)
        }

        notificationManager.notify(notificationType.id, notificationBuilder.build())
    }


    /**
     * The help path sets the music stream to maximum and restores the previous volume only in the
     * completion listener, which also releases the player. The else path plays the default
     * notification ringtone once.
     */
    fun playSound(isHelpCall: Boolean) {
        if(isHelpCall) {
            val mediaPlayer = MediaPlayer.create(applicationContext, R.raw.help_alert)
            val audioManager = application.getSystemService(AUDIO_SERVICE) as AudioManager
            val volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0)
            audioManager.shouldVibrate(AudioManager.VIBRATE_TYPE_NOTIFICATION)

            mediaPlayer?.apply {
                setOnCompletionListener {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0)
                    it.release()
                }
            }
            mediaPlayer?.start()
        } else {
            val notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            val r = RingtoneManager.getRingtone(applicationContext, notification)
            r.play()
        }
    }


}
