/*
 * Holds the header image row of a resources RecyclerView, finding its ImageView once at
 * construction and exposing it for the adapter to fill.
 */
package com.cytetor.coworks.ui.fragments.resources;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytetor.coworks.R;
import com.cytetor.coworks.data.models.api.coworks.ResourcesItem;

import java.util.List;

import timber.log.Timber;

public class ResourcesListHeaderImageRVHolder extends RecyclerView.ViewHolder
		implements View.OnClickListener {

	private ImageView resourcesImageImageview;
	private Context context;
	private List<ResourcesItem> resourceList;

	public ResourcesListHeaderImageRVHolder(View itemView, Context context, List<ResourcesItem> resourceList) {
		super(itemView);
		this.context = context;
		this.resourceList = resourceList;
		// A null list is only logged, so construction still finishes with the field left null.
		if(this.resourceList == null) Timber.e("List was empty!");
		itemView.setOnClickListener(this);
		this.resourcesImageImageview = itemView.findViewById(R.id.resourceImageview);
	}

	public ImageView getResourcesImageImageview() {
		return resourcesImageImageview;
	}

	/**
	 * Later getter calls return this view instead of the one found in the constructor.
	 */
	public void setResourcesImageImageview(ImageView resourcesImageImageview) {
		this.resourcesImageImageview = resourcesImageImageview;
	}

	//Implementation for View.onClickListener
	@Override
	public void onClick(View view) {

	}
}
