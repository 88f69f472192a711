/*
 * Reports a booking pill tap: view, row position and pillId.
 */
package com.cytetor.coworks.util.listeners;

import android.view.View;

public interface BookingPillClickListener {
    void onBookingPillClicked(View view, int position, int pillId);
}
