/*
 * Builds the app's notifications: an ongoing running notice, an app-destroyed notice, a beacon
 * set-up notice, and ad hoc alerts. Each method first obtains a channel on Android O and later
 * through createNotificationChannel. It then attaches a PendingIntent that opens RootActivity,
 * using its own request code so the intents stay distinct. Only showNotification posts anything;
 * the other methods return a Notification for the caller to use.
 */
package com.ixsato.lite.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import com.ixsato.lite.R
import com.ixsato.lite.ui.RootActivity

class NotificationHelper {
    companion object {
        /**
         * Separate from NotificationEvent.FOREGROUND_ID (11), which this class uses only as a
         * pending intent request code.
         */
        const val FOREGROUND_NOTIFICATION_ID = 1
        fun getForegroundNotification(context: Context): Notification {
            val channelId: String
            var builder: Notification.Builder?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On O and later a notification must name an existing channel. Repeat calls with
                // the same id do not change that channel's importance.
                channelId = this.createNotificationChannel(context,"iBeaconChannelId", "Ixsato is running")
                builder = Notification.Builder(context, channelId)
            } else {
                // Before O there are no channels, so the builder takes only the context.
                builder = Notification.Builder(context)
            }
            val notificationIntent = Intent(context, RootActivity::class.java)

            // Request code FOREGROUND_ID keeps this intent apart from those of the other
            // notifications, because pending intents with the same request code and intent match
            // each other.
            val pendingIntent =
                PendingIntent.getActivity(
                    context, NotificationEvent.FOREGROUND_ID, notificationIntent,
                    PendingIntent.FLAG_IMMUTABLE
                )

            // builder is assigned in both branches above, so the chain reaches build(). setOngoing
            // keeps the notice from being swiped away, and setAutoCancel removes it when tapped.
            return builder
                ?.setSmallIcon(R.mipmap.ic_notification_round)
                ?.setContentTitle("IxsaTo is Running")
                ?.setContentIntent(pendingIntent)
                ?.setOngoing(true)
                ?.setAutoCancel(true)
                ?.build()!!
        }

        fun getAppDestroyedNotification(context: Context): Notification {
            val channelId: String
            var builder: Notification.Builder?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Uses a channel id distinct from both running notices.
                channelId = this.createNotificationChannel(context,"appDestroyedChannel", "The App Is Destroyed")
                builder = Notification.Builder(context, channelId)
            } else {
                builder = Notification.Builder(context)
            }
            val notificationIntent = Intent(context, RootActivity::class.java)

            // Reuses BLE_ERROR_ID as the request code for this intent.
            val pendingIntent =
                PendingIntent.getActivity(
                    context, NotificationEvent.BLE_ERROR_ID, notificationIntent,
                    PendingIntent.FLAG_IMMUTABLE
                )

            return builder
                ?.setSmallIcon(R.mipmap.ic_notification_round)
                ?.setContentTitle("The App Is Destroyed")
                ?.setContentIntent(pendingIntent)
                ?.build()!!
        }

        fun getIbeaconForegroundNotification(context: Context): Notification {
            val channelId: String
            var builder: Notification.Builder?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // This channel id differs from the one in getForegroundNotification, so the two
                // get separate channels even though they share a name.
                channelId = this.createNotificationChannel(context,"iBeaconChannelIdV2", "Ixsato is running")
                builder = Notification.Builder(context, channelId)
            } else {
                builder = Notification.Builder(context)
            }
            val notificationIntent = Intent(context, RootActivity::class.java)

            val pendingIntent =
                PendingIntent.getActivity(
                    context,
                    NotificationEvent.I_BEACON_ID,
                    notificationIntent,
                    PendingIntent.FLAG_IMMUTABLE,
                )

            // Not marked ongoing, so unlike the running notice it can be swiped away, as its text
            // says.
            return builder
                ?.setSmallIcon(R.mipmap.ic_notification_round)
                ?.setContentTitle("Beacon Set Up Complete")
                ?.setContentText("Swipe to dismiss")
                ?.setContentIntent(pendingIntent)
                ?.build()!!
        }

        fun showNotification(
            context: Context,
            title: String,
            body: String,
            notificationId: Int,
            tag: String
        ) {
            var channelId: String? = null
            var builder: Notification.Builder? = null
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // All alerts share this one channel id, which createNotificationChannel creates
                // with IMPORTANCE_DEFAULT so the sound below can play.
                channelId = this.createNotificationChannel(context,"ixsaToChannelId", title)
                builder = Notification.Builder(context, channelId)
            } else {
                builder = Notification.Builder(context)
            }
            val notificationIntent = Intent(context, RootActivity::class.java)

            // notificationId doubles as the request code, so alerts with different ids get
            // separate pending intents.
            val pendingIntent =
                PendingIntent.getActivity(
                    context, notificationId, notificationIntent,
                    PendingIntent.FLAG_IMMUTABLE
                )

            val notification = builder
                ?.setSmallIcon(R.mipmap.ic_notification_round)
                ?.setContentTitle(title)
                ?.setContentText(body)
                ?.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                ?.setContentIntent(pendingIntent)
                ?.build()!!

            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Tag and id together identify the notification. Posting again with the same pair,
            // such as BLE_RECONNECT_TAG with BLE_RECONNECT_ID, replaces the earlier one instead of
            // adding another.
            notificationManager.notify(tag, notificationId, notification)
        }

        /**
         * Every caller reaches this only on O or later, since NotificationChannel needs API 26. It
         * returns the id unchanged so the caller can pass it straight to the builder.
         */
        private fun createNotificationChannel(context: Context, channelId: String, channelName: String): String {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // IMPORTANCE_LOW shows the notification without a heads-up popup or sound; the alert
            // channel uses IMPORTANCE_DEFAULT so its sound plays. It applies only the first time
            // a channel id is created.
            val channel = NotificationChannel(channelId, channelName,
                if (channelId == "ixsaToChannelId") NotificationManager.IMPORTANCE_DEFAULT
                else NotificationManager.IMPORTANCE_LOW)
            notificationManager.createNotificationChannel(channel)
            return channelId
        }
    }
}
