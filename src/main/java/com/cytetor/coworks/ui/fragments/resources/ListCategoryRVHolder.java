package com.cytetor.coworks.ui.fragments.resources;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytetor.coworks.R;
import com.cytetor.coworks.util.listeners.OnResourceClickedListener;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.List;

import timber.log.Timber;

/**
 * Row holder for a category: name, icon, overflow icon and a resource count label. A tap reports
 * the list element at this holder's adapter position.
 */
public class ListCategoryRVHolder extends RecyclerView.ViewHolder
		implements View.OnClickListener {

	private OnResourceClickedListener resourceClickedListener;
	private TextView itemText;
	private TextView resource_count_label;

	private CircularImageView itemIcon;
	private ImageView itemMoreIcon;
	private List<?> resourceList;

	/**
	 * The list is read by index when the row is tapped, so its order must match the adapter's
	 * positions. A null list is only logged and construction still goes ahead.
	 */
	public ListCategoryRVHolder(View itemView, List<?> resourceList,
								OnResourceClickedListener clickedListener) {
		super(itemView);

		this.resourceList = resourceList;
		this.resourceClickedListener = clickedListener;

		//Simple checking - If the list is missing, log an error
		if(this.resourceList == null) Timber.e("List was empty!");

		//Register this holder as the itemView's click listener; see onClick below
		itemView.setOnClickListener(this);

		// If an id is absent from the inflated layout, findViewById leaves that field null.
		this.itemText = itemView.findViewById(R.id.pinned_name);
		this.itemIcon = itemView.findViewById(R.id.pinned_icon);
		this.itemMoreIcon = itemView.findViewById(R.id.itemMoreIcon);
		this.resource_count_label = itemView.findViewById(R.id.resource_count_label);
	}

	//Implementation for View.onClickListener
	@Override
	public void onClick(View view) {
		//Triggers the onResourceClicked interface which triggers the onResourceClicked function in fragment
		//A tap while the rows are redrawn has no position and is ignored
		if (getAdapterPosition() != RecyclerView.NO_POSITION)
			resourceClickedListener.onResourceClicked(this.resourceList.get(getAdapterPosition()), view);
	}


	public TextView getResource_count_label() {
		return resource_count_label;
	}

	public void setResource_count_label(TextView resource_count_label) {
		this.resource_count_label = resource_count_label;
	}

	TextView getItemText() {
		return itemText;
	}

	public void setItemText(TextView itemText) {
		this.itemText = itemText;
	}

	CircularImageView getItemIcon() {
		return itemIcon;
	}

	public void setItemIcon(CircularImageView itemIcon) {
		this.itemIcon = itemIcon;
	}

	public ImageView getItemMoreIcon() {
		return itemMoreIcon;
	}

	public void setItemMoreIcon(ImageView itemMoreIcon) {
		this.itemMoreIcon = itemMoreIcon;
	}
}
