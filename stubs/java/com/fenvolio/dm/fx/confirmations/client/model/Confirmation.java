/*
 * Stand-in for the Digital Markets client API library, which can't be had: a deal confirmation, with
 * the fields that the stand-in server's data gives.
 */
package com.fenvolio.dm.fx.confirmations.client.model;

import com.fenvolio.dm.standin.DataRecord;

import java.util.Map;

public class Confirmation extends DataRecord {
    public Confirmation(Map<String, String> fields) {
        super(fields);
    }
}
