/*
 * Stand-in for the Digital Markets client API library, which can't be had: an options product, with
 * the fields that the stand-in server's data gives.
 */
package com.fenvolio.dm.fx.options.jaxb.v1.client.model;

import com.fenvolio.dm.standin.DataRecord;

import java.util.Map;

public class ProductSummary extends DataRecord {
    public ProductSummary(Map<String, String> fields) {
        super(fields);
    }
}
