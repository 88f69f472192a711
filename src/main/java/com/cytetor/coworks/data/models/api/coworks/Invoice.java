/*
 * Holds an invoice's number, status and total; the total is an integer count of cents, which
 * InvoicesFragment divides by 100.
 */
package com.cytetor.coworks.data.models.api.coworks;

public class Invoice {

    private String number;
    private int total;
    private String status;

    public String getNumber() {
        return number;
    }

    public int getTotal() {
        return total;
    }

    public String getStatus() {
        return status;
    }
}
