/*
 * Models an event or a room booking as the API sends it and Gson fills it. Times stay as the
 * server's strings and are parsed only when asked for. attendeeMax, the join deadline and an
 * external registration link are kept alongside the attendee list, which a caller may replace.
 */
package com.cytetor.coworks.data.models.api.coworks;

import org.joda.time.DateTime;

import java.util.List;

public class Booking {

    private int id;
    private String name;
    private String startTime;
    private String endTime;
    private String attendeeJoinDeadline;
    private String externalRegistrationUrl;
    private int attendeeMax;
    private List<UserThicck> attendees;
    private String location;
    private String imageUrl;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getAttendeeJoinDeadline() {
        return attendeeJoinDeadline;
    }

    public String getExternalRegistrationUrl() {
        return externalRegistrationUrl;
    }

    public int getAttendeeMax() {
        return attendeeMax;
    }

    public List<UserThicck> getAttendees() {
        return attendees;
    }

    public void setAttendees(List<UserThicck> attendees) {
        this.attendees = attendees;
    }

    public DateTime getEndTimeObject() {
        // Joda parses the ISO-8601 string into a DateTime in the default time zone; an absent end
        // stays null instead of becoming the current time.
        return endTime == null ? null : new DateTime(endTime);
    }

    public boolean amIAttending(int userId) {
        // Linear scan comparing ids: attendees with ids [4, 9] and userId 9 give true on the
        // second element, and an empty list gives false.
        for (UserThicck attendee : attendees) {
            if (attendee.getId() == userId) {
                return true;
            }
        }
        return false;
    }

    public String getLocation() {
        return location;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
