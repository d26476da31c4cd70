package com.fenvolio.dm.client.fx.stp;

import com.fenvolio.dm.client.model.UserDetails;
import com.fenvolio.dm.common.DMDate;
import com.fenvolio.dm.fx.client.model.Account;
import com.fenvolio.dm.fx.client.model.Leg;
import com.fenvolio.dm.fx.client.model.ObjectFactory;
import com.fenvolio.dm.fx.client.model.Quote;
import com.fenvolio.dm.fx.client.model.RequestForQuote;
import com.fenvolio.dm.fx.client.rfq.api.QuotingListener;
import com.fenvolio.dm.fx.client.rfq.api.QuotingService;
import com.fenvolio.dm.util.logging.Logger;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Helper that provides helper methods
 * for communicating with the Digital Markets Quoting Service.
 */

public class QuoteHelper implements QuotingListener
{
    //****************************************************
    // Attributes
    //****************************************************

    private static final Logger LOG = Logger.getLogger(QuoteHelper.class);

    // Attribute to store a reference to the quoting service
    protected QuotingService quoteService;
    // Used to store the details of the client user
    private UserDetails userDetails;
    // The account the requests for quote are made against
    private Account account;

    // Contains Quotes that are received and mapped by ref
    private Map clientRefIndexedQuotes = Collections.synchronizedMap(new HashMap());

    /**
     * Constructor which receives the QuotingService already created.
     *
     * @param quotingService QuotingService
     */
    public QuoteHelper(QuotingService quotingService, DealHelper dealHelper, UserDetails userDetails, Account account)
    {
        // Register to allow quote and deal callbacks to be received
        quoteService = quotingService;
        // Every new QuoteHelper registers itself and the deal helper again, so only one instance
        // should be created per session.
        quoteService.addQuoteListener(this);
        quoteService.addDealListener(dealHelper);

        // Set user details
        this.userDetails = userDetails;
        this.account = account;
    }

    /**
     * Receives quotes from the server and parks them in a map
     *
     * @param quote Quote
     */
    public void onQuote(Quote quote)
    {
        LOG.info("Seen [quote=" + quote + "]");
        // Quotes are keyed by client reference, so a later quote for the same reference replaces
        // the earlier one. No code here ever removes an entry.
        clientRefIndexedQuotes.put(quote.getClientRef(), quote);
    }

    /**
     * Submits a spot or forward Request for Quote with a standard tenor
     *
     * @param ccy1      String
     * @param ccy2      String
     * @param tenor     String
     * @param amount    BigDecimal
     * @param side      String
     * @param clientRef String
     * @return RequestForQuote
     */
    public RequestForQuote submitStandardTenorRFQ(String ccy1, String ccy2, String tenor, BigDecimal amount, String side, String clientRef)
    {
        // Create RequestForQuote object and populate its attributes
        RequestForQuote rfq = ObjectFactory.createRequestForQuote();
        rfq.setCCYPair(ccy1 + "/" + ccy2);
        // Only the tenor "SP" produces a SPOT request; every other tenor is sent as FORWARD.
        rfq.setType("SP".equals(tenor) ? "SPOT" : "FORWARD");
        rfq.setCounterpartyId(account.getId());
        rfq.setNonDeliverableForward(false);

        Leg leg = ObjectFactory.createLeg();
        leg.setSide(side);
        leg.setAmount(amount);
        // The leg currency is ccy1, so the amount is expressed in the base currency of the pair.
        leg.setCurrency(ccy1);
        leg.setTenor(tenor);
        rfq.setLegs(new Leg[]{leg});
        // Set the userId and clientUserId to be the id of the user making the RFQ
        rfq.setUserId(userDetails.getUserId());
        rfq.setClientUserId(userDetails.getUserId());
        rfq.setClientRef(clientRef);

        // Now submit the RequestForQuote
        quoteService.submit(rfq);

        return rfq;
    }

    /**
     * Submits a Request for Quote for a non-standard tenor
     *
     * @param ccy1         String
     * @param ccy2         String
     * @param valueDMDate  DMDate
     * @param amount       BigDecimal
     * @param side         String
     * @param clientRef    String
     * @return RequestForQuote
     */
    public RequestForQuote submitBrokenDateRFQ(String ccy1, String ccy2, DMDate valueDMDate, BigDecimal amount, String side, String clientRef)
    {
        RequestForQuote rfq = ObjectFactory.createRequestForQuote();

        rfq.setCCYPair(ccy1 + "/" + ccy2);
        rfq.setType("FORWARD");
        rfq.setCounterpartyId(account.getId());
        rfq.setNonDeliverableForward(false);

        Leg leg = ObjectFactory.createLeg();
        leg.setSide(side);
        leg.setAmount(amount);
        leg.setCurrency(ccy1);
        // When create using the value date, it has to be BROKEN
        leg.setTenor("BROKEN");
        leg.setValueDate(valueDMDate);

        rfq.setLegs(new Leg[]{leg});

        rfq.setUserId(userDetails.getUserId());
        rfq.setClientUserId(userDetails.getUserId());
        rfq.setClientRef(clientRef);

        // Finally, submit the RFQ
        quoteService.submit(rfq);

        return rfq;
    }

    /**
     * Wait for a quote to be returned for a quote request up to 5 seconds. Once 5 seconds has expired
     * the RequestForQuote is caancelled.
     *
     * @param rfq RequestForQuote
     */
    public Quote waitForQuote(RequestForQuote rfq)
    {
        Quote quoteToReturn = null;

        // Ten polls at 500 ms each give a wait of about 5 seconds before the RFQ is cancelled. An
        // interrupted sleep still uses up one poll, and the interrupted flag is restored, so an
        // interrupt ends the wait at once with the RFQ cancelled.
        int timeoutLoopCount = 10;

        // Begin processing endless loop
        while (true)
        {
            // A match is found only if the quote comes back with the same client reference as the
            // RFQ. A quote that arrives before this call is already in the map.
            quoteToReturn = (Quote) this.clientRefIndexedQuotes.get(rfq.getClientRef());

            if (quoteToReturn != null)
            {
                return quoteToReturn;
            }
            else
            {
                try
                {
                    if (timeoutLoopCount != 0)
                    {
                        timeoutLoopCount--;
                        Thread.sleep(500L);
                    }
                    else
                    {
                        // When the wait runs out, the RFQ is cancelled and null is returned, so
                        // callers must handle a missing quote.
                        cancelRFQ(rfq);
                        return null;
                    }
                }
                catch (InterruptedException e)
                {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /**
     * Method to accept a quote.
     * The quoted rate is what will be effective on the generated deal.
     *
     * @param quote Quote
     */
    public void acceptQuote(Quote quote)
    {
        quoteService.accept(quote);
    }

    /**
     * For two way markets, use this method to accept a quote.  Indicate the direction that
     * this quote should be accepted on.  This is either BUY or SELL.
     *
     * @param quote     Quote
     * @param direction String
     */
    public void acceptQuote(Quote quote, String direction)
    {
        // The direction is either BUY or SELL, and it chooses which side of the two-way quote is
        // taken.
        quoteService.acceptTwoWay(quote, direction);
    }

    /**
     * Method to reject a quote
     *
     * @param quote Quote
     */
    public void rejectQuote(Quote quote)
    {
        quoteService.reject(quote);
    }

    /**
     * Cancels an oustanding RFQ
     *
     * @param rfq RequestForQuote
     */
    public void cancelRFQ(RequestForQuote rfq)
    {
        quoteService.cancel(rfq);
    }
}
