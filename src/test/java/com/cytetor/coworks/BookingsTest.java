package com.cytetor.coworks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.google.gson.JsonArray;

import org.junit.Test;

public class BookingsTest extends AppTestBase {

    @Test
    public void cancelRemovesTheBookingFromTheListAndTheServer() {
        launch();
        openNavEntry(2);
        waitForText("Phone Booth");
        tapText("Cancel"); // the first row, Boardroom (booking 500)
        View root = activity.getWindow().getDecorView();
        waitFor(() -> findText(root, "Boardroom") == null);
        assertNotNull(findText(root, "Phone Booth"));
        JsonArray bookings = server.data().getAsJsonArray("bookings");
        assertEquals(1, bookings.size());
        assertEquals(501, bookings.get(0).getAsJsonObject().get("id").getAsInt());
    }
}
