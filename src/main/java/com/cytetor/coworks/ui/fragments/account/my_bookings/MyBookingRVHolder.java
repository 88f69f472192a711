package com.cytetor.coworks.ui.fragments.account.my_bookings;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytetor.coworks.data.models.api.coworks.Booking;
import com.cytetor.coworks.fuse.R;
import com.cytetor.coworks.util.listeners.BookingCancelButtonListener;
import com.cytetor.coworks.util.listeners.OnFragmentNavigationClick;

import java.util.List;

import timber.log.Timber;

/**
 * Holds the views of one booking row. Its only click source is the action button, which reports
 * the row position to bookingCancelButtonListener.
 */
public class MyBookingRVHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private Context context;
    private List<Booking> bookings;
    private OnFragmentNavigationClick mListener;
    private BookingCancelButtonListener bookingCancelButtonListener;


    ImageView eventImageview;
    TextView  locationTextview;
    TextView eventTimeSummary;
    TextView booking_title_textview;
    Button actionButton;

    public MyBookingRVHolder(View itemView, Context context, List<Booking> bookings, BookingCancelButtonListener bookingCancelButtonListener) {
        super(itemView);
        this.context = context;
        this.bookings = bookings;
        this.bookingCancelButtonListener = bookingCancelButtonListener;

        // A null list is only logged, and construction continues.
        if (bookings == null) {
            Timber.e("List was empty!");
        }

        eventImageview = itemView.findViewById(R.id.eventImageview);
        locationTextview = itemView.findViewById(com.cytetor.coworks.R.id.location_textview);
        eventTimeSummary = itemView.findViewById(R.id.eventTimeSummary);
        booking_title_textview = itemView.findViewById(R.id.booking_title_edittext);
        actionButton = itemView.findViewById(com.cytetor.coworks.R.id.action_button);
        actionButton.setOnClickListener(this);



    }


    @Override
    public void onClick(View view) {
        // getAdapterPosition can be NO_POSITION (-1) if the row was removed or a layout is
        // pending. It is passed through unchecked.
        bookingCancelButtonListener.onCancelButtonClicked(getAdapterPosition());
    }


}
