/*
 * Lists the team's Stripe invoices. The list is first laid out with no adapter. The invoices are
 * then fetched with the cached team's customer id and the community's Stripe account id as
 * merchant. An adapter over the result is set once they arrive, and each row shows the number
 * above the amount and status.
 */
package com.cytetor.coworks.ui.fragments.account.billing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytetor.coworks.R;
import com.cytetor.coworks.data.models.api.coworks.Invoice;
import com.cytetor.coworks.ui.fragments.BaseFragment;

import java.util.List;
import java.util.Locale;

import rx.android.schedulers.AndroidSchedulers;
import timber.log.Timber;

/**
 * The team's invoices: number, then amount (totals come in cents) and status.
 */
public class InvoicesFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Starts without an adapter, so the list shows nothing until the reply arrives.
        RecyclerView invoicesRV = setupList(view, null);
        // Requires both the team and the community to be cached, because each id is read from them
        // before the request is built.
        realApiService.getInvoices(getCurrentTeam().getStripeCustomerId(), getCurrentCommunity().getStripeAccountId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(invoices -> invoicesRV.setAdapter(adapter(invoices)), Timber::e);
    }

    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter(List<Invoice> invoices) {
        return new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // ViewHolder is abstract, hence the empty anonymous subclass; rows hold no fields
                // and look their text views up on each bind.
                return new RecyclerView.ViewHolder(getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Dividing by 100.0 rather than 100 keeps the cents: a total of 1999 becomes 19.99
                // and shows as "19.99, paid", while integer division would give 19. Locale.US
                // keeps a dot as the decimal mark.
                Invoice invoice = invoices.get(position);
                ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(invoice.getNumber());
                ((TextView) holder.itemView.findViewById(android.R.id.text2))
                        .setText(String.format(Locale.US, "%.2f, %s", invoice.getTotal() / 100.0, invoice.getStatus()));
            }

            @Override
            public int getItemCount() {
                // The list comes from one reply and never changes, so the count is fixed for this
                // adapter.
                return invoices.size();
            }
        };
    }
}
