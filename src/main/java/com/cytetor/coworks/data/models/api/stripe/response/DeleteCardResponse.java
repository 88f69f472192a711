/*
 * Wraps the card that the API returns for a deleted payment source.
 */
package com.cytetor.coworks.data.models.api.stripe.response;

import com.cytetor.coworks.data.models.api.stripe.Source.Source;

public class DeleteCardResponse {

    private Source card;

    public Source getCard() {
        return card;
    }
}
