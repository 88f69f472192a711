/*
 * Bundles the member, community and campus that the session endpoint returns;
 * CoworksPreferences.putSession splits it into three cached keys.
 */
package com.cytetor.coworks.data.models.api.coworks;

public class Session {

    private UserThicck user;
    private Community community;
    private CampusesItem campus;

    public UserThicck getUser() {
        return user;
    }

    public Community getCommunity() {
        return community;
    }

    public CampusesItem getCampus() {
        return campus;
    }
}
