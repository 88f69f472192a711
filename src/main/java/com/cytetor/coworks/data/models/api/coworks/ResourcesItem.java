package com.cytetor.coworks.data.models.api.coworks;

public class ResourcesItem {

    private int id;
    private String name;
    private String category;
    private String url;
    private String iconUrl;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public String getUrl() {
        return url;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
