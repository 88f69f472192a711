/*
 * Lists the current community's events and handles their join buttons. onViewCreated reads the
 * current user and builds EventsRVAdapter; the adapter reads currentUser when binding and the join
 * callbacks read rcAdapter, so both fields are set before any event is shown. Events load on the
 * main thread straight into setEvents. A join tap first passes allowJoinClick, then unjoins, opens
 * the event's external registration link, or joins, and each server reply is handled by a callback
 * that updates the row at pos.
 */
package com.cytetor.coworks.ui.fragments.events;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytetor.coworks.R;
import com.cytetor.coworks.data.models.api.coworks.Booking;
import com.cytetor.coworks.data.models.api.coworks.UserThicck;
import com.cytetor.coworks.ui.fragments.BaseFragment;

import rx.android.schedulers.AndroidSchedulers;
import timber.log.Timber;

/**
 * The community's events, each with its join button and attendees.
 */
public class EventsFragment extends BaseFragment {

    UserThicck currentUser;
    EventsRVAdapter rcAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        currentUser = getCurrentUser();
        rcAdapter = new EventsRVAdapter(this, gson, coworksPreferences.getColorPrimaryInt());
        setupList(view, rcAdapter);
        realApiService.getEvents(getCurrentCommunity().getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rcAdapter::setEvents, Timber::e);
    }

    /**
     * An attendee unjoins, an event with an external link opens it, any other event is joined.
     */
    void onJoinButtonClicked(Booking event, EventsRVAdapter.EventsRVHolder holder, int pos) {
        if (!EventHelperFunctionsKt.allowJoinClick(event, currentUser)) {
            return;
        }
        // Attending is checked before the link, so an attendee of an event with an external link
        // unjoins through the API instead of opening the link.
        if (event.amIAttending(currentUser.getId())) {
            realApiService.unjoinEvent(event.getId())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new UnjoinEventCallback(event, this, event, holder, pos)::invoke, Timber::e);
        } else if (EventHelperFunctionsKt.isLinkValid(event.getExternalRegistrationUrl())) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(event.getExternalRegistrationUrl())));
        } else {
            realApiService.joinEvent(event.getId())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new JoinEventCallback(event, this, event, holder, pos)::invoke, Timber::e);
        }
    }
}
