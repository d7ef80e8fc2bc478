/*
 * Lays out one flat RecyclerView list in four consecutive sections: the user row at position 0,
 * then userItemCount item rows, then one row per connection, then otherItemCount rows. Section
 * sizes are read from the callback and from connections on every call. Binding and clicks turn a
 * position into an index within its section by subtracting the rows before it, and then hand the
 * work to the callback. user must be set before the first bind or click.
 */
package com.ixsato.lite.ui.settings

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixsato.lite.data.model.User

internal class SettingsAdapter(
    val callback: SettingsAdapterCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit var user: User
    var connections: List<User> = emptyList()

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            // layoutPosition reflects the list as it is currently laid out, so the computed index
            // matches the row the user tapped.
            val viewType = this@SettingsAdapter.getItemViewType(layoutPosition)
            when (viewType) {
                ITEM_TYPE_USER -> {
                    callback.onUserSelected(user)
                }

                ITEM_TYPE_USER_ITEMS -> {
                    val index = layoutPosition - 1
                    callback.onUserItemSelected(index)
                }

                ITEM_TYPE_OTHER_ITEMS -> {
                    // With 3 user items and 2 connections, position 6 gives other index 6 - 1 - 3
                    // - 2 = 0.
                    val index = layoutPosition - 1 - callback.userItemCount - connections.size
                    callback.onOtherItemSelected(index)
                }

                else -> { // ITEM_TYPE_CONNECTIONS
                    val index = layoutPosition - 1 - callback.userItemCount
                    callback.onUserSelected(connections[index])
                }
            }
        }
    }

    // There are 4 view types - 0 for user, 1 for items, 2 for connections, and 3 for other
    override fun getItemViewType(position: Int): Int {
        // Other items fill the last otherItemCount positions. With 3 user items, 2 connections and
        // 4 other items, itemCount is 10: position 0 is the user, 1 to 3 are user items, 4 and 5
        // are connections, and 6 to 9 are other items because they are greater than 10 - 4 - 1 =
        // 5.
        return when {
            position == 0 -> ITEM_TYPE_USER
            position < callback.userItemCount + 1 -> ITEM_TYPE_USER_ITEMS
            position > itemCount - callback.otherItemCount - 1 -> ITEM_TYPE_OTHER_ITEMS
            else -> ITEM_TYPE_CONNECTIONS
        }
    }

    /**
     * User and connection rows use the user layout; both item kinds use the item layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val view =
            if (viewType == ITEM_TYPE_USER || viewType == ITEM_TYPE_CONNECTIONS) {
                callback.createUserView(parent)
            } else {
                callback.createItemView(parent)
            }

        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // +1 because of the single user item - 1st item
        // then the user items
        // then the shared user connections
        // then other items
        return 1 + callback.userItemCount + connections.size + callback.otherItemCount
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            ITEM_TYPE_USER -> { // Bind user item
                callback.bindUserView(user, holder.itemView)
            }

            ITEM_TYPE_USER_ITEMS -> bindUserItemView(position, holder)

            ITEM_TYPE_CONNECTIONS -> bindConnectionView(position, holder)

            else -> { // ITEM_TYPE_OTHER_ITEMS
                val index = position - 1 - callback.userItemCount - connections.size
                callback.bindOtherItemView(index, holder.itemView)
            }
        }
    }

    private fun bindUserItemView(
        position: Int,
        holder: RecyclerView.ViewHolder
    ) {
        val index = position - 1
        callback.bindUserItemView(index, holder.itemView)
    }

    private fun bindConnectionView(
        position: Int,
        holder: RecyclerView.ViewHolder
    ) {
        val index = position - 1 - callback.userItemCount
        callback.bindConnectionView(connections[index], holder.itemView)
    }

    companion object {
        private const val ITEM_TYPE_USER = 0
        private const val ITEM_TYPE_USER_ITEMS = 1
        private const val ITEM_TYPE_CONNECTIONS = 2
        private const val ITEM_TYPE_OTHER_ITEMS = 3
    }
}
