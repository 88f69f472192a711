/*
 * Runs when an unjoin request returns: it toasts the event name and, given a booking, copies its
 * attendees onto the shown event and updates the check mark; the row at pos is redrawn either way.
 */
package com.cytetor.coworks.ui.fragments.events

import com.cytetor.coworks.data.models.api.coworks.Booking
import com.cytetor.coworks.util.toast

internal class UnjoinEventCallback(private val event : Booking?, private val fragment : EventsFragment, private val localEvent : Booking?, private val holder : EventsRVAdapter.EventsRVHolder, private val pos : Int) : (Booking?) -> Unit {
    override fun invoke(it : Booking?) {
        fragment.context?.toast("Unjoined ${event?.name}.")

        if (it != null){
            event?.attendees = it.attendees
            animateCheckMark(it, holder.eventJoinLottie, holder.eventJoinLabelTV, fragment.currentUser)
        }
        fragment.rcAdapter?.notifyItemChanged(pos)

    }
}
