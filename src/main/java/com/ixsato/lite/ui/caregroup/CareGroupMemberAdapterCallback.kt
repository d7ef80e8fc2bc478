/*
 * Lets the adapter's owner supply member row views, fill them from a User and react when a row is
 * clicked.
 */
package com.ixsato.lite.ui.caregroup

import android.view.View
import android.view.ViewGroup
import com.ixsato.lite.data.model.User

internal interface CareGroupMemberAdapterCallback {
    fun createCareGroupMemberView(parent: ViewGroup): View
    fun bindCareGroupMemberView(user: User, view: View)
    fun onCareGroupMemberSelected(user: User)
}
