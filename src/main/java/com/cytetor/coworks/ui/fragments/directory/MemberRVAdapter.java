/*
 * Shows members as cards in a RecyclerView and narrows them by search text. The displayed list
 * users and the full list usersCopy work as they do for the team list: filter rebuilds users from
 * usersCopy, which only setListForFilter fills. Binding builds a title from the user's own title
 * or, failing that, from the current campus and the user's type. It also shows the user's first
 * team as the company line. A click serialises the user at that adapter position to JSON and opens
 * the member detail screen.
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
import com.cytetor.coworks.data.models.api.coworks.CampusesItem;
import com.cytetor.coworks.data.models.api.coworks.Team;
import com.cytetor.coworks.data.models.api.coworks.UserThicck;
import com.cytetor.coworks.util.listeners.OnItemClickedListener;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class MemberRVAdapter extends RecyclerView.Adapter<MemberRVAdapter.MemberDirectoryRVHolder> {

    /**
     * Supplies the campus name for the fallback title shown when a user has no title of their own.
     */
    private CampusesItem currentCampus;


    public class MemberDirectoryRVHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {

        TextView cardPersonTitle;
        TextView cardPersonName;
        TextView cardCompanyName;
        CircularImageView cardPersonPhoto;
        /**
         * The same list object the adapter displays, so clicks resolve against the filtered rows.
         */
        private List<UserThicck> userList;
        private OnItemClickedListener onItemClickedListener;
        private Gson gson;


        public MemberDirectoryRVHolder(View itemView, Context context, List<UserThicck> usersList, OnItemClickedListener clickListener, Gson gson) {
            super(itemView);
            this.userList = usersList;
            this.onItemClickedListener = clickListener;
            if(usersList == null)
            {
                Timber.e("List was empty!");
            }
            //user click on card handler
            itemView.setOnClickListener(this);

            //GET ALL THE RESOURCE IDS FOR LATER BINDING
            cardPersonName = itemView.findViewById(com.cytetor.coworks.fuse.R.id.name);
            cardPersonTitle = itemView.findViewById(com.cytetor.coworks.fuse.R.id.eventTimeSummary);
            cardPersonPhoto = itemView.findViewById(com.cytetor.coworks.fuse.R.id.profilePicture);
            cardCompanyName = itemView.findViewById(R.id.member_company_name);
            this.gson = gson;
        }

        @Override
        public void onClick(View v) {
            //event click handling...
            Bundle bundle = new Bundle();
            onItemClickedListener.onItemClicked();
            // Navigation happens only for a valid position. While the item is being removed or
            // rebound, getAdapterPosition is -1 and the click only notifies the listener.
            if(this.getAdapterPosition() >= 0) {
                bundle.putString("MEMBER", gson.toJson(userList.get(this.getAdapterPosition())));
                Navigation.findNavController(v).navigate(R.id.action_directoryBaseFragment_to_memberDetailFragment, bundle);
            }

        }
    }

    /**
     * Displayed rows, shared by reference with every holder, so it is changed in place rather than
     * reassigned.
     */
    private List<UserThicck> users = new ArrayList<>();
    /**
     * Unfiltered source for filter. add and addAll do not touch it.
     */
    private List<UserThicck> usersCopy;
    private Context context;
    private OnItemClickedListener mListener;
    private int primaryColor;
    private Gson gson;

    // Provide a suitable constructor (depends on the kind of dataset)
    public MemberRVAdapter(Context context, OnItemClickedListener clickListener, CampusesItem currentCampus, Gson gson, int primaryColor) {
        this.context = context;
        this.mListener = clickListener;
        this.usersCopy = new ArrayList<UserThicck>();
        // users is still empty here, so usersCopy starts empty until setListForFilter is called.
        usersCopy.addAll(users);
        this.currentCampus = currentCampus;
        this.gson = gson;
        this.primaryColor = primaryColor;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public MemberDirectoryRVHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_user, null);
        MemberDirectoryRVHolder vh = new MemberDirectoryRVHolder(v, this.context, users, mListener, gson);
        return vh;
    }


    @Override
    public void onBindViewHolder(MemberDirectoryRVHolder holder, int position) {
        UserThicck user = users.get(position);
        if (user != null) {
            // A missing name part prints as "null": first name "Ana" with a null last name shows
            // "Ana null".
            holder.cardPersonName.setText(user.getFirstName() + " " + user.getLastName());

            if (user.getTitle() != null && !user.getTitle().equals("")) {
                holder.cardPersonTitle.setText(user.getTitle());
            }
            else
            {
                // Reached when the title is null or empty, so type and currentCampus must then be
                // non-null. Example: type "admin" on campus "Downtown" shows "Downtown Manager";
                // any other type shows "Downtown Member".
                if(user.getType().equalsIgnoreCase("Manager") || user.getType().equalsIgnoreCase("Admin")) {
                    holder.cardPersonTitle.setText(currentCampus.getName() + " " + "Manager");
                }else {
                    holder.cardPersonTitle.setText(currentCampus.getName() + " " + "Member");
                }
            }

            // Only the first team is shown, prefixed with "@ ". The else branch clears the text
            // because a recycled holder would otherwise keep the previous user's company.
            if(user.getTeams() != null && user.getTeams().size()>0) {
                Team team = user.getTeams().get(0);

                holder.cardCompanyName.setText("@ "+ team.getName());
            } else {
                holder.cardCompanyName.setText("");
            }

            holder.cardPersonPhoto.setBorderColor(this.primaryColor);

           // Uses the full-size file URL. The fallback drawable also replaces a stale image in a
           // recycled holder.
           if(user.getUserPhoto() != null && user.getUserPhoto().getFileUrl() != null) {
                Picasso.get().load(user.getUserPhoto().getFileUrl()).placeholder(R.drawable.otto_black_white).into(holder.cardPersonPhoto);
            }else
            {
                Picasso.get().load(R.drawable.otto_black_white).into(holder.cardPersonPhoto);
            }
        }
    }


    public void setListForFilter(final List<?> listCopy) {
        usersCopy.clear();
        // Raw cast: listCopy must be an ArrayList holding UserThicck objects, or a
        // ClassCastException follows here or in filter.
        usersCopy.addAll((ArrayList) listCopy);
    }

    /**
     * Rebuilds users from usersCopy; empty text restores everyone. Otherwise the lower-cased text
     * is tested against first name, last name, full name, title, email and type, in that order.
     * The else-if chain adds each user at most once. text must be non-null.
     */
    public void filter(String text) {
        users.clear();
        if (text.isEmpty()) {
            users.addAll(usersCopy);
        } else {
            text = text.toLowerCase();
            for (UserThicck user : usersCopy) {
                if (user.getFirstName() != null && user.getFirstName().toLowerCase().contains(text)) {
                    users.add(user);
                }
                else if (user.getLastName() != null && user.getLastName().toLowerCase().contains(text)) {
                    users.add(user);
                }
                else if (user.getLastName() != null && user.getFirstName() != null && (user.getFirstName() + " " + user.getLastName()).toLowerCase().contains(text)) {
                    users.add(user);
                }
                else if (user.getTitle() != null && user.getTitle().toLowerCase().contains(text)) {
                    users.add(user);
                }
                else if (user.getEmail() != null && user.getEmail().toLowerCase().contains(text)) {
                    users.add(user);
                }
                else if (user.getType() != null && user.getType().toLowerCase().contains(text)) {
                    users.add(user);
                }
            }
        }
        notifyDataSetChanged();
    }



    @Override
    public int getItemCount() {
        return users.size();
    }

    // Add a list of items
    public void addAll(List<UserThicck> Items) {
        // Each item goes through add, so one insertion is notified per item.
        for (UserThicck item : Items) {
            add(item);
        }
    }

    public void clear(){
        // Does not notify the RecyclerView; callers must refresh the display, for example through
        // add or filter.
        users.clear();
    }

    // Add a user
    public void add(UserThicck item) {
        users.add(item);
        // The new item is last, so with three users before the call the list now holds four and
        // position 3 is reported as inserted.
        notifyItemInserted(users.size() - 1);
    }


}
