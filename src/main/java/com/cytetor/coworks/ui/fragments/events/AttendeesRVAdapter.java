/*
 * Shows an event's attendees as cards with photo and name. The adapter works on the list object
 * handed to its constructor and shares it with every holder, and replaceItems refills that same
 * object in place. A click serialises the attendee at the holder's adapter position to JSON under
 * "MEMBER". It then navigates to the member detail destination through the adapter's NavController
 * when one was supplied.
 */
package com.cytetor.coworks.ui.fragments.events;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.cytetor.coworks.R;
import com.cytetor.coworks.data.models.api.coworks.UserThicck;
import com.cytetor.coworks.ui.fragments.directory.MemberDetail;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

import timber.log.Timber;

public class AttendeesRVAdapter extends RecyclerView.Adapter<AttendeesRVAdapter.AttendeesRVHolder> {


    public class AttendeesRVHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private String TAG = "AttendeesRVHolder";

        public TextView name;

        public CircularImageView personPhoto;
        public TextView personName;

        private Context context;
        private List<UserThicck> eventParticipantList;
        private FragmentManager fragmentManager;
        private Gson gson;

        /**
         * The fragmentNavigation argument is not stored. onClick reads the adapter's field of the
         * same name through the inner-class reference.
         */
        public AttendeesRVHolder(View itemView, Context context, List<UserThicck> eventParticipantList, NavController fragmentNavigation, Gson gson) {
            super(itemView);
            this.context = context;
            this.eventParticipantList = eventParticipantList;
            this.gson = gson;
            if(eventParticipantList == null)
            {
                Timber.i("List was empty!");
            }else
            {
                Timber.i("AttendeesRVHolder: attendees were not empty");
            }
            //user click on card handler
            itemView.setOnClickListener(this);

            //GET ALL THE RESOURCE IDS FOR LATER BINDING
            personPhoto = itemView.findViewById(com.cytetor.coworks.fuse.R.id.profilePicture);
            personName = itemView.findViewById(com.cytetor.coworks.fuse.R.id.name);


        }

        @Override
        public void onClick(View v) {
            //event click handling...
            Timber.i("adapter position", Integer.toString(this.getAdapterPosition()));
            Bundle bundle = new Bundle();

            // getAdapterPosition is -1 while the item is being removed or rebound. In that case
            // the bundle stays empty but navigation still goes ahead.
            if(this.getAdapterPosition() >= 0) {
                bundle.putString("MEMBER", gson.toJson(eventParticipantList.get(this.getAdapterPosition())));
            }

            MemberDetail.Companion.newInstance().setArguments(bundle);
            // With a null NavController the click has no visible effect.
            if (fragmentNavigation != null)
            {
                fragmentNavigation.navigate(R.id.memberDetailFragment, bundle);
            }

        }
    }


    /**
     * The caller's own list object. replaceItems clears and refills it, so it must be non-null and
     * mutable, and the caller sees those changes.
     */
    private List<UserThicck> eventParticipantList;
    private Context context;
    private NavController fragmentNavigation;
    private Gson gson;
    /**
     * Replaced by the constructor argument. Only its sign matters when binding.
     */
    private int imageBorderColor = Color.TRANSPARENT;



    // Provide a suitable constructor (depends on the kind of dataset)
    public AttendeesRVAdapter(Context context, List<UserThicck> eventParticipantList, NavController fragmentNavigation, Gson gson, int imageBorderColor) {
        this.eventParticipantList = eventParticipantList;
        this.context = context;
        this.fragmentNavigation = fragmentNavigation;
        this.gson = gson;
        this.imageBorderColor = imageBorderColor;
    }

    @Override
    public AttendeesRVAdapter.AttendeesRVHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_attendee, null);
        AttendeesRVHolder vh = new AttendeesRVHolder(v, this.context, eventParticipantList, this.fragmentNavigation, gson);
        return vh;
    }

    @Override
    public void onBindViewHolder(AttendeesRVHolder holder, int position) {
        // A missing name part prints as "null", as in "Ana null".
        holder.personName.setText(eventParticipantList.get(position).getFirstName() + " " + eventParticipantList.get(position).getLastName());
        // Uses the small photo URL with a placeholder. Attendees without one get the fixed
        // fallback drawable, which also replaces a stale image in a recycled holder.
        if (eventParticipantList.get(position).getUserPhoto() != null && eventParticipantList.get(position).getUserPhoto().getSmallFileUrl() != null) {
            Picasso.get().load(eventParticipantList.get(position).getUserPhoto().getSmallFileUrl()).placeholder(R.drawable.ic_profile_placeholder).into(holder.personPhoto);
        } else {
            Picasso.get().load(R.drawable.otto_black_white).placeholder(R.drawable.ic_profile_placeholder).into(holder.personPhoto);
        }
        // Any positive value switches the border and name to white, whatever colour it encodes.
        // Color.TRANSPARENT is 0 and does not pass. An opaque ARGB value such as 0xFFFFFFFF is
        // negative as a Java int, so only values with an alpha below 0x80 pass.
        if(imageBorderColor > 0) {
            holder.personPhoto.setBorderColor(Color.parseColor("#FFFFFF"));
            holder.personName.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }

    public void replaceItems(final List<UserThicck> attendeeMutableList) {
        // If attendeeMutableList is this same list object, clear empties it first and nothing is
        // added back.
        eventParticipantList.clear();
        eventParticipantList.addAll(attendeeMutableList);

        // A full refresh, because the list may change length and content in any way.
        this.notifyDataSetChanged();
    }




    @Override
    public int getItemCount() {
        // Reads the shared list, so its size follows replaceItems and any change the caller makes
        // to the same object.
        return eventParticipantList.size();
    }



}
