/*
 * Holds a member as the API sends it: names, title, email, a type string, their teams and their
 * photo. The same class serves the cached signed-in member, directory members and event attendees.
 * Booking compares attendee ids with it to tell whether the member is attending.
 */
package com.cytetor.coworks.data.models.api.coworks;

import java.util.List;

public class UserThicck {

    private int id;
    private String firstName;
    private String lastName;
    private String title;
    private String email;
    private String type;
    private List<Team> teams;
    private Photo userPhoto;

    public int getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getTitle() {
        return title;
    }

    public String getEmail() {
        return email;
    }

    public String getType() {
        return type;
    }

    public List<Team> getTeams() {
        return teams;
    }

    public Photo getUserPhoto() {
        return userPhoto;
    }
}
