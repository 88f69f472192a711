/*
 * Holds one Stripe payment source such as a card: the id used when deleting it, the holder name,
 * last four digits, expiry month and year, and status. Gson maps last4 to the key last4 and
 * expMonth to exp_month.
 */
package com.cytetor.coworks.data.models.api.stripe.Source;

public class Source {

    private String id;
    private String object;
    private String name;
    private String last4;
    private int expMonth;
    private int expYear;
    private String status;

    public String getId() {
        return id;
    }

    public String getObject() {
        return object;
    }

    public String getName() {
        return name;
    }

    public String getLast4() {
        return last4;
    }

    public int getExpMonth() {
        return expMonth;
    }

    public int getExpYear() {
        return expYear;
    }

    public String getStatus() {
        return status;
    }
}
