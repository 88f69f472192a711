/*
 * Drives the directory screen, the third nav entry, under Robolectric. Typing in the search field
 * filters the member or company list, and tapping a card opens its detail screen, which has no
 * search field.
 */
package com.cytetor.coworks;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;

import org.junit.Test;

public class DirectoryTest extends AppTestBase {

    @Test
    public void searchedMemberOpensTheirDetail() {
        launch();
        openNavEntry(3);
        search("weber", 1, "Jonas Weber");
        tapText("Jonas Weber");
        waitForText("Orbit Labs");
        assertNull(activity.findViewById(R.id.searchField));
        waitForText("Jonas Weber");
        waitForText("Community Manager");
    }

    @Test
    public void companyOpensTeamDetail() {
        launch();
        openNavEntry(3);
        tapText("Companies");
        tapText("Fernwood Legal");
        waitFor(() -> activity.findViewById(R.id.searchField) == null);
        waitForText("Fernwood Legal");
        waitForText("Contract law for startups.");
    }

    @Test
    public void cardsShowFallbackTitlesTeamsAndCutDescriptionsAndSearchFiltersTheListShown() {
        // Emptying two members' titles in the server data before launch makes their cards fall
        // back; the cards below expect lines such as "Riverside Campus Manager".
        JsonArray users = server.data().getAsJsonArray("users");
        users.get(1).getAsJsonObject().addProperty("title", "");
        users.get(3).getAsJsonObject().addProperty("title", "");
        launch();
        openNavEntry(3);
        assertCard("Jonas Weber", "Riverside Campus Manager", "@ Orbit Labs");
        // "ya nat" still finds Priya Natarajan, so the query can match across the space in the
        // full name, ignoring case.
        search("ya nat", 1, "Priya Natarajan");
        assertCard("Priya Natarajan", "Riverside Campus Member", "@ Fernwood Legal");
        search("len", 1, "Lena Fischer");
        assertNull(findText((View) waitForText("Lena Fischer").getParent(), "@ Fernwood Legal")); // no team on a reused card
        search("okafor", 1, "Maya Okafor");
        search("designer", 1, "Maya Okafor");
        search("paperkite", 1, "Tomás Rivera");
        // Upper-case ADMIN still finds one member, so the match ignores case.
        search("ADMIN", 1, "Tomás Rivera");
        assertCard("Tomás Rivera", "Riverside Campus Manager", "@ Paper Kite Studio");
        search("", 5, "Maya Okafor");

        search("orbit", 1, "Maya Okafor");
        tapText("Companies");
        shows(1, "Orbit Labs");
        search("legal", 1, "Fernwood Legal");
        search("animation", 1, "Paper Kite Studio");
        // The description is cut to its first 40 characters, here ending in "making s", followed
        // by "...".
        waitForText("An independent animation studio making s...");
        search("", 3, "Orbit Labs");
    }

    private void search(String text, int rows, String firstRow) {
        ((EditText) activity.findViewById(R.id.searchField)).setText(text);
        shows(rows, firstRow);
    }

    /**
     * Waits until the adapter holds the expected count and no layout is pending, so the rows on
     * screen are those of the new filter before the first row's text is looked for.
     */
    private void shows(int rows, String firstRow) {
        RecyclerView list = activity.findViewById(R.id.listRV);
        waitFor(() -> list.getAdapter().getItemCount() == rows && !list.isLayoutRequested());
        waitForText(firstRow);
    }

    private void assertCard(String name, String title, String company) {
        View card = (View) waitForText(name).getParent();
        assertNotNull(findText(card, title));
        assertNotNull(findText(card, company));
    }
}
