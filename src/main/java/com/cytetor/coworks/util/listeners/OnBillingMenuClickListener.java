/*
 * Reports a billing menu tap with its view, holder and position.
 */
package com.cytetor.coworks.util.listeners;

import android.view.View;

import com.cytetor.coworks.ui.fragments.account.billing.BillingMenuRVAdapter;

public interface OnBillingMenuClickListener {
    void onProfileMenuItemClicked(View view, BillingMenuRVAdapter.BillingMenuRVHolder holder, int pos);
}
