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
 * Row holder for a single resource. It reports taps like ListCategoryRVHolder but has no count
 * label.
 */
public class ListItemRVHolder extends RecyclerView.ViewHolder
		implements View.OnClickListener {

	private OnResourceClickedListener resourceClickedListener;
	private TextView itemText;

	private CircularImageView itemIcon;
	private ImageView itemMoreIcon;
	private List<?> resourceList;

	/**
	 * The list is read by adapter position on each tap, so it must stay aligned with the rows
	 * shown. A null list is only logged.
	 */
	public ListItemRVHolder(View itemView, List<?> resourceList,
							OnResourceClickedListener clickedListener) {
		super(itemView);

		this.resourceList = resourceList;
		this.resourceClickedListener = clickedListener;

		//Simple checking - If the list is missing, log an error
		if(this.resourceList == null) Timber.e("List was empty!");

		//Register this holder as the itemView's click listener; see onClick below
		itemView.setOnClickListener(this);

		//Initialize values
		this.itemText = itemView.findViewById(R.id.pinned_name);
		this.itemIcon = itemView.findViewById(R.id.pinned_icon);
		this.itemMoreIcon = itemView.findViewById(R.id.itemMoreIcon);
	}

	//Implementation for View.onClickListener
	@Override
	public void onClick(View view) {
		//Triggers the onResourceClicked interface which triggers the onResourceClicked function in fragment
		//A tap while the rows are redrawn has no position and is ignored
		if (getAdapterPosition() != RecyclerView.NO_POSITION)
			resourceClickedListener.onResourceClicked(this.resourceList.get(getAdapterPosition()), view);
	}

	/**
	 * Package-private, so only code in this package can reach the text and icon views.
	 */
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
