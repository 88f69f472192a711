/*
 * Shows teams as cards in a RecyclerView and narrows them by search text. The adapter keeps two
 * lists: teams, which is what is displayed, and teamsCopy, the full set that filter searches.
 * Every holder gets the same teams reference, so a click resolves its adapter position against the
 * currently filtered rows. The click serialises that Team to JSON with the adapter's Gson and
 * navigates to the team detail screen. Callers should hand the full list to setListForFilter
 * before calling filter, since filter rebuilds teams only from teamsCopy.
 */
package com.cytetor.coworks.ui.fragments.directory;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.cytetor.coworks.R;
import com.cytetor.coworks.data.models.api.coworks.Team;
import com.cytetor.coworks.util.listeners.OnItemClickedListener;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class CompaniesRVAdapter extends RecyclerView.Adapter<CompaniesRVAdapter.CompanyDirectoryRVHolder> {

    /**
     * Displayed rows. filter, add and clear change this list in place, and holders keep a
     * reference to this same object, so reassigning it would leave them reading the old list.
     */
    private List<Team> teams = new ArrayList<>();
    /**
     * Unfiltered source for filter. It is filled only by setListForFilter, not by add or addAll.
     */
    private List<Team> teamsCopy;

    public class CompanyDirectoryRVHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {

        TextView cardPersonTitle;
        TextView cardPersonName;
        CircularImageView cardPersonPhoto;
        private Context context;
        /**
         * The same list object the adapter displays, so positions index into the filtered rows.
         */
        private List<Team> teamList;
        private OnItemClickedListener mListener;


        public CompanyDirectoryRVHolder(View itemView, Context context, List<Team> teamsList, OnItemClickedListener clickListener) {
            super(itemView);
            this.context = context;
            this.teamList = teamsList;
            this.mListener = clickListener;
            if(teamsList == null)
            {
                Timber.e("List was empty!");
            }
            //user click on card handler
            itemView.setOnClickListener(this);

            //GET ALL THE RESOURCE IDS FOR LATER BINDING
             cardPersonName = itemView.findViewById(com.cytetor.coworks.fuse.R.id.name);
             cardPersonTitle = itemView.findViewById(com.cytetor.coworks.fuse.R.id.eventTimeSummary);
             cardPersonPhoto = itemView.findViewById(com.cytetor.coworks.fuse.R.id.profilePicture);
        }

        @Override
        public void onClick(View v) {
            //event click handling...
            Bundle bundle = new Bundle();
            mListener.onItemClicked();

            // getAdapterPosition is -1 while the item is being removed or rebound. In that case
            // the bundle stays empty but navigation still happens, and the listener has already
            // been notified.
            if(this.getAdapterPosition() >= 0) {
                // gson is the adapter's field, reachable because the holder is a non-static inner
                // class.
                bundle.putString("TEAM", gson.toJson(teamList.get(this.getAdapterPosition())));
            }
            Navigation.findNavController(v).navigate(R.id.action_directoryBaseFragment_to_teamDetailFragment, bundle);

        }
    }

    private int primaryColor;
    private Context context;
    private OnItemClickedListener mListener;

    // Provide a suitable constructor (depends on the kind of dataset)
    public CompaniesRVAdapter(Context context, OnItemClickedListener clickListener, Gson gson, int color) {
        this.context = context;
        this.mListener = clickListener;
        this.primaryColor = color;
        this.teamsCopy = new ArrayList<Team>();
        // teams is still empty here, so teamsCopy starts empty until setListForFilter is called.
        teamsCopy.addAll(teams);
        this.gson = gson;
    }


    private Gson gson;
    @Override
    public CompaniesRVAdapter.CompanyDirectoryRVHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_user, null);
        CompanyDirectoryRVHolder vh = new CompanyDirectoryRVHolder(v, this.context, teams, mListener);
        return vh;
    }

    @Override
    public void onBindViewHolder(CompanyDirectoryRVHolder holder, int position) {
        Team team = teams.get(position);

        holder.cardPersonName.setText(team.getName());
        String shortDescription = teams.get(position).getDescription();
        // Example: a 55-character description becomes its first 40 characters plus "...", 43 in
        // all. A null description is passed to setText unchanged.
        if (shortDescription != null && shortDescription.length() > 40) {
            shortDescription = shortDescription.substring(0, 40) + "...";
        }
        holder.cardPersonTitle.setText(shortDescription);
        holder.cardPersonPhoto.setBorderColor(this.primaryColor);
        // Uses the medium-size image URL with a placeholder while it loads. Teams without a photo
        // or URL get the fixed fallback drawable, which also replaces any image left in a recycled
        // holder.
        if(teams.get(position).getTeamPhoto() != null && teams.get(position).getTeamPhoto().getMediumFileUrl() != null ) {
            Picasso.get().load(teams.get(position).getTeamPhoto().getMediumFileUrl()).placeholder(R.drawable.ic_profile_placeholder).into(holder.cardPersonPhoto);
        }else {
            Picasso.get().load(R.drawable.otto_black_white).into(holder.cardPersonPhoto);

        }
    }



    public void setListForFilter(final List<?> listCopy) {
        teamsCopy.clear();
        // Raw cast: listCopy must be an ArrayList holding Team objects, or a ClassCastException is
        // thrown here or when filter reads the elements.
        teamsCopy.addAll((ArrayList) listCopy);
    }

    /**
     * Rebuilds teams from teamsCopy. Empty text restores every team; otherwise a team is kept when
     * its name, or failing that its description, contains the lower-cased text, so "cow" matches
     * "CoWorks Lab". text must be non-null.
     */
    public void filter(String text) {
        teams.clear();
        if (text.isEmpty()) {
            teams.addAll(teamsCopy);
        } else {
            text = text.toLowerCase();
            for (Team team : teamsCopy) {
                if (team.getName() != null && team.getName().toLowerCase().contains(text)) {
                    teams.add(team);
                }
                else if (team.getDescription() != null && team.getDescription().toLowerCase().contains(text)) {
                    teams.add(team);
                }

            }
        }
        notifyDataSetChanged();
    }



    @Override
    public int getItemCount() {
        return teams.size();
    }

    // Add a list of items
    public void addAll(List<Team> Items) {
        // Each item goes through add, so the display is refreshed once per item.
        for (Team item : Items) {
            add(item);
        }
    }

    public void clear(){
        // Does not notify the RecyclerView; a later add or filter call refreshes the display.
        teams.clear();
    }

    // Add a team
    public void add(Team item) {
        // Changes only the displayed list, so the item drops out on the next filter unless it is
        // also in teamsCopy.
        teams.add(item);
        notifyDataSetChanged();
    }


}
