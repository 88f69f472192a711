// Stand-in for the Stripe billing SDK's TokenCallback (the real SDK talks to Stripe's paid
// billing service). It is only the callback interface Stripe.createToken reports to.
package com.stripe.android;

import com.stripe.android.model.Token;

public interface TokenCallback {
    void onSuccess(Token token);

    void onError(Exception error);
}
