/*
 * Binds the events list for EventsFragment; each row shows the name, the start time, the join
 * button state and a horizontal attendee list. The events sit in one list that setEvents replaces
 * as a whole. A join tap looks up the event by the holder's adapterPosition and passes it, the
 * holder and that position to the fragment, whose callbacks then rebind the row.
 */
package com.cytetor.coworks.ui.fragments.events

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.cytetor.coworks.R
import com.cytetor.coworks.data.models.api.coworks.Booking
import com.google.gson.Gson
import org.joda.time.DateTime

/**
 * One row per event: name, time, join button and the attendees.
 */
class EventsRVAdapter(private val fragment: EventsFragment, private val gson: Gson, private val primaryColor: Int) :
    RecyclerView.Adapter<EventsRVAdapter.EventsRVHolder>() {

    private val events = ArrayList<Booking>()

    inner class EventsRVHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val eventName: TextView = itemView.findViewById(R.id.name)
        val eventTimeSummary: TextView = itemView.findViewById(R.id.eventTimeSummary)
        val eventJoinButton: ConstraintLayout = itemView.findViewById(R.id.eventJoinButton)
        val eventJoinLottie: LottieAnimationView = itemView.findViewById(R.id.eventJoinLottie)
        val eventJoinLabelTV: TextView = itemView.findViewById(R.id.eventJoinLabelTV)
        val externalJoinConstraint: ConstraintLayout = itemView.findViewById(R.id.externalJoinConstraint)
        // The adapter gets its own list, as replaceItems empties the list it is handed when that is its own.
        val attendeesAdapter = AttendeesRVAdapter(fragment.context, ArrayList(), fragment.navController, gson, primaryColor)

        init {
            itemView.findViewById<RecyclerView>(R.id.attendeesRV).apply {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                adapter = attendeesAdapter
            }
            eventJoinButton.setOnClickListener {
                // adapterPosition is -1 while a row is being removed or before layout, so such
                // taps are dropped instead of indexing events with -1.
                if (adapterPosition >= 0) fragment.onJoinButtonClicked(events[adapterPosition], this, adapterPosition)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventsRVHolder {
        return EventsRVHolder(LayoutInflater.from(parent.context).inflate(R.layout.card_event, parent, false))
    }

    override fun onBindViewHolder(holder: EventsRVHolder, position: Int) {
        val event = events[position]
        holder.eventName.text = event.name
        // Joda formats startTime as abbreviated weekday, day of month, abbreviated month and
        // 24-hour time, with names in the default locale.
        holder.eventTimeSummary.text = DateTime(event.startTime).toString("EEE d MMM, HH:mm")
        updateJoinButtonState(fragment.context, event, holder.eventJoinButton, holder.eventJoinLottie, holder.eventJoinLabelTV,
            holder.externalJoinConstraint, primaryColor, fragment.currentUser)
        // Runs on every bind, so a recycled holder replaces the previous event's attendees with
        // this event's.
        holder.attendeesAdapter.replaceItems(event.attendees)
    }

    override fun getItemCount() = events.size

    /**
     * Clearing before adding makes a new fetch replace the rows instead of extending them; every
     * row is then redrawn.
     */
    fun setEvents(newEvents: List<Booking>) {
        events.clear()
        events.addAll(newEvents)
        notifyDataSetChanged()
    }
}
