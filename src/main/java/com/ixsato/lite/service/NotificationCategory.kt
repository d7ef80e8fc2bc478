/*
 * Lists notification categories, each with a fixed numeric id. Each category maps to an Android
 * notification channel id and name read from string resources, and to a compatibility priority.
 */
package com.ixsato.lite.service

import android.content.Context
import androidx.core.app.NotificationCompat
import com.ixsato.lite.R

enum class NotificationCategory(val id: Int) {
    CARE_GROUP(3000),
    SETUP(3001),
    UPDATE(3002),
    HELP(3003),
    /**
     * Ids are not in declaration order: WAKE_LOCK is 3005 and KWIKSET is 3004.
     */
    WAKE_LOCK(3005),
    KWIKSET(3004);

    /**
     * UPDATE and WAKE_LOCK share the event-updates channel; with the other five listed, the else
     * branch serves HELP only.
     */
    fun getChannel(context: Context): Pair<String, String> = when (this) {
        UPDATE, WAKE_LOCK ->
            context.getString(R.string.event_updates_notification_channel_id) to
                context.getString(R.string.event_updates_notification_channel_name)
        SETUP ->
            context.getString(R.string.setup_notification_channel_id) to
                context.getString(R.string.setup_notification_channel_name)
        CARE_GROUP ->
            context.getString(R.string.care_group_notification_channel_id) to
                context.getString(R.string.care_group_notification_channel_name)
        KWIKSET ->
            context.getString(R.string.kwikset_notification_channel_id) to
                context.getString(R.string.kwikset_notification_name)
        else ->
            context.getString(R.string.help_notification_channel_id) to
                context.getString(R.string.help_notification_channel_name)
    }

    /**
     * HELP gets the maximum priority and UPDATE high; every other category, WAKE_LOCK included,
     * uses default.
     */
    fun getPriority(): Int = when (this) {
        UPDATE -> NotificationCompat.PRIORITY_HIGH
        HELP -> NotificationCompat.PRIORITY_MAX
        else -> NotificationCompat.PRIORITY_DEFAULT
    }
}
