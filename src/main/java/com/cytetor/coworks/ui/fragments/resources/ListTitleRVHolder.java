/*
 * Holds the title row of a list RecyclerView, finding its title TextView once at construction so
 * the adapter can set the text directly.
 */
package com.cytetor.coworks.ui.fragments.resources;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytetor.coworks.R;

public class ListTitleRVHolder extends RecyclerView.ViewHolder
		implements View.OnClickListener {

	private TextView resourcesTitleText;

	public ListTitleRVHolder(View itemView) {
		super(itemView);
		itemView.setOnClickListener(this);
		this.resourcesTitleText = itemView.findViewById(R.id.resourcesTitleText);
	}

	/**
	 * Null if the inflated layout has no resourcesTitleText view.
	 */
	public TextView getResourcesTitleText() {
		return resourcesTitleText;
	}


	//Implementation for View.onClickListener
	@Override
	public void onClick(View view) {

	}
}
