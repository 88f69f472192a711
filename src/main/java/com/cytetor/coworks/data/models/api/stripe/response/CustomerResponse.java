/*
 * Wraps the Stripe customer returned when fetching a customer or adding a card token.
 */
package com.cytetor.coworks.data.models.api.stripe.response;

import com.cytetor.coworks.data.models.api.stripe.Customer;

public class CustomerResponse {

    private Customer customer;

    public Customer getCustomer() {
        return customer;
    }
}
