/*
 * Holds a campus room as the rooms endpoint returns it, with its capacity, description and image.
 * freeSlots carries its slots as plain strings, and the booking call posts its slot as a string
 * form field.
 */
package com.cytetor.coworks.data.models.api.coworks;

import java.util.List;

public class Room {

    private int id;
    private String name;
    private int capacity;
    private String description;
    private String imageUrl;
    private List<String> freeSlots;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCapacity() {
        return capacity;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<String> getFreeSlots() {
        return freeSlots;
    }
}
