/*
 * Stand-in for the Digital Markets client API library, which can't be had: a request for a new pricing session, with
 * the fields that the stand-in server's data gives.
 */
package com.fenvolio.dm.fx.options.client.model;

import java.util.Map;

public class NewPricingSessionRequest extends AbstractRequestForQuote {
    public NewPricingSessionRequest(Map<String, String> fields) {
        super(fields);
    }
}
