/*
 * Stand-in for the Digital Markets client API library, which can't be had: a position update that
 * the positions server pushes, with the fields its data gives.
 */
package com.fenvolio.dm.fx.client.model;

import com.fenvolio.dm.standin.DataRecord;

import java.util.Map;

public class PositionUpdate extends DataRecord {
    public PositionUpdate(Map<String, String> fields) {
        super(fields);
    }
}
