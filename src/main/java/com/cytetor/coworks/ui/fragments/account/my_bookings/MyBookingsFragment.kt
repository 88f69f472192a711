/*
 * Shows the member's bookings from a list this fragment owns. The fetch appends every returned
 * booking to that list and refreshes all rows, and a cancel removes the booking once the server
 * confirms it. The adapter reads the same list, and each row holder is given both the list and
 * this fragment as the listener for its cancel button.
 */
package com.cytetor.coworks.ui.fragments.account.my_bookings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cytetor.coworks.R
import com.cytetor.coworks.data.models.api.coworks.Booking
import com.cytetor.coworks.ui.fragments.BaseFragment
import com.cytetor.coworks.util.listeners.BookingCancelButtonListener
import com.squareup.picasso.Picasso
import org.joda.time.DateTime
import rx.android.schedulers.AndroidSchedulers
import timber.log.Timber

/**
 * The signed-in member's bookings; a row's button cancels that booking.
 */
class MyBookingsFragment : BaseFragment(), BookingCancelButtonListener {

    /**
     * Changed only in callbacks that run on the main thread after observeOn, so the adapter never
     * sees it change during a layout pass.
     */
    private val bookings = ArrayList<Booking>()
    private val rcAdapter = MyBookingsRVAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // setupList fits the list with a layout manager and this adapter and returns that
        // RecyclerView, which becomes the fragment's view.
        val bookingsRV = setupList(inflater.inflate(R.layout.fragment_list, container, false), rcAdapter)
        // Kotlin property syntax for getMyBookings().
        realApiService.myBookings
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                bookings.addAll(it)
                updateRVAllCards(rcAdapter)
            }, { Timber.e(it) })
        return bookingsRV
    }

    override fun onCancelButtonClicked(position: Int) {
        if (position == RecyclerView.NO_POSITION) return // a row being moved or removed
        // The booking is captured now, so the removal after the reply targets this object even if
        // positions have shifted meanwhile. Booking does not override equals, so remove matches it
        // by identity.
        val booking = bookings[position]
        realApiService.cancelBooking(booking.id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                bookings.remove(booking)
                updateRVAllCards(rcAdapter)
            }, { Timber.e(it) })
    }

    /** One row per booking: title, location, time and image. */
    inner class MyBookingsRVAdapter : RecyclerView.Adapter<MyBookingRVHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = MyBookingRVHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.card_my_booking, parent, false), parent.context, bookings, this@MyBookingsFragment)

        override fun onBindViewHolder(holder: MyBookingRVHolder, position: Int) {
            val booking = bookings[position]
            holder.booking_title_textview.text = booking.name
            holder.locationTextview.text = booking.location
            // Parses the ISO start string into the default time zone and prints a short weekday,
            // the day without a leading zero, a short month name and a 24-hour time, using the
            // default locale's names.
            holder.eventTimeSummary.text = DateTime(booking.startTime).toString("EEE d MMM, HH:mm")
            // The placeholder shows until the image loads and stays if it fails; a recycled row's
            // old request for the same view is replaced.
            Picasso.get().load(booking.imageUrl).placeholder(R.drawable.ic_room_placeholder).into(holder.eventImageview)
        }

        override fun getItemCount() = bookings.size
    }
}
