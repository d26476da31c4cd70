/*
 * Tests DealHelper and QuoteHelper against the services of a configured fx-stp session. The
 * constructor configures a DigitalMarkets instance and looks up the session and its AutoEx and
 * query services. It builds a RateHelper with null as its second argument and takes the first
 * account the query service returns. The swap test never connects: it feeds bands straight into
 * RateHelper.onRate, so the deal is priced from known numbers. The quote test relies on no quote
 * arriving and on QuoteHelper's timeout.
 */
package com.fenvolio.dm.client.fx.stp;

import com.fenvolio.dm.client.api.DigitalMarkets;
import com.fenvolio.dm.client.api.DigitalMarketsFactory;
import com.fenvolio.dm.client.api.ServiceSession;
import com.fenvolio.dm.client.model.UserDetails;
import com.fenvolio.dm.fx.client.autoex.api.AutoExService;
import com.fenvolio.dm.fx.client.model.Account;
import com.fenvolio.dm.fx.client.model.Allocation;
import com.fenvolio.dm.fx.client.model.Leg;
import com.fenvolio.dm.fx.client.model.ObjectFactory;
import com.fenvolio.dm.fx.client.model.Quote;
import com.fenvolio.dm.fx.client.model.RequestForQuote;
import com.fenvolio.dm.fx.client.query.api.QueryService;
import com.fenvolio.dm.fx.client.rfq.api.QuotingService;
import com.fenvolio.dm.client.LogWatch;
import com.fenvolio.dm.standin.QuotingStandIn;
import org.junit.jupiter.api.Test;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import static com.fenvolio.dm.client.fx.stp.RateHelperTest.band;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The rules of DealHelper and QuoteHelper, joined to the stand-in services as FXSampleClient joins them.
 */
class DealHelperTest {
    private final DigitalMarkets digitalMarkets = DigitalMarketsFactory.getInstance();
    private final ServiceSession session;
    private final AutoExService autoExService;
    private final RateHelper rateHelper;
    private final Account account;

    DealHelperTest() throws Exception {
        digitalMarkets.configure("build/config/fx-stp-client.properties");
        session = digitalMarkets.getServiceSession("fx-stp");
        autoExService = (AutoExService) session.getService(AutoExService.class);
        rateHelper = new RateHelper(autoExService, null);
        account = ((QueryService) session.getService(QueryService.class)).getAccounts()[0];
    }

    /**
     * Builds a one-element list holding a 1000 allocation to FUND_A. The side and client reference
     * vary so each swap leg's allocations can be told apart in its string form.
     */
    private static List allocations(String side, String reference) {
        Allocation allocation = ObjectFactory.createAllocation();
        allocation.setAccountName("FUND_A");
        allocation.setAmount(new BigDecimal("1000"));
        allocation.setSide(side);
        allocation.setClientReference(reference);
        return List.of(allocation);
    }

    @Test
    void swapLegsTakeTheirSidesPricesAndTheirOwnAllocations() {
        // Each call supplies one band for one tenor: a sized spot band, then unsized 1W and 1M
        // points. Each list is wrapped in an ArrayList because RateHelper may remove the bands it
        // uses.
        rateHelper.onRate(new ArrayList(List.of(band("SP", "1.1", "1.2", "5000000", "5000000"))));
        rateHelper.onRate(new ArrayList(List.of(band("1W", "0.001", "0.002", null, null))));
        rateHelper.onRate(new ArrayList(List.of(band("1M", "0.003", "0.004", null, null))));
        DealHelper dealHelper = new DealHelper(autoExService, rateHelper, session.getUserDetails(), account);

        BigDecimal amount = new BigDecimal("1000000");
        // The near leg sells at 1W and the far leg buys at 1M, each for 1,000,000, and each has
        // its own allocation list.
        Leg[] legs = dealHelper.executeSwapDealWithAllocations("EUR", "USD", "1W", "1M", "SELL", "BUY", amount, amount,
                "swap", allocations("SELL", "near-ref"), allocations("BUY", "far-ref")).getLegs();

        String near = legs[0].toString();
        String far = legs[1].toString();
        // the spot rate follows the near side on both legs; the points follow each leg's side
        assertTrue(near.contains("side=SELL") && near.contains("spotRate=1.1,") && near.contains("forwardPoints=0.001,"), near);
        // The buying far leg still shows spot 1.1 but takes 0.004, the ask of the 1M band.
        assertTrue(far.contains("side=BUY") && far.contains("spotRate=1.1,") && far.contains("forwardPoints=0.004,"), far);
        // Each leg must carry only its own reference, which shows the two allocation lists are
        // neither shared nor swapped.
        assertTrue(near.contains("near-ref") && !near.contains("far-ref"), near);
        assertTrue(far.contains("far-ref") && !far.contains("near-ref"), far);
    }

    @Test
    void quoteWaitTimesOutIntoACancel() throws Exception {
        // Attached before the RFQ goes out so the cancel line logged by QuotingStandIn is caught.
        LogWatch log = new LogWatch(QuotingStandIn.class);
        DealHelper dealHelper = new DealHelper(autoExService, rateHelper, session.getUserDetails(), account);
        // QuoteHelper is given its own UserDetails for stp-trader rather than the session's.
        QuoteHelper quoteHelper = new QuoteHelper((QuotingService) session.getService(QuotingService.class),
                dealHelper, new UserDetails("stp-trader"), account);
        // the stand-in has no price for USD/JPY, so no quote comes
        RequestForQuote rfq = quoteHelper.submitStandardTenorRFQ("USD", "JPY", "SP", BigDecimal.TEN, "SELL", "no-quote");
        long start = System.currentTimeMillis();
        // The checks below expect waitForQuote to come back with null only after at least 4.5
        // seconds, and a cancel to be logged for the RFQ's client reference.
        Quote quote = quoteHelper.waitForQuote(rfq);

        assertNull(quote);
        // Only a lower bound is checked, so a somewhat longer wait still passes.
        assertTrue(System.currentTimeMillis() - start >= 4500);
        assertTrue(log.text().contains("Request for quote cancelled [clientRef=no-quote]"), log.text());
        log.close();
    }
}
