/*
 * Starts with an empty navigation host, then fetches the session and caches it. Only after that
 * does it set the navigation graph and wire the nav bar, so the first screen finds the member and
 * community already stored. A failed session load is logged and shown in a snackbar, and the graph
 * is then never set.
 */
package com.cytetor.coworks.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;

import com.cytetor.coworks.R;
import com.cytetor.coworks.data.core.BaseApplication;
import com.google.android.material.snackbar.Snackbar;

import rx.android.schedulers.AndroidSchedulers;
import timber.log.Timber;

/**
 * Hosts the screens and the nav bar. The screens open once the member's session is loaded.
 */
public class MainActivity extends AppCompatActivity {

    /** One nav bar entry per top-level screen, in the order of the bar's children. */
    private static final int[] NAV_DESTINATIONS = {R.id.eventsFragment, R.id.roomsFragment, R.id.myBookingsFragment,
            R.id.directoryBaseFragment, R.id.resourcesFragment, R.id.accountBaseFragment};

    private NavController navController;
    private ViewGroup navBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        navBar = findViewById(R.id.nav_bar);
        // Requires activity_main to declare a NavHostFragment with id nav_host; otherwise the cast
        // or the lookup fails here.
        navController = ((NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host)).getNavController();
        BaseApplication application = (BaseApplication) getApplication();
        // The request runs on the io scheduler set up in BaseApplication, and observeOn brings the
        // result back to the main thread, where views and navigation may be touched.
        application.getRealApiService().getSession()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(session -> {
                    // Stored before showScreens so that the start destination reads a complete
                    // session.
                    application.getCoworksPreferences().putSession(session);
                    showScreens();
                }, e -> {
                    Timber.e(e);
                    // A null action text and listener give a snackbar with no action button.
                    launchSnackBar(getString(R.string.session_failed), null, null);
                });
    }

    private void showScreens() {
        // Setting the graph also opens its start destination.
        navController.setGraph(R.navigation.nav_graph);
        // Pops back to the graph root without removing it, so switching tabs clears the back stack
        // instead of piling screens on top of each other.
        NavOptions toTopLevel = new NavOptions.Builder().setPopUpTo(R.id.nav_graph, false).build();
        // Child i of the bar opens NAV_DESTINATIONS[i], so the third child opens
        // myBookingsFragment; the bar needs at least six children or getChildAt returns null.
        for (int i = 0; i < NAV_DESTINATIONS.length; i++) {
            // Copied to a local because the lambda can capture only an effectively final value,
            // and i changes on each pass.
            int destination = NAV_DESTINATIONS[i];
            navBar.getChildAt(i).setOnClickListener(v -> navController.navigate(destination, null, toTopLevel));
        }
        // Shows the bar again whenever a top-level screen is reached; any other destination leaves
        // its visibility as it is.
        navController.addOnDestinationChangedListener((controller, destination, arguments) -> {
            for (int topLevel : NAV_DESTINATIONS) {
                if (destination.getId() == topLevel) {
                    showNavBar(true);
                }
            }
        });
        showNavBar(true);
    }

    public void showNavBar(boolean show) {
        navBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void launchSnackBar(String text, String actionText, View.OnClickListener actionListener) {
        Snackbar.make(findViewById(R.id.nav_host), text, Snackbar.LENGTH_LONG).setAction(actionText, actionListener).show();
    }
}
