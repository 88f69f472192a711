package com.cytetor.coworks.ui.fragments.account.billing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.MenuItemCompat;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cytetor.coworks.R;
import com.cytetor.coworks.data.models.BillingMenuItem;
import com.cytetor.coworks.data.models.api.coworks.Team;
import com.cytetor.coworks.data.models.api.coworks.UserThicck;
import com.cytetor.coworks.ui.CustomRecyclerView;
import com.cytetor.coworks.ui.fragments.BaseFragment;
import com.cytetor.coworks.util.listeners.OnBillingMenuClickListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Billing section of the account screen. Row positions map to destinations in
 * onProfileMenuItemClicked, so the order items are added in must match that switch.
 */
public class BillingFragment extends BaseFragment implements OnBillingMenuClickListener {

    public static final String USER = "USER";

    @Inject
    Picasso picasso;
    private List<BillingMenuItem> menuItems;
    private BillingMenuRVAdapter rcAdapter;
    private LinearLayoutManager linearLayoutManager;
    private UserThicck currentUser;
    private Team currentTeam;

    Unbinder unbinder;
    @BindView(R.id.billingMenuRV)
    CustomRecyclerView billingMenuRV;

    public BillingFragment() {
    }



    public static BillingFragment newInstance() {
        return new BillingFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_billing, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        currentTeam = getCurrentTeam();
        currentUser = getCurrentUser();
        // setupRV must run first because it creates menuItems, which the adds below write into.
        setupRV();
        setupMenuItemList();
        if (currentTeam == null) {
            // With no cached team, the team is requested by the current community id and no rows
            // are added here.
            getMyTeam(getCurrentCommunity().getId());
        } else {
            if (currentTeam.getAdmins() != null && currentTeam.getAdmins().size() > 0) {
                // Only the first entry of the admins list is compared with the current user. If it
                // does not match, the menu stays empty.
                if (currentTeam.getAdmins().get(0).getId() == currentUser.getId()) {
                    //current user is admin
                    menuItems.add(new BillingMenuItem(getString(R.string.billing_company_cards), R.drawable.ic_credit_card_48));
                    menuItems.add(new BillingMenuItem(getString(R.string.billing_invoice_cards), R.drawable.ic_invoices_48));
                    updateRVAllCards(rcAdapter);
                }
            } else {
                // A null or empty admins list is handled like a missing team and sends the same
                // request.
                getMyTeam(getCurrentCommunity().getId());
            }
         }


    }

    private void setupRV() {
        menuItems = new ArrayList<>();
        linearLayoutManager = new LinearLayoutManager(getContext());
        billingMenuRV.setLayoutManager(linearLayoutManager);
        // The adapter gets this same list object, so later adds to menuItems are the rows it
        // shows.
        rcAdapter = new BillingMenuRVAdapter(getContext(), menuItems, this);
        billingMenuRV.setAdapter(rcAdapter);
    }

    private void setupMenuItemList(){
        updateRVAllCards(rcAdapter);

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        Timber.i("onCreateOptionsMenu", "called");
        // Clearing first drops items already in the menu, so inflating does not add a second edit
        // button.
        menu.clear();
        inflater.inflate(R.menu.profile_menu, menu);
        MenuItem editButton = menu.findItem(R.id.edit_button);
        getCurrentUser();

         editButton.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                getNavController().navigate(R.id.action_accountBaseFragment_to_editProfileBaseFragment);
                return true;
            }
        });


        MenuItemCompat.setShowAsAction(editButton, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM |
                MenuItemCompat.SHOW_AS_ACTION_WITH_TEXT);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the bind in onCreateView. A second unbind without a new bind throws
        // IllegalStateException.
        unbinder.unbind();
    }


    @Override
    public void onProfileMenuItemClicked(View view, BillingMenuRVAdapter.BillingMenuRVHolder holder, int pos) {
        // pos is the adapter position. RecyclerView.NO_POSITION (-1) matches no case and does
        // nothing.
        switch (pos){
            case 0:
                Navigation.findNavController(view).navigate(R.id.action_accountBaseFragment_to_viewCardFragment);
                break;
            case 1:
                Navigation.findNavController(view).navigate(R.id.action_accountBaseFragment_to_invoicesFragment);
                break;
        }
    }

}
