/*
 * Holds only the id of a team admin, filled by Gson from a team's admins list.
 */
package com.cytetor.coworks.data.models.api.coworks;

public class AdminsItem {

    private int id;

    public int getId() {
        return id;
    }
}
