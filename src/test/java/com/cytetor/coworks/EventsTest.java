/*
 * Drives the events list, the screen the app opens on, under Robolectric. It covers joining and
 * unjoining an event, the look of each join state, external registration opened as a link, and
 * attendee names that open a member's detail. The 1400dp-tall screen qualifier gives the list room
 * to lay out rows lower down.
 */
package com.cytetor.coworks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.navigation.Navigation;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@Config(qualifiers = "h1400dp")
public class EventsTest extends AppTestBase {

    /**
     * Looked up again on each use, since after a join the adapter may bind the event to another
     * row view.
     */
    private View row(String eventName) {
        return (View) waitForText(eventName).getParent();
    }

    /**
     * Reads the event at this position of the server's events array, live, so it reflects each
     * change the app makes.
     */
    private JsonArray attendees(int eventIndex) {
        return server.data().getAsJsonArray("events").get(eventIndex).getAsJsonObject().getAsJsonArray("attendees");
    }

    @Test
    public void joiningAndUnjoiningChangeTheRowAndTheServer() {
        launch();
        View breakfast = row("Friday Breakfast");
        breakfast.findViewById(R.id.eventJoinButton).performClick();
        waitFor(() -> "Joined Friday Breakfast.".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> findText(row("Friday Breakfast"), "Maya Okafor") != null);
        assertEquals(View.GONE, row("Friday Breakfast").findViewById(R.id.eventJoinLabelTV).getVisibility());
        // The server appends a copy of the signed-in member, id 10, after the one attendee already
        // there.
        assertEquals(10, attendees(0).get(1).getAsJsonObject().get("id").getAsInt());

        row("Friday Breakfast").findViewById(R.id.eventJoinButton).performClick();
        waitFor(() -> "Unjoined Friday Breakfast.".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> findText(row("Friday Breakfast"), "Join") != null);
        assertEquals(1, attendees(0).size());
    }

    @Test
    public void joinButtonShowsEachStateAndAllowsOnlyItsClicks() throws InterruptedException {
        launch();
        assertEquals(View.VISIBLE, row("Design Critique Night").findViewById(R.id.eventJoinLottie).getVisibility());
        assertEquals(View.VISIBLE, row("Startup Pitch Evening").findViewById(R.id.externalJoinConstraint).getVisibility());
        assertEquals(View.GONE, row("Summer Barbecue").findViewById(R.id.eventJoinButton).getVisibility());

        tapText("Full");
        tapText("Closed");
        // Half a second plus running the main looper gives any reply to the Full and Closed taps
        // time to arrive; none must come, so there is no toast and the attendee lists are
        // unchanged.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(1, attendees(3).size());
        assertEquals(0, attendees(4).size());

        row("Startup Pitch Evening").findViewById(R.id.eventJoinButton).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.org/register", opened.getDataString());
        // The external event opens its link with ACTION_VIEW and is not joined on the server.
        assertEquals(0, attendees(2).size());
    }

    @Test
    public void tappingAnAttendeeOpensTheMember() {
        launch();
        tapText("Priya Natarajan");
        View detail = activity.findViewById(R.id.nav_host);
        waitFor(() -> findText(detail, "Fernwood Legal") != null);
        assertEquals(R.id.memberDetailFragment, Navigation.findNavController(activity, R.id.nav_host).getCurrentDestination().getId());
        assertTrue(findText(detail, "Priya Natarajan") != null);
    }
}
