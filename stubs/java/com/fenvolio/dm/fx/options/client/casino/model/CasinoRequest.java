/*
 * Stand-in for the Digital Markets client API library, which can't be had: a casino request, with
 * the fields that the stand-in server's data gives.
 */
package com.fenvolio.dm.fx.options.client.casino.model;

import com.fenvolio.dm.standin.DataRecord;

import java.util.Map;

public class CasinoRequest extends DataRecord {
    public CasinoRequest(Map<String, String> fields) {
        super(fields);
    }
}
