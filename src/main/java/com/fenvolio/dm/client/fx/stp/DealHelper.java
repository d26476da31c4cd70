package com.fenvolio.dm.client.fx.stp;

import com.fenvolio.dm.DigitalMarketsRuntimeException;
import com.fenvolio.dm.client.model.UserDetails;
import com.fenvolio.dm.fx.client.autoex.api.AutoExService;
import com.fenvolio.dm.fx.client.autoex.api.DealListener;
import com.fenvolio.dm.fx.client.model.Account;
import com.fenvolio.dm.fx.client.model.Allocation;
import com.fenvolio.dm.fx.client.model.Deal;
import com.fenvolio.dm.fx.client.model.Instrument;
import com.fenvolio.dm.fx.client.model.Leg;
import com.fenvolio.dm.fx.client.model.ObjectFactory;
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
 * Helper class for clients to use AutoEx to execute their deals.  You can of course execute deals
 * by populating the deal object manually.
 */
public class DealHelper implements DealListener {

    /**
     * This class's log
     */
    private static final Logger LOG = Logger.getLogger(DealHelper.class);

    /**
     * Handle to autoex
     */
    private AutoExService autoExService;

    /**
     * Client details
     */
    private UserDetails userDetails;

    /**
     * The client's account
     */
    private Account account;

    /**
     * Helper class to provide access to liquidity
     */
    RateHelper rateHelper;

    /**
     * Deals seen so far, indexed by client reference
     */
    private Map clientRefIndexedDeals = Collections.synchronizedMap(new HashMap());

    /**
     * Cotr.
     *
     * @param autoExService
     * @param rateHelper
     * @param userDetails
     * @param account
     */
    public DealHelper(AutoExService autoExService, RateHelper rateHelper, UserDetails userDetails, Account account) {
        // Registering here means every deal AutoEx reports, not just those sent through this
        // helper, is indexed by client reference.
        this.autoExService = autoExService;
        this.autoExService.addDealListener(this);
        this.rateHelper = rateHelper;
        this.userDetails = userDetails;
        this.account = account;
    }

    public void onDeal(Deal deal) {
        LOG.info("Seen [deal=" + deal + "]");
        // A later deal with the same client reference replaces the earlier one, so references
        // should be unique per deal; the map is synchronized because callbacks may arrive on
        // another thread.
        clientRefIndexedDeals.put(deal.getClientRef(), deal);
    }

    /**
     * Sells ccy1 when side is exactly "SELL" (case-sensitive); any other value, including null,
     * prices the deal as a buy at the ask. Throws when no rate for the amount is available.
     */
    public Deal executeSpotDeal(String ccy1, String ccy2, BigDecimal amount, String side, String clientRef) {

        // create a synthetic representation of the deal to execute.
        // Note: we do not set date/time, since that is provided by AutoEx after it executes the deal.
        //
        Deal deal = ObjectFactory.createDeal();

        // something to make the following code less verbose
        boolean isSell = "SELL".equals(side);

        // uses a vanilla spot deal between two currencies
        deal.setCCYPair(ccy1 + "/" + ccy2);
        deal.setType("SPOT");
        deal.setCounterpartyId(account.getId());
        deal.setNonDeliverableForward(false);

        // here we wait for a latest rate for the amount desired.
        Rate lastRateForSize = rateHelper.waitForLastRateForSize(ccy1, ccy2, "SP", isSell, amount);
        // A null rate means no liquidity was found for this size, and the deal is never sent.
        if (lastRateForSize == null) {
            throw new RuntimeException("Insufficient liquidity to trade [amount=" + amount + ", ccy1=" + ccy1 + "]");
        }
    
        // create the leg
        Leg spotLeg = ObjectFactory.createLeg();
        spotLeg.setSide(side);
        spotLeg.setAmount(amount);

        // we set the reference to the actual rate obtained from Digital Markets if doing a dynamic splice
        // against a quote.
        spotLeg.setSpotRateId(lastRateForSize.getId());
        // the rate is either the bid or ask side of the rate depending on if we are selling or
        // buying the base currency.
        spotLeg.setSpotRate(isSell ? lastRateForSize.getBid() : lastRateForSize.getAsk());

        // we always set this to the first currency in the pair - This is the currency in which
        // the amount is denominated
        spotLeg.setCurrency(ccy1);
        spotLeg.setTenor("SP");

        // A spot deal carries exactly one leg.
        deal.setLegs(new Leg[]{spotLeg});

        // set user information
        deal.setUserId(userDetails.getUserId());
        // The same user id is used for both the user and the client user.
        deal.setClientUserId(userDetails.getUserId());
        deal.setClientRef(clientRef);

        // The deal is handed to AutoEx and returned at once; the executed result arrives later
        // through onDeal, which waitForDealReference polls.
        autoExService.execute(deal);

        return deal;
    }

    /**
     * Sample client that shows how to perform a deal if using a rate ladder
     *
     * @param inst the instrument used to look up the rate in the ladder.
     * @param ccy1 the first currency, base or market.
     * @param ccy2 the second currency, quote or variable
     * @param amount  the amount to buy/sell in first currency.
     * @param side "SELL" to sell the first currency, otherwise buy.
     * @param clientRef a unique identifier to link deals in client context.
     * @return the deal executed
     */
    public Deal executeSpotDealWithRateLadder(Instrument inst, String ccy1, String ccy2, BigDecimal amount, String side, String clientRef) {
        // create a synthetic representation of the deal to execute.
        // Note: we do not set date/time, since that is provided by AutoEx after it executes the deal.
        //
        Deal deal = ObjectFactory.createDeal();

        // something to make the following code less verbose
        boolean isSell = "SELL".equals(side);

        // uses a vanilla spot deal between two currencies
        deal.setCCYPair(ccy1 + "/" + ccy2);
        deal.setType("SPOT");
        deal.setCounterpartyId(account.getId());
        deal.setNonDeliverableForward(false);

        // we are here getting a rate ladder for the spot tenor.

        RateLadder rateLadder = rateHelper.getLatestRateLadder(ccy1, ccy2, "SP");

        // Unlike the other methods, this one does not wait for liquidity; it takes whatever ladder
        // is current and fails if there is none.
        if (rateLadder == null) {
            throw new RuntimeException("Null RateLadder for Currencies [ccy1=" + ccy1 +
                                       ", ccy2=" + ccy2 + " with spot tenors.]");
        }

        // create the leg
        Leg spotLeg = ObjectFactory.createLeg();
        spotLeg.setSide(side);
        spotLeg.setAmount(amount);
        // We set the reference to the rate ladder that this rate is part of.
        spotLeg.setSpotRateId(rateLadder.getId());
        // The rate is either the bid or ask side of the rate depending on if we are selling or
        // buying the base currency.
        spotLeg.setSpotRate(isSell ? rateLadder.getBid(amount, inst, false) : rateLadder.getAsk(amount, inst, false));
        // we always set this to the first currency in the pair - This is the currency in which
        // the amount is denominated
        spotLeg.setCurrency(ccy1);
        spotLeg.setTenor("SP");

        deal.setLegs(new Leg[]{spotLeg});

        // set user information
        deal.setUserId(userDetails.getUserId());
        deal.setClientUserId(userDetails.getUserId());
        deal.setClientRef(clientRef);

        // execute the deal.

        autoExService.execute(deal);

        return deal;
    }


    /**
     * The counterparty is set to null here instead of the account id, and the amount is
     * denominated in legCurrency rather than always in ccy1. allocationList must not be null; an
     * empty list adds no allocations.
     */
    public Deal executeAllocatedSpotDeal(String ccy1, String ccy2, String legCurrency, BigDecimal amount,
                                         String side, String clientRef, List allocationList) {

        // create a synthetic representation of the deal to execute.
        Deal deal = ObjectFactory.createDeal();

        // something to make the following code less verbose
        boolean isSell = "SELL".equals(side);

        // uses a vanilla spot deal between two currencies
        deal.setCCYPair(ccy1 + "/" + ccy2);
        deal.setType("SPOT");
        deal.setCounterpartyId(null);
        deal.setNonDeliverableForward(false);

        // here we wait for a latest rate for the amount desired.
        Rate lastRateForSize = rateHelper.waitForLastRateForSize(ccy1, ccy2, "SP", isSell, amount);

        // This method throws DigitalMarketsRuntimeException, while the others throw a plain
        // RuntimeException.
        if (lastRateForSize == null) {
            throw new DigitalMarketsRuntimeException("Insufficient liquidity to trade [amount=" + amount +
                                                      ", ccy1=" + ccy1 + ", ccy2=" + ccy2 + "]");
        }

        // create the leg
        Leg spotLeg = ObjectFactory.createLeg();
        spotLeg.setSide(side);
        spotLeg.setAmount(amount);

        // add allocations
        Iterator itr = allocationList.iterator();
        // Allocations are added in list order, and each element must be an Allocation or a
        // ClassCastException is thrown.
        while (itr.hasNext()) {
            Allocation allocation = (Allocation) itr.next();
            spotLeg.addAllocation(allocation);
        }

        // We set the reference to the actual rate obtained from Digital Markets if doing a dynamic splice
        // against a quote.
        spotLeg.setSpotRateId(lastRateForSize.getId());
        // the rate is either the bid or ask side of the rate depending on if we are selling or
        // buying the base currency.
        spotLeg.setSpotRate(isSell ? lastRateForSize.getBid() : lastRateForSize.getAsk());

        // the currency in which the amount is denominated
        spotLeg.setCurrency(legCurrency);
        spotLeg.setTenor("SP");

        deal.setLegs(new Leg[]{spotLeg});

        // set user information
        deal.setUserId(userDetails.getUserId());
        deal.setClientUserId(userDetails.getUserId());
        deal.setClientRef(clientRef);

        autoExService.execute(deal);

        return deal;
    }


    /**
     * Sample showing how to execute a forward deal between two currencies.
     *
     * @param ccy1 the first currency, base or market.
     * @param ccy2 the second currency, quote or variable
     * @param tenor
     * @param amount  the amount to buy/sell in first currency.
     * @param side "SELL" to sell the first currency, otherwise buy.
     * @param clientRef a unique identifier to link deals in client context.
     * @return the deal executed
     */
    public Deal executeForwardDeal(String ccy1, String ccy2, String tenor, BigDecimal amount,
                                   String side, String clientRef) {

        // create a synthetic representation of the deal to execute.
        Deal deal = ObjectFactory.createDeal();

        // something to make the following code less verbose
        boolean isSell = "SELL".equals(side);

        // uses a vanilla forward deal between two currencies
        deal.setCCYPair(ccy1 + "/" + ccy2);
        deal.setType("FORWARD");
        deal.setCounterpartyId(account.getId());
        deal.setNonDeliverableForward(false);

        // here we wait for a latest rate for the amount desired.
        Rate lastSpotRateForSize = rateHelper.waitForLastRateForSize(ccy1, ccy2, "SP", isSell, amount);
        // Forward points are requested with a null amount, so they are not sized, unlike the spot
        // rate.
        Rate lastForwardPoints = rateHelper.waitForLastRateForSize(ccy1, ccy2, tenor, isSell, null);
        // Both the spot rate and the forward points must be present; either one missing stops the
        // deal.
        if (lastForwardPoints == null || lastSpotRateForSize == null) {
            throw new RuntimeException("Insufficient liquidity to trade [amount=" + amount +
                                       ", ccy1=" + ccy1 + "]");
        }

        // create the leg and link the prices.
        Leg forwardLeg = ObjectFactory.createLeg();
        forwardLeg.setSide(side);
        forwardLeg.setAmount(amount);

        // we set the references to the actual rates obtained from Digital Markets if doing a dynamic splice
        // against quotes.
        forwardLeg.setSpotRateId(lastSpotRateForSize.getId());
        forwardLeg.setForwardPointsId(lastForwardPoints.getId());

        // The rate is either the bid or ask side of the rate depending on if we are selling or
        // buying the base currency.
        forwardLeg.setSpotRate(isSell ? lastSpotRateForSize.getBid() : lastSpotRateForSize.getAsk());
        // The points are taken from the same side as the spot rate, so the all-in price stays on
        // one side of the market.
        forwardLeg.setForwardPoints(isSell ? lastForwardPoints.getBid() : lastForwardPoints.getAsk());

        // we always set this to the first currency in the pair - This is the currency in which
        // the amount is denominated
        forwardLeg.setCurrency(ccy1);
        forwardLeg.setTenor(tenor);

        deal.setLegs(new Leg[]{forwardLeg});

        // set user information
        deal.setUserId(userDetails.getUserId());
        deal.setClientUserId(userDetails.getUserId());
        deal.setClientRef(clientRef);

        autoExService.execute(deal);

        return deal;
    }


    /**
     * Sample showing how to execute a swap deal between two currencies.
     *
     * @param ccy1 the first currency, base or market.
     * @param ccy2 the second currency, quote or variable
     * @param nearTenor tenor of the near leg
     * @param farTenor tenor of the far leg
     * @param nearSide "SELL" to sell on the near leg, otherwise buy.
     * @param farSide "SELL" to sell on the far leg, otherwise buy.
     * @param nearAmount the amount of the near leg in first currency.
     * @param farAmount the amount of the far leg in first currency.
     * @param clientRef a unique identifier to link deals in client context.
     * @return the deal executed
     */
    public Deal executeSwapDeal(String ccy1, String ccy2, String nearTenor, String farTenor,
                                String nearSide, String farSide, BigDecimal nearAmount,
                                BigDecimal farAmount, String clientRef) {
        // create a synthetic representation of the deal to execute.
        // Note: we do not set date/time, since that is provided by AutoEx after it executes the deal.
        Deal deal = ObjectFactory.createDeal();

        // something to make the following code less verbose
        boolean nearIsSell = "SELL".equals(nearSide);
        // The far side only chooses which side of the far forward points is used; the spot rate
        // for both legs follows the near side.
        boolean farIsSell = "SELL".equals(farSide);

        // uses a vanilla swap deal between two currencies
        deal.setCCYPair(ccy1 + "/" + ccy2);
        deal.setType("SWAP");
        deal.setCounterpartyId(account.getId());
        deal.setNonDeliverableForward(false);

        // here we wait for a latest rate for the amount desired.
        Rate lastSpotRateForSize = rateHelper.waitForLastRateForSize(ccy1, ccy2, "SP", nearIsSell, nearAmount);
        Rate lastNearForwardPoints = rateHelper.waitForLastRateForSize(ccy1, ccy2, nearTenor, nearIsSell, null);
        // The far points are requested with the near leg's sell flag, but the far leg later reads
        // the side that matches farSide.
        Rate lastFarForwardPoints = rateHelper.waitForLastRateForSize(ccy1, ccy2, farTenor, nearIsSell, null);

        // Any one of the three rates missing aborts the swap before a leg is built.
        if (lastFarForwardPoints == null || lastNearForwardPoints == null || lastSpotRateForSize == null) {
            throw new RuntimeException("Insufficient liquidity to trade [amount=" + nearAmount + ", ccy1=" + ccy1 + "]");
        }

        // create the near leg & link the prices
        Leg nearLeg = ObjectFactory.createLeg();
        nearLeg.setSide(nearSide);
        nearLeg.setAmount(nearAmount);

        // we set the references to the actual rates obtained from Digital Markets if doing a dynamic splice
        // against quotes.
        nearLeg.setSpotRateId(lastSpotRateForSize.getId());
        nearLeg.setForwardPointsId(lastNearForwardPoints.getId());

        // The rate is either the bid or ask side of the rate depending on if we are selling or
        // buying the base currency.

        nearLeg.setSpotRate(nearIsSell ? lastSpotRateForSize.getBid() : lastSpotRateForSize.getAsk());
        nearLeg.setForwardPoints(nearIsSell ? lastNearForwardPoints.getBid() : lastNearForwardPoints.getAsk());

        // we always set this to the first currency in the pair - This is the currency in which
        // the amount is denominated

        nearLeg.setCurrency(ccy1);
        nearLeg.setTenor(nearTenor);

        // Create the far leg & link the prices.
        Leg farLeg = ObjectFactory.createLeg();
        farLeg.setSide(farSide);
        farLeg.setAmount(farAmount);

        // we set the references to the actual rates obtained from Digital Markets if doing a dynamic splice
        // against quotes.
        farLeg.setSpotRateId(lastSpotRateForSize.getId());
        farLeg.setForwardPointsId(lastFarForwardPoints.getId());

        // The rate is either the bid or ask side of the rate depending on if we are selling or
        // buying the base currency.
        farLeg.setSpotRate(nearIsSell ? lastSpotRateForSize.getBid() : lastSpotRateForSize.getAsk());
        farLeg.setForwardPoints(farIsSell ? lastFarForwardPoints.getBid() : lastFarForwardPoints.getAsk());

        // we always set this to the first currency in the pair - This is the currency in which
        // the amount is denominated
        farLeg.setCurrency(ccy1);
        farLeg.setTenor(farTenor);

        // Order matters: the near leg is first and the far leg second.
        deal.setLegs(new Leg[]{nearLeg, farLeg});

        // set user information
        deal.setUserId(userDetails.getUserId());
        deal.setClientUserId(userDetails.getUserId());
        deal.setClientRef(clientRef);

        autoExService.execute(deal);

        return deal;
    }

     /**
     * Sample showing how to execute a swap deal with allocations between two currencies.
     *
     * @param ccy1 the first currency, base or market.
     * @param ccy2 the second currency, quote or variable
     * @param nearTenor tenor of the near leg
     * @param farTenor tenor of the far leg
     * @param nearSide "SELL" to sell on the near leg, otherwise buy.
     * @param farSide "SELL" to sell on the far leg, otherwise buy.
     * @param nearAmount the amount of the near leg.
     * @param farAmount the amount of the far leg.
     * @param clientRef a unique identifier to link deals in client context.
     * @param nearAllocations allocations added to the near leg
     * @param farAllocations allocations added to the far leg
     * @return the deal executed
     */
    public Deal executeSwapDealWithAllocations(String ccy1, String ccy2, String nearTenor, String farTenor,
                                               String nearSide, String farSide, BigDecimal nearAmount,
                                               BigDecimal farAmount, String clientRef, List nearAllocations,
                                               List farAllocations) {
        // create a synthetic representation of the deal to execute.
        // Note: we do not set date/time, since that is provided by AutoEx after it executes the deal.
        Deal deal = ObjectFactory.createDeal();

        // something to make the following code less verbose
        boolean nearIsSell = "SELL".equals(nearSide);
        // As in executeSwapDeal, farIsSell affects only the far forward points, not the spot rate.
        boolean farIsSell = "SELL".equals(farSide);

        // uses a vanilla swap deal between two currencies
        deal.setCCYPair(ccy1 + "/" + ccy2);
        deal.setType("SWAP");
        deal.setCounterpartyId(account.getId());
        deal.setNonDeliverableForward(false);

        // here we wait for a latest rate for the amount desired.
        Rate lastSpotRateForSize = rateHelper.waitForLastRateForSize(ccy1, ccy2, "SP", nearIsSell, nearAmount);
        Rate lastNearForwardPoints = rateHelper.waitForLastRateForSize(ccy1, ccy2, nearTenor, nearIsSell, null);
        // Requested using the near leg's sell flag, as in executeSwapDeal.
        Rate lastFarForwardPoints = rateHelper.waitForLastRateForSize(ccy1, ccy2, farTenor, nearIsSell, null);

        if (lastFarForwardPoints == null || lastNearForwardPoints == null || lastSpotRateForSize == null) {
            throw new RuntimeException("Insufficient liquidity to trade [amount=" + nearAmount + ", ccy1=" + ccy1 + "]");
        }

        // create the near leg & link the prices
        Leg nearLeg = ObjectFactory.createLeg();
        nearLeg.setSide(nearSide);
        nearLeg.setAmount(nearAmount);

        // we set the references to the actual rates obtained from Digital Markets if doing a dynamic splice
        // against quotes.
        nearLeg.setSpotRateId(lastSpotRateForSize.getId());
        nearLeg.setForwardPointsId(lastNearForwardPoints.getId());

        // The rate is either the bid or ask side of the rate depending on if we are selling or
        // buying the base currency.

        nearLeg.setSpotRate(nearIsSell ? lastSpotRateForSize.getBid() : lastSpotRateForSize.getAsk());
        nearLeg.setForwardPoints(nearIsSell ? lastNearForwardPoints.getBid() : lastNearForwardPoints.getAsk());

        // the amount is denominated in the second currency of the pair

        nearLeg.setCurrency(ccy2);
        // Both legs here are denominated in ccy2, unlike executeSwapDeal, where they are in ccy1.
        nearLeg.setTenor(nearTenor);

        // add allocations

        Iterator itr = nearAllocations.iterator();

        // Neither allocation list may be null; the near list goes only to the near leg.
        while (itr.hasNext()) {
            Allocation allocation = (Allocation) itr.next();

            nearLeg.addAllocation(allocation);
        }

        // Create the far leg & link the prices.
        Leg farLeg = ObjectFactory.createLeg();
        farLeg.setSide(farSide);
        farLeg.setAmount(farAmount);

        // we set the references to the actual rates obtained from Digital Markets if doing a dynamic splice
        // against quotes.
        farLeg.setSpotRateId(lastSpotRateForSize.getId());
        farLeg.setForwardPointsId(lastFarForwardPoints.getId());

        // The rate is either the bid or ask side of the rate depending on if we are selling or
        // buying the base currency.
        farLeg.setSpotRate(nearIsSell ? lastSpotRateForSize.getBid() : lastSpotRateForSize.getAsk());
        farLeg.setForwardPoints(farIsSell ? lastFarForwardPoints.getBid() : lastFarForwardPoints.getAsk());

        // the amount is denominated in the second currency of the pair
        farLeg.setCurrency(ccy2);
        farLeg.setTenor(farTenor);


        // add allocations

        itr = farAllocations.iterator();

        // The far allocations go only to the far leg.
        while (itr.hasNext()) {
            Allocation allocation = (Allocation) itr.next();

            farLeg.addAllocation(allocation);
        }

        deal.setLegs(new Leg[]{nearLeg, farLeg});

        // set user information
        deal.setUserId(userDetails.getUserId());
        deal.setClientUserId(userDetails.getUserId());
        deal.setClientRef(clientRef);

        autoExService.execute(deal);

        return deal;
    }



     /**
     * Here we wait, without a timeout, for an available deal with a given reference.
     *
     * @param clientRef identifier/reference for deal being sought
     *
     * @return deal for the client reference, or null if the waiting thread is interrupted.
     */
    public Deal waitForDealReference(String clientRef) {

        // Blocks with no timeout; if no deal with this reference is ever seen, the call returns
        // only when the thread is interrupted.
        Deal dealToReturn = null;

        while (true) {
            dealToReturn = (Deal) clientRefIndexedDeals.get(clientRef);

            if (dealToReturn != null) {
                return dealToReturn;
            }

            // poll until the deal has been seen
            try {
                // Polls every 500 ms. An interrupt ends the wait and the interrupted flag is
                // restored for the caller.
                Thread.sleep(500L);
            } catch (InterruptedException ie) {
                Thread.currentThread().interrupt();
                return null;
            }
        }
    }
}
