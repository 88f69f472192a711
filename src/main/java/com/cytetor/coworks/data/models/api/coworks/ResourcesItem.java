/*
 * Holds a community resource's name, category and link URL, as the resources endpoint returns
 * them.
 */
package com.cytetor.coworks.data.models.api.coworks;

public class ResourcesItem {

    private String name;
    private String category;
    private String url;

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public String getUrl() {
        return url;
    }
}
