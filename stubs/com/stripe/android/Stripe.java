// Stand-in for the Stripe billing SDK (the real one sends card details to Stripe's paid billing
// service). createToken validates the card locally and, on the main thread, reports a token whose
// id is "tok_" + last4 + "_" + expMonth + "_" + expYear + "_" + name, which the API stand-in parses.
package com.stripe.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

public class Stripe {
    private final String publishableKey;

    public Stripe(Context context, String publishableKey) {
        this.publishableKey = publishableKey;
    }

    public void createToken(final Card card, final TokenCallback callback) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (publishableKey == null || !publishableKey.startsWith("pk_")) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(new IllegalArgumentException("Invalid publishable key"));
                }
            });
            return;
        }
        if (card == null || !card.validateCard()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(new IllegalArgumentException("Your card's details are invalid."));
                }
            });
            return;
        }
        String name = card.getName();
        final Token token = new Token("tok_" + card.getLast4() + "_" + card.getExpMonth() + "_"
                + card.getExpYear() + "_" + (name == null ? "" : name));
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(token);
            }
        });
    }
}
