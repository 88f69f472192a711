/*
 * Drives the bookings and rooms screens through the UI and checks both the screen and what the
 * in-memory API server then holds. Cancelling must remove one booking, and a tap on a row that is
 * still moving must be dropped. Booking a room's slot pill must remove that slot and add the
 * booking.
 */
package com.cytetor.coworks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BookingsTest extends AppTestBase {

    @Test
    public void cancelRemovesTheBookingFromTheListAndTheServer() throws InterruptedException {
        launch();
        openNavEntry(2);
        // Held before the cancel, so the later click reaches the Phone Booth row while the list is
        // still changing.
        View booth = (View) waitForText("Phone Booth").getParent().getParent();
        tapText("Cancel"); // the first row, Boardroom (booking 500)
        RecyclerView list = activity.findViewById(R.id.listRV);
        // At most 500 rounds of 10 ms, about five seconds, running the main looper each time,
        // until the adapter drops from two rows to one.
        for (int i = 0; i < 500 && list.getAdapter().getItemCount() == 2; i++) { // answered, not yet redrawn
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        booth.findViewById(R.id.action_button).performClick(); // a tap on a row being moved is ignored
        View root = activity.getWindow().getDecorView();
        waitFor(() -> findText(root, "Boardroom") == null);
        assertNotNull(findText(root, "Phone Booth"));
        // Had that tap gone through, booking 501 would be gone too and this array would be empty.
        JsonArray bookings = server.data().getAsJsonArray("bookings");
        assertEquals(1, bookings.size());
        assertEquals(501, bookings.get(0).getAsJsonObject().get("id").getAsInt());
    }

    @Test
    public void roomsShowDetailsOrNoAvailabilityAndAPillBooksItsSlot() {
        launch();
        openNavEntry(1);
        View booth = (View) waitForText("Phone Booth").getParent().getParent();
        assertNotNull(findText(booth, "No availability today"));
        assertEquals(View.GONE, booth.findViewById(R.id.buttonGroupScrollView).getVisibility());
        View root = activity.getWindow().getDecorView();
        View boardroom = (View) findText(root, "Boardroom").getParent().getParent();
        assertNotNull(findText(boardroom, "Capacity 10"));
        assertNull(findText(boardroom, "No availability today"));

        boardroom.findViewById(R.id.roomImageView).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(findText(dialog, "Boardroom"));
        assertNotNull(findText(dialog, "Capacity 10\nLarge table, screen and whiteboard."));
        ShadowDialog.getLatestDialog().dismiss();

        tapText("09:00");
        waitFor(() -> "Booked Boardroom at 09:00.".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> findText(root, "09:00") == null);
        assertNotNull(findText(root, "11:00"));
        openNavEntry(2);
        // The server dates a booking today at its slot time, so the 09:00 booking shows as today's
        // date at 09:00 in this pattern.
        waitForText(new DateTime().withTime(9, 0, 0, 0).toString("EEE d MMM, HH:mm"));
    }
}
