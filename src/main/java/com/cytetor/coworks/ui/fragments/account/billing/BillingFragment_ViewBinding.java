package com.cytetor.coworks.ui.fragments.account.billing;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytetor.coworks.R;
import com.cytetor.coworks.ui.CustomRecyclerView;

public class BillingFragment_ViewBinding implements Unbinder {
  private BillingFragment target;

  public BillingFragment_ViewBinding(BillingFragment target, View source) {
    this.target = target;

    // Throws if the view is missing from the layout or is not a CustomRecyclerView.
    target.billingMenuRV = Utils.findRequiredViewAsType(source, R.id.billingMenuRV, "field 'billingMenuRV'", CustomRecyclerView.class);
  }

  @Override
  public void unbind() {
    BillingFragment target = this.target;
    // Because target is cleared below, a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.billingMenuRV = null;
  }
}
