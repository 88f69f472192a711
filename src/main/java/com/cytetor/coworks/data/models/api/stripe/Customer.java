/*
 * Holds a Stripe customer's cards and subscriptions. Under the shared naming policy, the JSON key
 * stripe_subscriptions fills stripeSubscriptions.
 */
package com.cytetor.coworks.data.models.api.stripe;

import com.cytetor.coworks.data.models.api.stripe.Source.Sources;
import com.cytetor.coworks.data.models.api.stripe.Subscription.Subscriptions;

public class Customer {

    private Sources sources;
    private Subscriptions stripeSubscriptions;

    public Sources getSources() {
        return sources;
    }

    public Subscriptions getStripeSubscriptions() {
        return stripeSubscriptions;
    }
}
