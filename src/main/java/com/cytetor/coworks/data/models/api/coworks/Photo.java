/*
 * Holds the full, medium and small URLs of one uploaded photo, as used for team and member
 * pictures.
 */
package com.cytetor.coworks.data.models.api.coworks;

public class Photo {

    private String fileUrl;
    private String mediumFileUrl;
    private String smallFileUrl;

    public String getFileUrl() {
        return fileUrl;
    }

    public String getMediumFileUrl() {
        return mediumFileUrl;
    }

    public String getSmallFileUrl() {
        return smallFileUrl;
    }
}
