/*
 * Stand-in for the Digital Markets client API library, which can't be had: receives the deals that a server reports.
 */
package com.fenvolio.dm.fx.client.autoex.api;

import com.fenvolio.dm.fx.client.model.Deal;

public interface DealListener {
    void onDeal(Deal deal);
}
