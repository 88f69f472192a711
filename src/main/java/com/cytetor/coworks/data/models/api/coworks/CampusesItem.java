/*
 * Holds a campus's id and name as the session and the cached campus carry them.
 */
package com.cytetor.coworks.data.models.api.coworks;

public class CampusesItem {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
