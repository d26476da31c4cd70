/*
 * Stand-in for the Digital Markets client API library, which can't be had: the AutoEx server: rate subscriptions and
 * deal execution.
 */
package com.fenvolio.dm.fx.client.autoex.api;

import com.fenvolio.dm.fx.client.model.Deal;

public interface AutoExService {
    void addRateListener(RateListener listener);

    void addDealListener(DealListener listener);

    void subscribe(String baseCCY, String termsCCY, String tenor);

    void unsubscribe(String baseCCY, String termsCCY, String tenor);

    void execute(Deal deal);
}
