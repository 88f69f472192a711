/*
 * Runs when a join request returns: it toasts the event name, then, given a booking, copies the
 * returned attendees onto the shown event, plays the check mark and redraws the row at pos.
 */
package com.cytetor.coworks.ui.fragments.events

import com.cytetor.coworks.data.models.api.coworks.Booking
import com.cytetor.coworks.util.toast

internal class JoinEventCallback(private val event : Booking?, private val fragment : EventsFragment, private val localEvent : Booking?, private val holder : EventsRVAdapter.EventsRVHolder, private val pos : Int) : (Booking?) -> Unit {
    override fun invoke(it : Booking?) {
        fragment.context?.toast("Joined ${event?.name}.")

        if (it != null){
            event?.attendees = it.attendees
            animateCheckMark(it, holder.eventJoinLottie, holder.eventJoinLabelTV, fragment.currentUser)

            fragment.rcAdapter?.notifyItemChanged(pos)
        }
    }
}
