/*
 * Stand-in for the Digital Markets client API library, which can't be had: the base of the options
 * requests for quote, with the fields that the stand-in server's data gives.
 */
package com.fenvolio.dm.fx.options.client.model;

import com.fenvolio.dm.standin.DataRecord;

import java.util.Map;

public abstract class AbstractRequestForQuote extends DataRecord {
    protected AbstractRequestForQuote(Map<String, String> fields) {
        super(fields);
    }
}
