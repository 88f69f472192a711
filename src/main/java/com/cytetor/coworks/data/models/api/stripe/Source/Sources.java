/*
 * Holds a list of payment sources with the total count the API reports for them.
 */
package com.cytetor.coworks.data.models.api.stripe.Source;

import java.util.List;

public class Sources {

    private int totalCount;
    private List<Source> data;

    public int getTotalCount() {
        return totalCount;
    }

    public List<Source> getData() {
        return data;
    }
}
