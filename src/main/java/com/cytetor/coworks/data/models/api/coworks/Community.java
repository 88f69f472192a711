/*
 * Holds the community fields the app reads: id, name, the Stripe account id sent as merchant_id,
 * and the primary colour string that CoworksPreferences parses for theming.
 */
package com.cytetor.coworks.data.models.api.coworks;

public class Community {

    private int id;
    private String name;
    private String stripeAccountId;
    private String primaryColor;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStripeAccountId() {
        return stripeAccountId;
    }

    public String getPrimaryColor() {
        return primaryColor;
    }
}
