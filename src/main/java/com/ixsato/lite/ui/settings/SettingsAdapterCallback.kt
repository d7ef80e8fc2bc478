/*
 * Declares what SettingsAdapter needs from its host: the sizes of the two item sections, a view
 * for each row kind, binding for each section, and click handling either by user or by index
 * within a section.
 */
package com.ixsato.lite.ui.settings

import android.view.View
import android.view.ViewGroup
import com.ixsato.lite.data.model.User

internal interface SettingsAdapterCallback {
    val userItemCount: Int
    val otherItemCount: Int

    fun onUserSelected(user: User)
    fun onUserItemSelected(index: Int)
    fun onOtherItemSelected(index: Int)

    fun createUserView(parent: ViewGroup): View
    fun createItemView(parent: ViewGroup): View

    fun bindUserView(user: User, view: View)
    fun bindUserItemView(index: Int, view: View)
    fun bindOtherItemView(index: Int, view: View)
    fun bindConnectionView(user: User, view: View)
}
