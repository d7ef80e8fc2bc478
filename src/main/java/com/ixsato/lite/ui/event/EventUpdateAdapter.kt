/*
 * Lists event updates with separator rows around the most recent one, and delegates view creation
 * and binding to an EventUpdateAdapterCallback. getItemViewType decides which rows are separators,
 * and onBindViewHolder maps each remaining row back to an index in updates.
 */
package com.ixsato.lite.ui.event

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixsato.lite.data.model.EventUpdate

internal class EventUpdateAdapter(
    val callback: EventUpdateAdapterCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var updates: List<EventUpdate> = emptyList()

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = if (viewType == 0) {
            callback.createEventUpdateView(parent)
        } else {
            callback.createSeparatorView(parent)
        }
        return ViewHolder(view)
    }

    // Separator, most recent update, then a second separator before the older updates
    override fun getItemCount(): Int {
        // Example: 3 updates give 3 + 1 + 1 = 5 rows. 1 update gives 2 rows and no second
        // separator. No updates give only the leading separator.
        var count = updates.size
        if (updates.size > 1) count++
        return count + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            // Only the separator at row 0 is flagged as most recent.
            1 -> callback.bindSeparatorView(position == 0, holder.itemView)
            else -> {
                // Row 1 maps to updates[0]; later rows skip both separators, so row 3 maps to
                // updates[1].
                val adjustedPosition = if (updates.isEmpty() || position != 1) position - 2 else 0
                callback.bindEventUpdateView(position == 1, updates[adjustedPosition], holder.itemView)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // 1 means separator and 0 means update, matching onCreateViewHolder.
        return if (position == 0 || (updates.size > 1 && position == 2)) 1 else 0
    }
}
