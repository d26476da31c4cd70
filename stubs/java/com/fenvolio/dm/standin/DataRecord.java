/*
 * Stand-in for the Digital Markets client API library, which can't be had: the base of the model
 * objects that the stand-in servers read from their data file, holding the fields that the data
 * gives, in its order.
 */
package com.fenvolio.dm.standin;

import java.util.LinkedHashMap;
import java.util.Map;

public class DataRecord {
    private final Map<String, String> fields;

    public DataRecord(Map<String, String> fields) {
        this.fields = new LinkedHashMap<>(fields);
    }

    public String get(String key) {
        return fields.get(key);
    }

    public Map<String, String> fields() {
        return new LinkedHashMap<>(fields);
    }

    public String toString() {
        return getClass().getSimpleName() + fields;
    }
}
