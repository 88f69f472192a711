/*
 * Checks the first screen after launch, and that analytics events carry session ids once the
 * session has loaded.
 */
package com.cytetor.coworks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import com.cytetor.coworks.data.core.BaseApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class StartTest extends AppTestBase {

    @Test
    public void opensOnEventsWithNavBarOnceSessionLoads() {
        launch();
        assertEquals(6, ((ViewGroup) activity.findViewById(R.id.nav_bar)).getChildCount());
        waitForText("Friday Breakfast");
    }

    @Test
    public void analyticsEventsCarrySessionIdsOrUnableToRead() {
        BaseApplication application = (BaseApplication) RuntimeEnvironment.getApplication();
        // Logged before launch, when no session is loaded, so each id reads
        // android_unable_to_read; after launch the ids come from the session as campus 2,
        // community 1, user 10.
        application.getAnalyticsUtil().logBundleEvent("before_session", null);
        launch();
        application.getAnalyticsUtil().logBundleEvent("after_session", null);
        String logged = ShadowLog.getLogsForTag("FirebaseAnalytics").toString();
        // The analytics logger writes keys sorted, so android_brand comes first and the three ids
        // close the entry.
        assertTrue(logged, logged.contains("before_session {android_brand=") && logged.contains("campus_id=android_unable_to_read,"
                + " community_id=android_unable_to_read, user_id=android_unable_to_read}"));
        assertTrue(logged, logged.contains("after_session {") && logged.contains("campus_id=2, community_id=1, user_id=10}"));
    }
}
