/*
 * Feeds a RecyclerView with the care group's members and hands view creation, binding and click
 * handling to a callback. The ordered caregivers list is rebuilt from careGroup each time it is
 * read. Item count, binding and clicks therefore all index the same ordering while careGroup stays
 * unchanged.
 */
package com.ixsato.lite.ui.caregroup

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixsato.lite.data.model.CareGroup
import com.ixsato.lite.data.model.User

internal class CareGroupMemberAdapter(
    val callback: CareGroupMemberAdapterCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read on every list access; assigning it does not by itself notify the adapter to redraw.
     */
    var careGroup: CareGroup? = null

    // Primary caregiver first, then approved members by first name, then named pending members, then everyone else by member id
    val caregivers: List<User>
        get() {
            val caregivers = mutableListOf<User>()

            careGroup?.primaryCaregiver?.let {
                caregivers.add(it)
            }

            // The contains check skips users already added, so the primary caregiver is not
            // repeated. For example, approved Bea and Al follow the primary caregiver as Al, then
            // Bea.
            careGroup?.caregivers?.filter { !caregivers.contains(it) && it.invitationStatus?.isApproved == true }?.sortedBy { it.firstName }?.let {
                caregivers.addAll(it)
            }

            careGroup?.caregivers?.filter { !caregivers.contains(it) && it.invitationStatus?.isApproved != true && it.firstName != null }?.sortedBy { it.firstName }?.let {
                caregivers.addAll(it)
            }

            // Catches whatever the two named passes left, such as pending members with no first
            // name.
            careGroup?.caregivers?.filter { !caregivers.contains(it) }?.sortedBy { it.memberId }?.let {
                caregivers.addAll(it)
            }

            return caregivers
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(callback.createCareGroupMemberView(parent))
    }

    override fun getItemCount(): Int {
        return caregivers.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val caregiver = caregivers[position]
        callback.bindCareGroupMemberView(caregiver, holder.itemView)
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {

        init {
            view.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            // Rebuilds the list at click time and uses the row's current layout position to find
            // the member.
            val caregiver = caregivers[layoutPosition]
            callback.onCareGroupMemberSelected(caregiver)
        }
    }
}
