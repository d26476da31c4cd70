/*
 * Tests how RateHelper stores bands given to onRate and hands them out by instrument, side and
 * size. Also tests that unsubscribing stops rate logging. band builds a EUR/USD Rate whose id is R
 * followed by its bid and ask, so each band in a test has its own id. Null sizes make an unsized
 * band, as forward points are.
 */
package com.fenvolio.dm.client.fx.stp;

import com.fenvolio.dm.client.LogWatch;
import com.fenvolio.dm.client.api.DigitalMarkets;
import com.fenvolio.dm.client.api.DigitalMarketsFactory;
import com.fenvolio.dm.fx.client.autoex.api.AutoExService;
import com.fenvolio.dm.fx.client.model.Rate;
import org.junit.jupiter.api.Test;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

class RateHelperTest {
    private final DigitalMarkets digitalMarkets = DigitalMarketsFactory.getInstance();

    /**
     * Configures a fresh DigitalMarkets and returns the fx-stp session's AutoEx service. The first
     * test never connects, so its rates come only from onRate.
     */
    private AutoExService autoExService() throws Exception {
        digitalMarkets.configure("build/config/fx-stp-client.properties");
        return (AutoExService) digitalMarkets.getServiceSession("fx-stp").getService(AutoExService.class);
    }

    /**
     * Package-level so DealHelperTest can build the same bands.
     */
    static Rate band(String tenor, String bid, String ask, String bidSize, String askSize) {
        return new Rate("R" + bid + ask, "G", "EUR", "USD", tenor, new BigDecimal(bid), new BigDecimal(ask),
                bidSize == null ? null : new BigDecimal(bidSize), askSize == null ? null : new BigDecimal(askSize));
    }

    @Test
    void takesTheFirstBandThatCoversTheSizeOnTheSideAndRemovesIt() throws Exception {
        RateHelper helper = new RateHelper(autoExService(), null);
        Rate deepAsk = band("SP", "1.1", "1.2", "1000000", "3000000");
        Rate deepBid = band("SP", "1.0", "1.3", "5000000", "1000000");
        Rate small = band("SP", "0.9", "1.4", "1000000", "1000000");
        helper.onRate(new ArrayList(List.of(deepAsk, deepBid, small)));
        Rate points = band("1W", "0.001", "0.002", null, null);
        helper.onRate(new ArrayList(List.of(points)));

        BigDecimal twoMillion = new BigDecimal("2000000");
        // For 2,000,000 on the bid side (true): deepAsk's bid size of 1,000,000 is too small, and
        // deepBid's 5,000,000 covers it. On the ask side, deepAsk's 3,000,000 is the first to
        // cover it.
        assertSame(deepBid, helper.waitForLastRateForSize("EUR", "USD", "SP", true, twoMillion));
        assertSame(deepAsk, helper.waitForLastRateForSize("EUR", "USD", "SP", false, twoMillion));
        // deepBid was removed by the first call and small's 1,000,000 bid is too small, so nothing
        // covers the size and null comes back.
        assertNull(helper.waitForLastRateForSize("EUR", "USD", "SP", true, twoMillion));
        // After the two removals, small is the only SP band left, and it covers a size of one.
        assertSame(small, helper.waitForLastRateForSize("EUR", "USD", "SP", true, BigDecimal.ONE));
        // unsized forward points are not used up
        assertSame(points, helper.waitForLastRateForSize("EUR", "USD", "1W", true, null));
        assertSame(points, helper.waitForLastRateForSize("EUR", "USD", "1W", false, null));
        // a request with no size passes over sized bands
        Rate unsized = band("1M", "0.003", "0.004", null, null);
        // The sized 1M band comes first but is passed over for a request with no size.
        helper.onRate(new ArrayList(List.of(band("1M", "0.001", "0.002", "1000000", "1000000"), unsized)));
        assertSame(unsized, helper.waitForLastRateForSize("EUR", "USD", "1M", true, null));
    }

    @Test
    void unsubscribeStopsTheRates() throws Exception {
        // Attached before subscribing so the first GBP/USD rate is seen.
        LogWatch log = new LogWatch(RateHelper.class);
        RateHelper helper = new RateHelper(autoExService(), null);
        digitalMarkets.connect();
        try {
            helper.subscribeToInstrument("GBP", "USD", "SP");
            // The first GBP/USD SP line shows the subscription delivers rates before it is
            // cancelled.
            log.await("GBP/USD SP");
            helper.unsubscribeToInstrument("GBP", "USD", "SP");
            // The 200 ms pause lets a rate already on its way be logged before counting. The 2.5 s
            // after it must add no more.
            Thread.sleep(200);
            int received = LogWatch.count(log.text(), "Received rate");
            Thread.sleep(2500);
            assertEquals(received, LogWatch.count(log.text(), "Received rate"));
        } finally {
            digitalMarkets.disconnect();
            log.close();
        }
    }
}
