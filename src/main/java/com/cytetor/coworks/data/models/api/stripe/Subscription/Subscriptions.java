/*
 * Holds the subscriptions list and its total count; the count is an Integer, so it stays null when
 * the key is absent.
 */
package com.cytetor.coworks.data.models.api.stripe.Subscription;

import java.util.List;

public class Subscriptions {

    private Integer totalCount;
    private List<Subscription> data;

    public Integer getTotalCount() {
        return totalCount;
    }

    public List<Subscription> getData() {
        return data;
    }
}
