// Stand-in for the Stripe billing SDK's Token (the real one is issued by Stripe's paid billing
// service). It only carries the id made by the Stripe stand-in.
package com.stripe.android.model;

public class Token {
    private final String id;

    public Token(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
