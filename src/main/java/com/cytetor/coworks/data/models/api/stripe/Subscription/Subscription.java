/*
 * Holds a subscription's id and billing mode, the value that updateSubscription posts.
 */
package com.cytetor.coworks.data.models.api.stripe.Subscription;

public class Subscription {

    private String id;
    private String billing;

    public String getId() {
        return id;
    }

    public String getBilling() {
        return billing;
    }
}
