/*
 * Supplies and fills the two row kinds of EventUpdateAdapter. isMostRecent is true only for the
 * top separator and the newest update.
 */
package com.ixsato.lite.ui.event

import android.view.View
import android.view.ViewGroup
import com.ixsato.lite.data.model.EventUpdate

internal interface EventUpdateAdapterCallback {
    fun createSeparatorView(parent: ViewGroup): View
    fun bindSeparatorView(isMostRecent: Boolean, view: View)

    fun createEventUpdateView(parent: ViewGroup): View
    fun bindEventUpdateView(isMostRecent: Boolean, update: EventUpdate, view: View)
}
