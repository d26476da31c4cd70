/*
 * Stand-in for the Digital Markets client API library, which can't be had: new price ticks for an
 * options quote: the data's "ticks" field lists the tick prices separated by spaces.
 */
package com.fenvolio.dm.fx.options.client.model;

import com.fenvolio.dm.fx.options.jaxb.v1.client.model.PriceTick;
import com.fenvolio.dm.standin.DataRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DealableQuoteUpdate extends DataRecord {
    public DealableQuoteUpdate(Map<String, String> fields) {
        super(fields);
    }

    public String getSessionId() {
        return get("session");
    }

    public List<PriceTick> getTicks() {
        List<PriceTick> ticks = new ArrayList<>();
        for (String price : get("ticks").split("\\s+")) {
            ticks.add(new PriceTick(Map.of("price", price)));
        }
        return ticks;
    }
}
