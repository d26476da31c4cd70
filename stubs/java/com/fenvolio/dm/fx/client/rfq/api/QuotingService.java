/*
 * Stand-in for the Digital Markets client API library, which can't be had: the FX request-for-quote server.
 */
package com.fenvolio.dm.fx.client.rfq.api;

import com.fenvolio.dm.fx.client.autoex.api.DealListener;
import com.fenvolio.dm.fx.client.model.Quote;
import com.fenvolio.dm.fx.client.model.RequestForQuote;

public interface QuotingService {
    void addQuoteListener(QuotingListener listener);

    void addDealListener(DealListener listener);

    void submit(RequestForQuote rfq);

    void accept(Quote quote);

    /**
     * @param direction BUY or SELL
     */
    void acceptTwoWay(Quote quote, String direction);

    void reject(Quote quote);

    void cancel(RequestForQuote rfq);
}
