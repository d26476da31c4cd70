/*
 * Stand-in for the Digital Markets FX options server, which can't be had: accounts and products from
 * the data file and, once connected, its options events (options.event.N), pushed in order, each
 * record's "event" field naming the QuoteListener callback.
 */
package com.fenvolio.dm.standin;

import com.fenvolio.dm.fx.client.model.Account;
import com.fenvolio.dm.fx.options.client.casino.model.CasinoRequest;
import com.fenvolio.dm.fx.options.client.casino.model.CasinoResponse;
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
import com.fenvolio.dm.fx.options.client.rfq.api.QueryService;
import com.fenvolio.dm.fx.options.client.rfq.api.QuoteListener;
import com.fenvolio.dm.fx.options.client.rfq.api.QuotingService;
import com.fenvolio.dm.fx.options.jaxb.v1.client.model.ProductSummary;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class OptionsStandIn extends StandInService implements QueryService, QuotingService {
    private final List<QuoteListener> listeners = new CopyOnWriteArrayList<>();

    OptionsStandIn(StandInServer server) {
        super(server);
    }

    public Collection<Account> getAccounts() {
        return server.accounts();
    }

    public Collection<ProductSummary> getProducts() {
        List<ProductSummary> products = new ArrayList<>();
        server.records("product").forEach(fields -> products.add(new ProductSummary(fields)));
        return products;
    }

    public void addListener(QuoteListener listener) {
        listeners.add(listener);
    }

    public void connected() {
        for (Map<String, String> fields : server.records("options.event")) {
            String event = fields.remove("event");
            listeners.forEach(listener -> deliver(listener, event, fields));
        }
    }

    private static void deliver(QuoteListener listener, String event, Map<String, String> fields) {
        switch (event) {
            case "quote" -> listener.onQuote(new DealableQuote(fields));
            case "quoteUpdate" -> listener.onQuoteUpdate(new DealableQuoteUpdate(fields));
            case "casinoResponse" -> listener.onCasinoResponse(new CasinoResponse(fields));
            case "failedCasinoRequest" -> listener.onFailedCasinoRequest(new CasinoRequest(fields));
            case "failedNewPricingSessionRequest" ->
                    listener.onFailedNewPricingSessionRequest(new NewPricingSessionRequest(fields));
            case "newPricingSessionResponse" ->
                    listener.onNewPricingSessionResponse(new NewPricingSessionResponse(fields));
            case "failedClosePricingSessionRequest" ->
                    listener.onFailedClosePricingSessionRequest(new ClosePricingSessionRequest(fields));
            case "closePricingSessionResponse" ->
                    listener.onClosePricingSessionResponse(new ClosePricingSessionResponse(fields));
            case "failedNewLegChangeRequest" -> listener.onFailedNewLegChangeRequest(new NewLegChangeRequest(fields));
            case "failedLegFieldChangeRequest" ->
                    listener.onFailedLegFieldChangeRequest(new LegFieldChangeRequest(fields));
            case "failedMarketDataFieldChangeRequest" ->
                    listener.onFailedMarketDataFieldChangeRequest(new MarketDataFieldChangeRequest(fields));
            case "failedClientConfigFieldChangeRequest" ->
                    listener.onFailedClientConfigFieldChangeRequest(new ClientConfigFieldChangeRequest(fields));
            case "quoteRequestFailed" -> listener.onQuoteRequestFailed(new NewPricingSessionRequest(fields));
            default -> throw new IllegalArgumentException("Unknown options event [event=" + event + "]");
        }
    }
}
