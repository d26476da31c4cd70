/*
 * Stand-in for the Digital Markets client API library, which can't be had: the FX options quoting server.
 */
package com.fenvolio.dm.fx.options.client.rfq.api;

public interface QuotingService {
    void addListener(QuoteListener listener);
}
