package com.cytetor.coworks.ui.fragments.account.billing;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.cytetor.coworks.R;
import com.cytetor.coworks.data.models.BillingMenuItem;
import com.cytetor.coworks.ui.activities.MainActivity;
import com.cytetor.coworks.util.listeners.OnBillingMenuClickListener;
import com.squareup.picasso.Picasso;

import java.util.List;

import timber.log.Timber;

/**
 * Lists the billing menu rows. Each holder gets this adapter as its click listener, and the
 * adapter forwards clicks to the listener given at construction.
 */
public class BillingMenuRVAdapter extends RecyclerView.Adapter<BillingMenuRVAdapter.BillingMenuRVHolder> implements OnBillingMenuClickListener {

    private List<BillingMenuItem> menuItems;
    private Context context;
    private OnBillingMenuClickListener onBillingMenuClickListener;
    private String TAG = "BillingMenuRVAdapter";
    private BillingMenuRVHolder billingMenuRVHolder;

    public BillingMenuRVAdapter(final Context context, List<BillingMenuItem> menuItems, OnBillingMenuClickListener onBillingMenuClickListener) {
        this.menuItems = menuItems;
        this.context = context;
        this.onBillingMenuClickListener = onBillingMenuClickListener;
    }


    @Override
    public BillingMenuRVHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the layout_ attributes on the card's root element are not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_billing_menu_item, null);
        BillingMenuRVHolder holder
                = new BillingMenuRVHolder(view, context, menuItems, this);

        return holder;
    }

    @Override
    public void onBindViewHolder(final BillingMenuRVHolder holder, int position) {
        // Null entries are skipped, so a reused holder keeps its previous text and icon.
        if (menuItems.get(position) != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            ((MainActivity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);

            billingMenuRVHolder = holder;
            holder.menuNameTV.setText(menuItems.get(position).getName());
            // Icon order of choice: a positive resource id, then a URL, then the placeholder
            // drawable.
            if (menuItems.get(position).getIconResourceId() > 0){
                Picasso.get().load(menuItems.get(position).getIconResourceId()).into(holder.menuIconIV);
            } else if (menuItems.get(position).getIconUrl() != null){
                Picasso.get().load(menuItems.get(position).getIconUrl()).into(holder.menuIconIV);
            } else {
                Picasso.get().load(R.drawable.ic_campus_placeholder).into(holder.menuIconIV);
            }
        }
    }


    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    @Override
    public void onProfileMenuItemClicked(View view, BillingMenuRVHolder holder, int pos) {
        onBillingMenuClickListener.onProfileMenuItemClicked(view, holder, pos);
    }

    public class BillingMenuRVHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private Context context;
        private List<BillingMenuItem> menuItems;
        private OnBillingMenuClickListener listener;

        //views
        public TextView menuNameTV;
        public ImageView menuIconIV;
        public CardView menuItemRow;

        public BillingMenuRVHolder(View itemView, Context context, List<BillingMenuItem> menuItems, OnBillingMenuClickListener listener) {
            super(itemView);
            this.context = context;
            this.menuItems = menuItems;
            this.listener = listener;

            // A null list is only logged. The holder is still built.
            if (menuItems == null) {
                Timber.e("List was empty!");
            }

            // Both the item view and the card get this listener, but onClick forwards only clicks
            // whose view id is menuItemRow.
            itemView.setOnClickListener(this);


            menuNameTV = itemView.findViewById(com.cytetor.coworks.fuse.R.id.name);
            menuIconIV = itemView.findViewById(R.id.menuIcon);
            menuItemRow = itemView.findViewById(R.id.menuItemRow);
            menuItemRow.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.menuItemRow) {
                // getAdapterPosition can be NO_POSITION (-1) while the layout is being updated. It
                // is passed on unchanged.
                listener.onProfileMenuItemClicked(view, this, getAdapterPosition());
            }
        }

    }
}
