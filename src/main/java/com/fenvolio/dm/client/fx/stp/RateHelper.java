package com.fenvolio.dm.client.fx.stp;

import com.fenvolio.dm.fx.client.autoex.api.AutoExLadderService;
import com.fenvolio.dm.fx.client.autoex.api.AutoExService;
import com.fenvolio.dm.fx.client.autoex.api.RateLadderListener;
import com.fenvolio.dm.fx.client.autoex.api.RateListener;
import com.fenvolio.dm.fx.client.model.Rate;
import com.fenvolio.dm.fx.client.model.RateLadder;
import com.fenvolio.dm.util.logging.Logger;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Support class that manages rate / rate ladder data.  Combines AutoExService
 * and AutoExLadderService functionality into one API.
 */
public class RateHelper implements RateListener, RateLadderListener {

    private static final Logger LOG = Logger.getLogger(RateHelper.class);

    //The autoExService object, is used to subscribe for rate instances and to add rate listeners.
    //It sends the interface method onRate().
    protected AutoExService autoExService;


    //The autoExLadderService object, is used to subscribe for rate ladders and to add rate ladder
    //listeners. It sends the interface method onRateLadder().
    protected AutoExLadderService autoExLadderService;

    // Cache of latest rate lists keyed by instrument (currency pair and tenor)
    Map lastRateMap = Collections.synchronizedMap(new HashMap());

    // Cache of latest ladder objects keyed by instrument (currency pair and tenor)
    Map lastRateLadderMap = Collections.synchronizedMap(new HashMap());


    /**
     * @param autoExService service interface used to subscribe for rates
     *
     * @param autoExLadderService service interface used to setup subscriptions for rate ladders
     */
    public RateHelper(AutoExService autoExService, AutoExLadderService autoExLadderService) {
        super();

        this.autoExService = autoExService;
        this.autoExLadderService = autoExLadderService;

        this.autoExService.addRateListener(this);
        // The ladder service may be absent, in which case getLatestRateLadder waits forever.
        if (autoExLadderService != null) {
            this.autoExLadderService.addRateLadderListener(this);
        }
    }


    /**
     * Subscribe to rate feed for <code>baseCCY/termsCCY</code> pair and <b>tenor</b>.
     *
     * @param baseCCY base currency code
     * @param termsCCY terms currency code
     * @param tenor instrument tenor
     */
    public void subscribeToInstrument(String baseCCY, String termsCCY, String tenor) {
        InstrumentKey tk = new InstrumentKey(baseCCY, termsCCY, tenor);
        // Skips the subscribe call only when rates for this instrument have already arrived, so
        // two calls made before the first onRate both subscribe.
        if (!lastRateMap.containsKey(tk)) {
            autoExService.subscribe(baseCCY, termsCCY, tenor);
        }
    }

    /**
     * First part of the currency pair is the Base Currency
     */
    public static String getBaseCcy(String ccyPair) {
        // Expects a pair such as "EUR/USD": three letters, one separator character, three letters.
        return ccyPair.substring(0, 3);
    }

    /**
     * Second part of the currency pair is the Terms Currency
     */
    public static String getTermsCcy(String ccyPair) {
        return ccyPair.substring(4, 7);
    }

    /**
     * Unsubscribes from rate feeds for <code>baseCCY/termsCCY</code>
     * pair and <b>tenor</b>.
     *
     * @param baseCCY base currency code
     * @param termsCCY terms currency code
     * @param tenor instrument tenor
     */
    public void unsubscribeToInstrument(String baseCCY, String termsCCY, String tenor) {
        InstrumentKey tk = new InstrumentKey(baseCCY, termsCCY, tenor);
        autoExService.unsubscribe(baseCCY, termsCCY, tenor);
        // Only the rate cache is cleared; any cached ladder for the instrument stays in
        // lastRateLadderMap.
        lastRateMap.remove(tk);
    }


    /**
     * Caches latest received rate ladder.
     *
     * @param rateLadder latest rateladder received
     */
    public void onRateLadder(RateLadder rateLadder) {
        LOG.info("Received RateLadder [time=" + System.currentTimeMillis() + ", rates=" + rateLadder + "]");

        InstrumentKey tk = new InstrumentKey(rateLadder.getBaseCCY(), rateLadder.getTermsCCY(), rateLadder.getTenor());
        lastRateLadderMap.put(tk, rateLadder);
    }

    /**
     * Returns latest received rate ladder for <code>baseCCY/termsCCY</code> pair
     * and <b>tenor</b>.
     *
     * @param baseCCY base currency code
     * @param termsCCY terms currency code
     * @param tenor instrument tenor
     *
     * @return latest received rate ladder for given instrument.  Method blocks until
     * rate ladder become available, and returns null if the waiting thread is interrupted.
     */
    public RateLadder getLatestRateLadder(String baseCCY, String termsCCY, String tenor) {
        InstrumentKey tk = new InstrumentKey(baseCCY, termsCCY, tenor);

        RateLadder rateLadder = null;
        // loop until we get something
        while ((rateLadder = (RateLadder)lastRateLadderMap.get(tk)) == null) {
            try {
                Thread.sleep(500); // sleep for 1/2 second or interrupted
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
                return null;
            }
        }

        return rateLadder;
    }


    /**
     * Caches latest received rate.
     *
     * @param rates latest rate list received
     */
    public void onRate(List rates) {
        long now = System.currentTimeMillis();

        StringBuffer sb = new StringBuffer();
        int i = 0;
        Iterator listIterator = rates.listIterator();
        while(listIterator.hasNext())
        {
            sb.append("band");
            sb.append(i);
            sb.append('=');
            sb.append(listIterator.next().toString());
            i++;
        }

        LOG.info("Received rate [time=" + now + ", rates=" + sb.toString() + "]");



        // The first entry decides the key for the whole list, so every rate in one callback is
        // assumed to be for the same instrument. An empty list throws here, after the log line.
        Rate rate = (Rate) rates.get(0);


        InstrumentKey tk = new InstrumentKey(rate.getBaseCCY(), rate.getTermsCCY(), rate.getTenor());


        // Replaces the whole cached list, discarding any rates left over from the previous update.
        lastRateMap.put(tk, rates);

    }

    /**
     * Returns the first cached rate for <code>baseCCY/termsCCY</code> pair
     * and <b>tenor</b> whose bid (sell) or ask size covers <b>size</b>.
     * A matched rate with a size is removed from the cached list.
     *
     * @param baseCCY base currency code
     * @param termsCCY terms currency code
     * @param tenor instrument tenor
     *
     * @return matching rate for given instrument, or null if no rate has the size.
     * Method blocks until rates become available, and returns null if the waiting thread is
     * interrupted.
     */
    public Rate waitForLastRateForSize(String baseCCY, String termsCCY, String tenor, boolean sell, BigDecimal size) {
        InstrumentKey tk = new InstrumentKey(baseCCY, termsCCY, tenor);

        List rates = null;

        // loop until we get something
        while ((rates = (List)lastRateMap.get(tk)) == null || rates.size() == 0) {
            try {
                Thread.sleep(500); // sleep for 1/2 second then try again or interrupted
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }


        Iterator listIterator = rates.listIterator();
        while (listIterator.hasNext()) {
            Rate rate = (Rate) listIterator.next();
            BigDecimal rawSize = sell ? rate.getBidSize() : rate.getAskSize();

            // Matches when no size is asked for and the rate carries none, or when the rate's size
            // is at least the requested size, e.g. ask size 5,000,000 covers a request of
            // 2,000,000. A sized rate is skipped when no size is asked for.
            if (size == null && rawSize == null || rawSize != null && size != null && rawSize.compareTo(size) >= 0) {
                // Only sized rates are consumed, so the same rate cannot fill two requests of the
                // same size; unsized rates stay cached and can be returned again.
                if (rawSize != null) {
                    // Removes from the list stored in lastRateMap itself, so the next caller sees
                    // the reduced list. The iterator is not used after this because the method
                    // returns at once.
                    rates.remove(rate);
                }
                return rate;
            }
        }

        //the rates don't have the capacity for the size, so return null
        return null;
    }


    /**
     * Internal helper to serve as key into hashmaps.
     */
    static class InstrumentKey {
        String instrumentKey;

        public InstrumentKey(String baseCCY, String termsCCY, String tenor) {
            // Parts are joined with no separator, so "EUR","USD","1M" gives "EURUSD1M". A null
            // part appears as the text "null".
            this.instrumentKey = new StringBuffer().append(baseCCY).append(termsCCY).append(tenor).toString();
        }

        public String toString() {
            return instrumentKey;
        }

        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            InstrumentKey that = (InstrumentKey) o;

            if (instrumentKey != null ? !instrumentKey.equals(that.instrumentKey) : that.instrumentKey != null)
                return false;

            return true;
        }

        public int hashCode() {
            return (instrumentKey != null ? instrumentKey.hashCode() : 0);
        }
    }


}
