/*
 * Gives every screen the application's Gson, analytics helper, preference cache and API client,
 * copied from BaseApplication in onAttach, so all of them are null until the fragment is attached.
 * The getters read the cached member, campus, community, team and Stripe customer on each call,
 * parsing the stored JSON anew, and return null for anything not yet stored. Helpers fetch and
 * cache the member's team and set up the shared list layout.
 */
package com.cytetor.coworks.ui.fragments;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytetor.coworks.R;
import com.cytetor.coworks.data.api.RealApiService;
import com.cytetor.coworks.data.core.BaseApplication;
import com.cytetor.coworks.data.core.CoworksPreferences;
import com.cytetor.coworks.data.models.api.coworks.CampusesItem;
import com.cytetor.coworks.data.models.api.coworks.Community;
import com.cytetor.coworks.data.models.api.coworks.Team;
import com.cytetor.coworks.data.models.api.coworks.UserThicck;
import com.cytetor.coworks.data.models.api.stripe.Customer;
import com.cytetor.coworks.util.services.CrashAnalyticsUtil;
import com.google.gson.Gson;

import timber.log.Timber;

/**
 * Hands the application's shared objects and the cached session to the screens.
 */
public abstract class BaseFragment extends Fragment {

    protected Gson gson;
    protected CrashAnalyticsUtil analyticsUtil;
    protected CoworksPreferences coworksPreferences;
    protected RealApiService realApiService;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The application context is the one BaseApplication instance, so this cast holds only
        // while the manifest names that class.
        BaseApplication application = (BaseApplication) context.getApplicationContext();
        gson = application.getGson();
        analyticsUtil = application.getAnalyticsUtil();
        coworksPreferences = application.getCoworksPreferences();
        realApiService = application.getRealApiService();
    }

    public NavController getNavController() {
        // Walks up to the enclosing NavHostFragment, so it works only while this fragment is
        // hosted in one.
        return NavHostFragment.findNavController(this);
    }

    public UserThicck getCurrentUser() {
        return coworksPreferences.get(CoworksPreferences.USER, UserThicck.class);
    }

    public CampusesItem getCurrentCampus() {
        return coworksPreferences.get(CoworksPreferences.CAMPUS, CampusesItem.class);
    }

    public Community getCurrentCommunity() {
        return coworksPreferences.get(CoworksPreferences.COMMUNITY, Community.class);
    }

    public Team getCurrentTeam() {
        // Within these files only getMyTeam stores this key, so this is null until that call has
        // succeeded once.
        return coworksPreferences.get(CoworksPreferences.TEAM, Team.class);
    }

    public Customer getCurrentStripeCustomer() {
        return coworksPreferences.get(CoworksPreferences.STRIPE_CUSTOMER, Customer.class);
    }

    public void setCurrentStripeCustomer(Customer customer) {
        // Replaces any stored customer as a whole; callers that change one is expected to store
        // the full object again.
        coworksPreferences.put(CoworksPreferences.STRIPE_CUSTOMER, customer);
    }

    /**
     * Fetches the member's team in the community and caches it.
     */
    public void getMyTeam(int communityId) {
        // No observeOn is used here: the callback only writes preferences, which is allowed off
        // the main thread. A failure is logged and leaves the earlier team in place.
        realApiService.getMyTeam(communityId)
                .subscribe(team -> coworksPreferences.put(CoworksPreferences.TEAM, team), Timber::e);
    }

    /** Lays out the list of the given view (R.id.listRV) top to bottom, showing the adapter. */
    protected RecyclerView setupList(View view, RecyclerView.Adapter<?> adapter) {
        // The given view must contain a RecyclerView with id listRV. A null adapter leaves the
        // list empty until one is set, as InvoicesFragment does.
        RecyclerView list = view.findViewById(R.id.listRV);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        return list;
    }

    public void updateRVAllCards(RecyclerView.Adapter<?> adapter) {
        // Rebinds every row without item animations, which suits lists that are filled or shrunk
        // in one step.
        adapter.notifyDataSetChanged();
    }
}
