package com.cytetor.coworks.ui.fragments.bookings;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytetor.coworks.data.models.api.coworks.Room;
import com.cytetor.coworks.fuse.R;
import com.cytetor.coworks.util.listeners.BookingPillClickListener;
import com.cytetor.coworks.util.listeners.OnFragmentNavigationClick;
import com.cytetor.coworks.util.listeners.RoomDetailClickListener;

import java.util.List;

import timber.log.Timber;

/**
 * Holds one room row. Clicks on the room image open room details, and every other registered click
 * is handled as a booking pill.
 */
public class BookingRVHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    private Context context;
    private List<Room> roomList;
    private OnFragmentNavigationClick mListener;
    private RoomDetailClickListener roomDetailClickListener;
    private BookingPillClickListener bookingPillClickListener;


    ImageView roomImageView;
    TextView roomTitle;
    ImageView occupancyImageView;
    TextView roomCapacityLabel;
    LinearLayout buttonGroup;
    HorizontalScrollView buttonGroupScrollView;
    TextView noAvailabilityTV;
    ImageView occupancyIcon;

    public BookingRVHolder(View itemView, Context context, List<Room> roomList, OnFragmentNavigationClick mListener, RoomDetailClickListener roomDetailClickListener, BookingPillClickListener bookingPillClickListener) {
        super(itemView);
        this.context = context;
        this.roomList = roomList;
        this.mListener = mListener;
        this.roomDetailClickListener = roomDetailClickListener;
        this.bookingPillClickListener = bookingPillClickListener;


        if (roomList == null) {
            Timber.e("List was empty!");
        }

        roomImageView=itemView.findViewById(R.id.roomImageView);
        roomImageView.setOnClickListener(this);

        roomTitle=itemView.findViewById(R.id.roomTitle);
        occupancyImageView=itemView.findViewById(R.id.occupancy_imageview);
        roomCapacityLabel=itemView.findViewById(R.id.roomCapacityLabel);
        buttonGroup = itemView.findViewById(R.id.buttonGroupLinearLayout);
        buttonGroupScrollView = itemView.findViewById(com.cytetor.coworks.R.id.buttonGroupScrollView);
        noAvailabilityTV = itemView.findViewById(com.cytetor.coworks.R.id.noAvailabilityTV);
        // Uses the same id as occupancyImageView, so both fields hold the same view.
        occupancyIcon = itemView.findViewById(R.id.occupancy_imageview);

    }

    /**
     * Only covers children already in buttonGroup when called, so call it after the pill buttons
     * are added. Calling it again just replaces the listeners.
     */
    public void loadBookingButtonListeners(){
        for (int i = 0; i < buttonGroup.getChildCount(); i++) {
            View v = buttonGroup.getChildAt(i);
            v.setOnClickListener(this);

        }
    }



    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.roomImageView) {
            // The position may be NO_POSITION (-1) during layout changes.
            roomDetailClickListener.onRoomClicked(getAdapterPosition(), view);

        } else {
            // All pills share one listener, so the view id passed here is what tells them apart.
            bookingPillClickListener.onBookingPillClicked(view, getAdapterPosition(), view.getId());


        }
    }

}
