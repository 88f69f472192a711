/*
 * Pairs a billing menu entry's label with the drawable resource id of its icon; both are fixed at
 * construction.
 */
package com.cytetor.coworks.data.models;

public class BillingMenuItem {

    private String name;
    private int iconResourceId;
    private String iconUrl;

    public BillingMenuItem(String name, int iconResourceId) {
        this.name = name;
        this.iconResourceId = iconResourceId;
    }

    public String getName() {
        return name;
    }

    public int getIconResourceId() {
        return iconResourceId;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
