// Stand-in for the Stripe billing SDK's Card (the real SDK belongs to Stripe's paid billing
// service). It holds the card details and checks them locally: Luhn number, expiry, CVC;
// getLast4/getExpMonth/getExpYear let the Stripe stand-in build the token id.
package com.stripe.android.model;

import java.util.Calendar;

public class Card {
    private final String number;
    private final int expMonth;
    private final int expYear;
    private final String cvc;
    private String name;

    public Card(String number, int expMonth, int expYear, String cvc) {
        this.number = number;
        this.expMonth = expMonth;
        this.expYear = expYear;
        this.cvc = cvc;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getExpMonth() {
        return expMonth;
    }

    public int getExpYear() {
        return expYear;
    }

    /** Last four digits of the number (spaces and dashes removed), or "" if there is none. */
    public String getLast4() {
        String digits = normalizedNumber();
        if (digits.length() < 4) {
            return digits;
        }
        return digits.substring(digits.length() - 4);
    }

    public boolean validateCard() {
        return validateNumber() && validateExpiry() && validateCvc();
    }

    private boolean validateNumber() {
        String digits = normalizedNumber();
        if (digits.length() < 12 || digits.length() > 19) {
            return false;
        }
        int sum = 0;
        boolean doubleIt = false;
        for (int i = digits.length() - 1; i >= 0; i--) {
            char c = digits.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
            int d = c - '0';
            if (doubleIt) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
            doubleIt = !doubleIt;
        }
        return sum % 10 == 0;
    }

    private boolean validateExpiry() {
        if (expMonth < 1 || expMonth > 12) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) + 1;
        return expYear > year || (expYear == year && expMonth >= month);
    }

    /**
     * Accepts a four-digit CVC for any card, whereas Stripe's own Card allows four digits only for
     * American Express.
     */
    private boolean validateCvc() {
        if (cvc == null) {
            return false;
        }
        String c = cvc.trim();
        if (c.length() < 3 || c.length() > 4) {
            return false;
        }
        for (int i = 0; i < c.length(); i++) {
            if (c.charAt(i) < '0' || c.charAt(i) > '9') {
                return false;
            }
        }
        return true;
    }

    private String normalizedNumber() {
        if (number == null) {
            return "";
        }
        return number.replace(" ", "").replace("-", "");
    }
}
