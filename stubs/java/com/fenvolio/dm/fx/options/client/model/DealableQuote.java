/*
 * Stand-in for the Digital Markets client API library, which can't be had: an options quote, with
 * the fields that the stand-in server's data gives.
 */
package com.fenvolio.dm.fx.options.client.model;

import com.fenvolio.dm.standin.DataRecord;

import java.util.Map;

public class DealableQuote extends DataRecord {
    public DealableQuote(Map<String, String> fields) {
        super(fields);
    }
}
