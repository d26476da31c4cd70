/*
 * Stand-in for the Digital Markets client API library, which can't be had: one price tick, with
 * the fields that the stand-in server's data gives.
 */
package com.fenvolio.dm.fx.options.jaxb.v1.client.model;

import com.fenvolio.dm.standin.DataRecord;

import java.util.Map;

public class PriceTick extends DataRecord {
    public PriceTick(Map<String, String> fields) {
        super(fields);
    }
}
