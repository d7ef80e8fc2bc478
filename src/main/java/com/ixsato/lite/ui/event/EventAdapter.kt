/*
 * Feeds a RecyclerView with one header row followed by one row per event, and leaves view
 * creation, binding and taps to an EventAdapterCallback. Row 0 is bound with both elders and each
 * one's recent event. Row n maps to events[n - 1], and binding and clicks both apply that offset.
 * The events list and the elders are plain mutable properties read at bind time, and nothing here
 * notifies the RecyclerView when they change.
 */
package com.ixsato.lite.ui.event

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixsato.lite.data.model.Event
import com.ixsato.lite.data.model.EventType
import com.ixsato.lite.data.model.User

internal class EventAdapter(
    val callback: EventAdapterCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Order matters: the recent-event lookups return the first match in this list, and row n shows
     * events[n - 1].
     */
    var events: List<Event> = emptyList()

    /**
     * Either elder may be null, in which case the header is bound with null for that elder.
     */
    var elder1: User? = null
    var elder2: User? = null

    // First non-test event of the elder that occurred within the last 20 minutes
    fun getElder1RecentEvent(): Event? {
        // The window is 20 * 60 * 1000 = 1,200,000 ms before now; an event with no occurredAt
        // counts as time 0 and so never qualifies.
        return events.find { it.userId == elder1?.id && it.type != EventType.MONITORING_TEST &&
                (it.occurredAt?.time ?: 0) > System.currentTimeMillis() - (20 * 60 * 1000) }
    }

    /**
     * Same lookup as for elder1, keyed on elder2's id.
     */
    fun getElder2RecentEvent(): Event? {
        return events.find { it.userId == elder2?.id && it.type != EventType.MONITORING_TEST &&
                (it.occurredAt?.time ?: 0) > System.currentTimeMillis() - (20 * 60 * 1000) }
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        init {
            view.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // The header row has no event behind it, so tapping it selects nothing.
            if (layoutPosition > 0) {
                callback.onEventSelected(events[layoutPosition - 1])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = if (viewType == 0) {
            callback.createHeaderView(parent)
        } else {
            callback.createEventView(parent)
        }
        return ViewHolder(view)
    }

    // Position 0 is the header, the events follow
    override fun getItemCount(): Int = events.size + 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position == 0) {
            val elder1RecentEvent = getElder1RecentEvent()
            val elder2RecentEvent = getElder2RecentEvent()

            callback.bindHeaderView(
                elder1 = elder1, elder1RecentEvent = elder1RecentEvent,
                elder2 = elder2, elder2RecentEvent = elder2RecentEvent,
                view = holder.itemView
            )
        } else {
            val event = events[position - 1]
            // If both elders had the same id, the elder1 branch would win; an event matching
            // neither elder is bound with a null elder.
            val user = when (event.userId) {
                elder1?.id -> elder1
                elder2?.id -> elder2
                else -> null
            }

            callback.bindEventView(
                elder = user,
                event = event,
                view = holder.itemView
            )
        }
    }

    /**
     * 0 selects the header view and 1 an event view, matching the branches in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int = if (position == 0) 0 else 1
}
