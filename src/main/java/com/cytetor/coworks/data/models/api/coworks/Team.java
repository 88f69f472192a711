/*
 * Holds a team with its photo, admin ids and Stripe customer id. That id, cached under the team
 * key, is what the billing calls send as customerId.
 */
package com.cytetor.coworks.data.models.api.coworks;

import java.util.List;

public class Team {

    private int id;
    private String name;
    private String description;
    private Photo teamPhoto;
    private List<AdminsItem> admins;
    private String stripeCustomerId;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public Photo getTeamPhoto() {
        return teamPhoto;
    }

    public List<AdminsItem> getAdmins() {
        return admins;
    }

    public String getStripeCustomerId() {
        return stripeCustomerId;
    }
}
