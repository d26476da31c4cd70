/*
 * Stand-in for the Digital Markets client API library, which can't be had: receives what the FX options server
 * sends.
 */
package com.fenvolio.dm.fx.options.client.rfq.api;

import com.fenvolio.dm.fx.options.client.casino.model.CasinoRequest;
import com.fenvolio.dm.fx.options.client.casino.model.CasinoResponse;
import com.fenvolio.dm.fx.options.client.model.AbstractRequestForQuote;
import com.fenvolio.dm.fx.options.client.model.ClientConfigFieldChangeRequest;
import com.fenvolio.dm.fx.options.client.model.ClosePricingSessionRequest;
import com.fenvolio.dm.fx.options.client.model.ClosePricingSessionResponse;
import com.fenvolio.dm.fx.options.client.model.DealableQuote;
import com.fenvolio.dm.fx.options.client.model.DealableQuoteUpdate;
import com.fenvolio.dm.fx.options.client.model.LegFieldChangeRequest;
import com.fenvolio.dm.fx.options.client.model.MarketDataFieldChangeRequest;
import com.fenvolio.dm.fx.options.client.model.NewLegChangeRequest;
import com.fenvolio.dm.fx.options.client.model.NewPricingSessionRequest;
import com.fenvolio.dm.fx.options.client.model.NewPricingSessionResponse;

public interface QuoteListener {
    void onQuote(DealableQuote quote);

    void onQuoteUpdate(DealableQuoteUpdate quoteUpdate);

    void onCasinoResponse(CasinoResponse casinoResponse);

    void onFailedCasinoRequest(CasinoRequest casinoRequest);

    void onFailedNewPricingSessionRequest(NewPricingSessionRequest newPricingRequest);

    void onNewPricingSessionResponse(NewPricingSessionResponse newPricingSessionResponse);

    void onFailedClosePricingSessionRequest(ClosePricingSessionRequest closePricingRequest);

    void onClosePricingSessionResponse(ClosePricingSessionResponse closePricingSessionResponse);

    void onFailedNewLegChangeRequest(NewLegChangeRequest newLegChangeRequest);

    void onFailedLegFieldChangeRequest(LegFieldChangeRequest legFieldChangeRequest);

    void onFailedMarketDataFieldChangeRequest(MarketDataFieldChangeRequest marketDataFieldChangeRequest);

    void onFailedClientConfigFieldChangeRequest(ClientConfigFieldChangeRequest clientConfigFieldChangeRequest);

    void onQuoteRequestFailed(AbstractRequestForQuote rfq);
}
