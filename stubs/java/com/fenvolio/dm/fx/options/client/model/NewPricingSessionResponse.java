/*
 * Stand-in for the Digital Markets client API library, which can't be had: the answer to a new pricing session, with
 * the fields that the stand-in server's data gives.
 */
package com.fenvolio.dm.fx.options.client.model;

import com.fenvolio.dm.standin.DataRecord;

import java.util.Map;

public class NewPricingSessionResponse extends DataRecord {
    public NewPricingSessionResponse(Map<String, String> fields) {
        super(fields);
    }
}
