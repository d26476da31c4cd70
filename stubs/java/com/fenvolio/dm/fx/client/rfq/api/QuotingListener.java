/*
 * Stand-in for the Digital Markets client API library, which can't be had: receives quotes.
 */
package com.fenvolio.dm.fx.client.rfq.api;

import com.fenvolio.dm.fx.client.model.Quote;

public interface QuotingListener {
    void onQuote(Quote quote);
}
