/*
 * Drives the account screen end to end against the ApiServer, checking both the views and the JSON
 * the app writes back to it. openAccountWithTeam opens the account nav entry, waits until the
 * fetched team is cached in CoworksPreferences, then opens the screen again, because the first
 * test shows the billing rows stay absent on the first open even after the team is cached.
 * customer and sources read the first customer's card list from the server's live data, so a test
 * can edit it before an action and inspect it afterwards. The tests cover which admin sees
 * billing, how the card screen handles unusual data, card changes, invoices and profile edits.
 */
package com.cytetor.coworks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.cytetor.coworks.data.core.BaseApplication;
import com.cytetor.coworks.data.core.CoworksPreferences;
import com.cytetor.coworks.data.models.api.coworks.Team;
import com.cytetor.coworks.data.models.api.coworks.UserThicck;
import com.cytetor.coworks.ui.activities.CardEditActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTestBase {

    /**
     * Taken from the running application, so the tests read and clear the same cached team,
     * community and user the app uses.
     */
    private final CoworksPreferences prefs = ((BaseApplication) RuntimeEnvironment.getApplication()).getCoworksPreferences();

    /** Opens the account screen until the fetched team is cached, then opens it again. */
    private void openAccountWithTeam() {
        openNavEntry(5);
        waitFor(() -> prefs.get(CoworksPreferences.TEAM, Team.class) != null);
        openNavEntry(5);
    }

    private JsonObject customer() {
        return server.data().getAsJsonArray("customers").get(0).getAsJsonObject();
    }

    private JsonArray sources() {
        return customer().getAsJsonObject("sources").getAsJsonArray("data");
    }

    @Test
    public void billingRowsShowForTheTeamsFirstAdminAndOpenTheTeamsCard() {
        launch();
        openNavEntry(5);
        waitFor(() -> prefs.get(CoworksPreferences.TEAM, Team.class) != null);
        assertNull(findText(activity.getWindow().getDecorView(), "Company cards"));
        openNavEntry(5);
        waitForText("Invoices");
        tapText("Company cards");
        waitForText("•••• •••• •••• 4242");
        waitForText("Maya Okafor");
        waitForText("04/2030");
        waitForText("Change card");
        openNavEntry(5);
        waitForText("Company cards");
        synchronized (server) { // the stand-in answers only once the card screen is left
            tapText("Company cards");
            activity.getOnBackPressedDispatcher().onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Waits 300 ms of wall time after the lock is released so the delayed reply arrives and is
        // handled; waitFor keeps the main looper running meanwhile.
        long answered = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > answered);
        waitForText("Invoices");

        server.data().getAsJsonObject("session").addProperty("user", 11); // second admin of the same team
        launch();
        openNavEntry(5);
        waitFor(() -> activity.findViewById(R.id.billingMenuRV) != null);
        // The wait for the billing menu first ensures the list is showing, so the missing Company
        // cards row is really absent for this user.
        assertNull(findText(activity.getWindow().getDecorView(), "Company cards"));
    }

    @Test
    public void cardScreenShowsNoNameAddCardAndHidesBankAccountsAndReportsMissingData() {
        // An empty holder name on the first source is expected to appear as No Name.
        sources().get(0).getAsJsonObject().addProperty("name", "");
        launch();
        openAccountWithTeam();
        tapText("Company cards");
        waitForText("No Name");

        // Puts the second customer's first source in place of the first; the test then expects Add
        // card with the card layout gone.
        sources().set(0, server.data().getAsJsonArray("customers").get(1).getAsJsonObject()
                .getAsJsonObject("sources").getAsJsonArray("data").get(0));
        openNavEntry(5);
        tapText("Company cards");
        waitForText("Add card");
        assertEquals(View.GONE, activity.findViewById(R.id.credit_card_layout).getVisibility());

        // With the list empty and total_count at 0, the screen still offers Add card.
        sources().remove(0);
        customer().getAsJsonObject("sources").addProperty("total_count", 0);
        openNavEntry(5);
        tapText("Company cards");
        waitForText("Add card");

        // Without the team's customer id, and with the cached team cleared so it is fetched again,
        // opening the cards logs customer_parse_fail under the FirebaseAnalytics tag and shows no
        // toast.
        server.data().getAsJsonArray("teams").get(0).getAsJsonObject().remove("stripe_customer_id");
        prefs.put(CoworksPreferences.TEAM, null);
        openAccountWithTeam();
        tapText("Company cards");
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").toString().contains("customer_parse_fail"));
        assertNull(ShadowToast.getLatestToast());

        // Clearing the cached community instead leads to the billing error toast.
        prefs.put(CoworksPreferences.COMMUNITY, null);
        openNavEntry(5);
        tapText("Company cards");
        assertEquals("Error getting Billing information!", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Runs one round of card editing: tapping Change card starts CardEditActivity for a result,
     * the test builds that activity from the same intent, fills the four fields and saves, then
     * returns its result intent as RESULT_OK and waits for a toast. ShadowToast is reset between
     * rounds so that wait sees only the new toast.
     */
    private void enterCard(String holder, String number, String expiry, String cvv) {
        tapText("Change card");
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        CardEditActivity edit = Robolectric.buildActivity(CardEditActivity.class, request).setup().get();
        ((EditText) edit.findViewById(R.id.card_holder_name_edit)).setText(holder);
        ((EditText) edit.findViewById(R.id.card_number_edit)).setText(number);
        ((EditText) edit.findViewById(R.id.card_expiry_edit)).setText(expiry);
        ((EditText) edit.findViewById(R.id.card_cvv_edit)).setText(cvv);
        edit.findViewById(R.id.card_save_button).performClick();
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        waitFor(() -> ShadowToast.getLatestToast() != null);
    }

    @Test
    public void changeCardReplacesTheSourceAndEnablesAutoBilling() {
        launch();
        openAccountWithTeam();
        tapText("Company cards");
        // This number is expected to be rejected with Invalid card.
        enterCard("Maya O", "4242 4242 4242 4241", "07/99", "123");
        assertEquals("Invalid card", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        enterCard("Maya O", "5555555555554444", "07/99", "");
        assertEquals("Looks like some of your card details were missing.", ShadowToast.getTextOfLatestToast());
        // A missing CVV leaves the stored source as the seeded card_seed100.
        assertEquals("card_seed100", sources().get(0).getAsJsonObject().get("id").getAsString());
        ShadowToast.reset();

        enterCard("Maya O", "5555555555554444", "07/99", "123");
        assertEquals("Card saved!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, sources().size());
        JsonObject card = sources().get(0).getAsJsonObject();
        // Worked example: last4 is 4444 from the number, expiry 07/99 is stored as month 7 and
        // year 2099, and the name is kept as typed.
        assertEquals("4444 7 2099 Maya O", card.get("last4").getAsString() + " " + card.get("exp_month") + " "
                + card.get("exp_year") + " " + card.get("name").getAsString());
        // After the save a dialog appears; its positive button switches the subscription's billing
        // to charge_automatically.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForText("Enabled auto-billing!");
        waitForText("Invoices");
        assertEquals("charge_automatically", customer().getAsJsonObject("stripe_subscriptions").getAsJsonArray("data")
                .get(0).getAsJsonObject().get("billing").getAsString());
    }

    @Test
    public void invoicesListAndEditProfileSavesTheMember() {
        launch();
        openAccountWithTeam();
        tapText("Invoices");
        waitForText("HW-2026-0011");
        waitForText("350.00, paid");
        waitForText("350.00, open");

        openNavEntry(5);
        tapText("Edit");
        EditText title = (EditText) waitForText("Product Designer");
        waitForText("Maya");
        ((EditText) waitForText("Okafor")).setText("Okafor-Lee");
        title.setText("Design Lead");
        tapText("Save");
        waitForText("Company cards");
        // Saving has to update both the server's first user and the USER cached in preferences.
        JsonObject member = server.data().getAsJsonArray("users").get(0).getAsJsonObject();
        assertEquals("Maya Okafor-Lee Design Lead", member.get("first_name").getAsString() + " "
                + member.get("last_name").getAsString() + " " + member.get("title").getAsString());
        assertEquals("Design Lead", prefs.get(CoworksPreferences.USER, UserThicck.class).getTitle());
    }
}
