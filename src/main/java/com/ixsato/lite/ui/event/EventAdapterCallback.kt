/*
 * Lets the hosting screen build and fill EventAdapter's rows, with a create and bind pair for the
 * header and for event rows.
 */
package com.ixsato.lite.ui.event

import android.view.View
import android.view.ViewGroup
import com.ixsato.lite.data.model.Event
import com.ixsato.lite.data.model.User

internal interface EventAdapterCallback {
    fun createHeaderView(parent: ViewGroup): View
    fun bindHeaderView(
        elder1: User? = null, elder1RecentEvent: Event? = null,
        elder2: User? = null, elder2RecentEvent: Event? = null,
        view: View)
    fun createEventView(parent: ViewGroup): View
    fun bindEventView(elder: User?, event: Event, view: View)
    /**
     * Fired only for event rows, never for the header.
     */
    fun onEventSelected(event: Event)
}
