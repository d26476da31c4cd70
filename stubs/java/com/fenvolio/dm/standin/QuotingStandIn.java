/*
 * Stand-in for the Digital Markets FX request-for-quote server, which can't be had: quotes from the
 * data file's rates, refuses a value date before today, and executes accepted quotes.
 */
package com.fenvolio.dm.standin;

import com.fenvolio.dm.fx.client.autoex.api.DealListener;
import com.fenvolio.dm.fx.client.model.Deal;
import com.fenvolio.dm.fx.client.model.Leg;
import com.fenvolio.dm.fx.client.model.Quote;
import com.fenvolio.dm.fx.client.model.Rate;
import com.fenvolio.dm.fx.client.model.RateLadder;
import com.fenvolio.dm.fx.client.model.RequestForQuote;
import com.fenvolio.dm.fx.client.rfq.api.QuotingListener;
import com.fenvolio.dm.fx.client.rfq.api.QuotingService;
import com.fenvolio.dm.util.logging.Logger;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class QuotingStandIn extends StandInService implements QuotingService {
    private static final Logger LOG = Logger.getLogger(QuotingStandIn.class);

    private final List<QuotingListener> quoteListeners = new CopyOnWriteArrayList<>();
    private final List<DealListener> dealListeners = new CopyOnWriteArrayList<>();
    private final Set<RequestForQuote> unquoted = ConcurrentHashMap.newKeySet();
    private final Set<Quote> liveQuotes = ConcurrentHashMap.newKeySet();

    QuotingStandIn(StandInServer server) {
        super(server);
    }

    public void addQuoteListener(QuotingListener listener) {
        quoteListeners.add(listener);
    }

    public void addDealListener(DealListener listener) {
        dealListeners.add(listener);
    }

    public void submit(RequestForQuote rfq) {
        unquoted.add(rfq);
        server.timer.execute(() -> {
            if (unquoted.remove(rfq)) {
                quote(rfq);
            }
        });
    }

    /**
     * Prices the first leg: the spot band that covers its amount, plus its tenor's forward points
     * where the data has them; SELL is quoted on the bid, BUY on the ask, TWO_WAY on both.
     */
    private void quote(RequestForQuote rfq) {
        Leg leg = rfq.getLegs()[0];
        if (leg.getValueDate() != null && LocalDate.parse(leg.getValueDate().toString()).isBefore(LocalDate.now())) {
            refuse(rfq, "Value date is before today [valueDate=" + leg.getValueDate() + "]");
            return;
        }
        String[] ccy = rfq.getCCYPair().split("/");
        RateLadder spot = new RateLadder(null, server.bands(ccy[0], ccy[1], "SP"));
        List<Rate> points = "SP".equals(leg.getTenor()) ? List.of() : server.bands(ccy[0], ccy[1], leg.getTenor());
        BigDecimal bid = "BUY".equals(leg.getSide()) ? null : allIn(spot.getBid(leg.getAmount(), null, false), points, true);
        BigDecimal ask = "SELL".equals(leg.getSide()) ? null : allIn(spot.getAsk(leg.getAmount(), null, false), points, false);
        if (bid == null && ask == null) {
            refuse(rfq, "No price for the amount [ccyPair=" + rfq.getCCYPair() + ", amount=" + leg.getAmount() + "]");
            return;
        }
        Quote quote = new Quote(server.newId("Q"), rfq, bid, ask);
        liveQuotes.add(quote);
        quoteListeners.forEach(listener -> listener.onQuote(quote));
    }

    private static BigDecimal allIn(BigDecimal spot, List<Rate> points, boolean bid) {
        if (spot == null || points.isEmpty()) {
            return spot;
        }
        return spot.add(bid ? points.get(0).getBid() : points.get(0).getAsk());
    }

    public void accept(Quote quote) {
        acceptTwoWay(quote, quote.getRequest().getLegs()[0].getSide());
    }

    public void acceptTwoWay(Quote quote, String direction) {
        server.timer.execute(() -> {
            if (!liveQuotes.remove(quote)) {
                refuse(quote.getRequest(), "The quote is withdrawn [quote=" + quote + "]");
                return;
            }
            Deal deal = new Deal(quote.getRequest());
            Leg leg = deal.getLegs()[0];
            leg.setSide(direction);
            leg.setSpotRate("SELL".equals(direction) ? quote.getBid() : quote.getAsk());
            server.report(deal, "EXECUTED", null, dealListeners);
        });
    }

    public void reject(Quote quote) {
        liveQuotes.remove(quote);
        LOG.info("Quote rejected [quote=" + quote + "]");
    }

    public void cancel(RequestForQuote rfq) {
        unquoted.remove(rfq);
        liveQuotes.removeIf(quote -> quote.getRequest() == rfq);
        LOG.info("Request for quote cancelled [clientRef=" + rfq.getClientRef() + "]");
    }

    private void refuse(RequestForQuote rfq, String reason) {
        server.report(new Deal(rfq), "REFUSED", reason, dealListeners);
    }
}
