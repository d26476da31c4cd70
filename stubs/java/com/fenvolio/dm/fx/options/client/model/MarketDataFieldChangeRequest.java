/*
 * Stand-in for the Digital Markets client API library, which can't be had: a request to change a market data field, with
 * the fields that the stand-in server's data gives.
 */
package com.fenvolio.dm.fx.options.client.model;

import com.fenvolio.dm.standin.DataRecord;

import java.util.Map;

public class MarketDataFieldChangeRequest extends DataRecord {
    public MarketDataFieldChangeRequest(Map<String, String> fields) {
        super(fields);
    }
}
