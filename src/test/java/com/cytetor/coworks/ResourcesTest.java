/*
 * Drives the resources screen, the fourth nav entry. Category rows show how many resources each
 * holds, tapping one replaces the list with its resources, and a resource opens its URL with
 * ACTION_VIEW.
 */
package com.cytetor.coworks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;

public class ResourcesTest extends AppTestBase {

    @Test
    public void categoriesShowCountsOpenTheirResourcesAndResourcesOpenTheirUrl() {
        launch();
        openNavEntry(4);
        waitForText("Honeycomb Works");
        // Getting Started counts 2: its Printing Guide and Wi-Fi Setup, shown after the tap.
        assertNotNull(findText((View) waitForText("Getting Started").getParent(), "2"));
        assertNotNull(findText((View) waitForText("Policies").getParent(), "1"));
        assertNull(findText(activity.getWindow().getDecorView(), "Wi-Fi Setup"));
        assertNotNull(activity.findViewById(R.id.resourceImageview));

        View category = clickableHolding("Getting Started");
        category.performClick();
        category.performClick(); // a quick second tap, before the list is redrawn, is ignored
        waitForText("Printing Guide");
        // Policies vanishing shows the categories were replaced, not merely joined by the
        // resources.
        waitFor(() -> findText(activity.getWindow().getDecorView(), "Policies") == null);
        tapText("Wi-Fi Setup");
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.org/wifi", opened.getDataString());
    }
}
