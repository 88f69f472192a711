/*
 * Lists the current campus's rooms and books their free slots. onCreateView inflates the list,
 * hands it to setupList with RoomsRVAdapter, and fetches the rooms, appending them on the main
 * thread to the rooms list before redrawing every card. The adapter reads that same list by
 * position, and each row's holder calls back into this fragment through RoomDetailClickListener
 * and BookingPillClickListener. A successful booking removes the slot from the room's freeSlots
 * and rebinds only that row, which rebuilds its pills so each pill id again equals its slot's
 * index.
 */
package com.cytetor.coworks.ui.fragments.bookings

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.cytetor.coworks.R
import com.cytetor.coworks.data.models.api.coworks.Room
import com.cytetor.coworks.ui.fragments.BaseFragment
import com.cytetor.coworks.util.listeners.BookingPillClickListener
import com.cytetor.coworks.util.listeners.RoomDetailClickListener
import com.cytetor.coworks.util.toast
import com.squareup.picasso.Picasso
import rx.android.schedulers.AndroidSchedulers
import timber.log.Timber

/**
 * The campus's rooms; the room image shows its details, a slot's pill books it.
 */
class RoomsFragment : BaseFragment(), RoomDetailClickListener, BookingPillClickListener {

    /**
     * Read by index from the adapter and from both click callbacks, so its order has to match the
     * order of the rows on screen.
     */
    private val rooms = ArrayList<Room>()
    private val rcAdapter = RoomsRVAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val roomsRV = setupList(inflater.inflate(R.layout.fragment_list, container, false), rcAdapter)
        realApiService.getRooms(currentCampus.id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // addAll appends, so if onCreateView runs again for the same fragment instance,
                // the fetched rooms are added after those it already holds.
                rooms.addAll(it)
                updateRVAllCards(rcAdapter)
            }, { Timber.e(it) })
        return roomsRV
    }

    override fun onRoomClicked(position: Int, view: View) {
        val room = rooms[position]
        AlertDialog.Builder(context).setTitle(room.name)
            .setMessage(getString(R.string.room_capacity, room.capacity) + "\n" + room.description).show()
    }

    /** pillId is the slot's index in the room's free slots. */
    override fun onBookingPillClicked(view: View, position: Int, pillId: Int) {
        val room = rooms[position]
        // pillId indexes freeSlots as it was when the row was last bound; the rebind after each
        // booking keeps the ids and the list in step.
        val slot = room.freeSlots[pillId]
        realApiService.bookRoom(room.id, slot)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                context?.toast("Booked ${room.name} at $slot.")
                // Removing by value drops the first slot string equal to the booked one, so with
                // two equal slots only one disappears.
                room.freeSlots.remove(slot)
                rcAdapter.notifyItemChanged(position)
            }, { Timber.e(it) })
    }

    /** One row per room: image, name, capacity and a pill per free slot, its id the slot's index. */
    inner class RoomsRVAdapter : RecyclerView.Adapter<BookingRVHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = BookingRVHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.card_room, parent, false), parent.context, rooms, null,
            this@RoomsFragment, this@RoomsFragment)

        override fun onBindViewHolder(holder: BookingRVHolder, position: Int) {
            val room = rooms[position]
            Picasso.get().load(room.imageUrl).placeholder(R.drawable.ic_room_placeholder).into(holder.roomImageView)
            holder.roomTitle.text = room.name
            holder.roomCapacityLabel.text = getString(R.string.room_capacity, room.capacity)
            holder.occupancyIcon.setImageResource(R.drawable.ic_profile_placeholder)
            // Holders are recycled, so without this clear the pills of the previously bound room
            // would stay beside the new ones.
            holder.buttonGroup.removeAllViews()
            room.freeSlots.forEachIndexed { i, slot ->
                holder.buttonGroup.addView(Button(context).apply {
                    id = i
                    text = slot
                    setBackgroundResource(R.drawable.event_joined_button_unselected)
                })
            }
            holder.loadBookingButtonListeners()
            // With no free slots, for example after the last one is booked, the pill strip is
            // hidden and the no-availability label is shown instead.
            val full = room.freeSlots.isEmpty()
            holder.buttonGroupScrollView.visibility = if (full) View.GONE else View.VISIBLE
            holder.noAvailabilityTV.visibility = if (full) View.VISIBLE else View.GONE
        }

        override fun getItemCount() = rooms.size
    }
}
