/*
 * Wraps the customer that the API returns after a subscription update.
 */
package com.cytetor.coworks.data.models.api.stripe.Subscription;

import com.cytetor.coworks.data.models.api.stripe.Customer;

public class UpdateSubscriptionResponse {

    private Customer customer;

    public Customer getCustomer() {
        return customer;
    }
}
