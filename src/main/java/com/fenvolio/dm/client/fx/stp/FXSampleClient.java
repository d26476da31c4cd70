package com.fenvolio.dm.client.fx.stp;

import com.fenvolio.dm.DigitalMarketsException;
import com.fenvolio.dm.DigitalMarketsRuntimeException;
import com.fenvolio.dm.client.api.DigitalMarkets;
import com.fenvolio.dm.client.api.DigitalMarketsFactory;
import com.fenvolio.dm.client.api.ServiceSession;
import com.fenvolio.dm.client.api.SessionException;
import com.fenvolio.dm.client.api.SessionListener;
import com.fenvolio.dm.client.model.UserDetails;
import com.fenvolio.dm.common.DMDate;
import com.fenvolio.dm.fx.client.autoex.api.AutoExLadderService;
import com.fenvolio.dm.fx.client.autoex.api.AutoExService;
import com.fenvolio.dm.fx.client.model.Account;
import com.fenvolio.dm.fx.client.model.Allocation;
import com.fenvolio.dm.fx.client.model.Instrument;
import com.fenvolio.dm.fx.client.model.ObjectFactory;
import com.fenvolio.dm.fx.client.model.Quote;
import com.fenvolio.dm.fx.client.model.RequestForQuote;
import com.fenvolio.dm.fx.client.query.api.QueryService;
import com.fenvolio.dm.fx.client.rfq.api.QuotingService;
import com.fenvolio.dm.util.logging.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bank client application to connect to Digital Markets.
 * Runs through scripted logic including receiving native and streamed prices and executing trades
 */
public class FXSampleClient implements SessionListener {
    private static final Logger LOG = Logger.getLogger(FXSampleClient.class);

    // Session
    protected DigitalMarkets digitalMarkets;
    protected ServiceSession session;

    // Services
    protected QueryService queryService;

    // Helpers
    protected RateHelper rateHelper;
    protected DealHelper dealHelper;
    protected QuoteHelper quoteHelper;

    // Variables containing details of this user
    private UserDetails userDetails;
    private Account[] accounts;

    private static final String CCY_EUR = "EUR";
    private static final String CCY_GBP = "GBP";
    private static final String CCY_USD = "USD";

    private static final BigDecimal _500K = new BigDecimal("500000");
    private static final BigDecimal _1MIO = new BigDecimal("1000000");
    private static final BigDecimal _4MIO = new BigDecimal("4000000");

    protected static DMDate TOMORROW;

    protected AutoExService autoExService;
    private AutoExLadderService autoExLadderService;
    protected QuotingService quotingService;

    protected DMDate BAD_DATE = new DMDate((short) 2006, (short) 10, (short) 17);

    // Switches for the sample client functions, set in init
    private boolean executeSpotDeal = false;
    private boolean executeSpotDealWithRateLadder = false;
    private boolean executeForwardDeal = false;
    private boolean executeSwapDeal = false;
    private boolean executeAllocationSpotDeal = false;
    private boolean executeMixedAllocationSpotDeal = false;
    private boolean executeSwapDealWithAllocations = false;

    private boolean rfqSpot = false;
    private boolean rfqForward = false;
    private boolean rfqTwoWay = false;
    private boolean rfqInvalidSpot = false;
    private boolean rfqSpotCancel = false;

    protected String SAMPLE_CLIENT_PREFIX = "fx-sample-client-" + "trade:";

    private boolean shouldLoop = false;
    private volatile boolean dmConnected = false;
    private boolean initialConnect = true;


    private Map spotInstrumentMap = new HashMap();

    static
    {
        // TOMORROW is computed when the class loads, and again before each forward RFQ.
        TOMORROW = tomorrow();
    }

    /**
     * @return today's date plus one day
     */
    private static DMDate tomorrow()
    {
        Calendar tomorrowCalendar = Calendar.getInstance();
        // Adding to DAY_OF_YEAR rolls over into the next month or year as needed.
        tomorrowCalendar.add(Calendar.DAY_OF_YEAR, 1);
        return new DMDate(tomorrowCalendar);
    }

    /**
     * Constructor takes the pathname for the configuration file
     *
     * @param propertiesFile String
     * @throws Exception
     */
    public FXSampleClient(String propertiesFile) throws Exception {
        init(propertiesFile);
    }

    /**
     * Initialise method
     * @param configFile String
     * @throws Exception
     */
    protected void init(String configFile) throws Exception
    {
        // Get Client API object from DigitalMarketsFactory
        digitalMarkets = DigitalMarketsFactory.getInstance();


        // Configure the Client API using the passed configuration file
        digitalMarkets.configure(configFile);

        // Create client session of type STP for the user
        session = digitalMarkets.getServiceSession("fx-stp");

        // The listener is added before connect() so that the first onConnectionOK, which builds
        // the helpers, is not missed.
        session.addSessionListener(this);

        // Now obtain all the services that the underlying session is configured for
        queryService = (QueryService) session.getService(QueryService.class);
        autoExService = (AutoExService) session.getService(AutoExService.class);
        autoExLadderService = (AutoExLadderService) session.getService(AutoExLadderService.class);
        quotingService = (QuotingService) session.getService(QuotingService.class);

        // Connect to the Digital Markets server
        digitalMarkets.connect();

        // Set switches to true on what we would like to execute on this run i.e. Spot,Forward, Swap Trades with and/or without allocations or an RFQ
        executeSpotDeal = true;
        executeSpotDealWithRateLadder = true;
        executeForwardDeal = true;
        executeSwapDeal = true;
        executeAllocationSpotDeal = true;
        executeMixedAllocationSpotDeal = true;
        executeSwapDealWithAllocations = true;

        rfqSpot = true;
        rfqForward = true;
        rfqTwoWay = true;
        rfqInvalidSpot = true;

        // We're ready to go, set loop variable to true
        shouldLoop = true;

        // Loop forever, executing samples as necessary and waiting one second when disconnected
        while (shouldLoop)
        {
            if (dmConnected)
            {
                executeSamples();
            }
            else
            {
                try
                {
                    Thread.sleep(1000);
                }
                catch (InterruptedException e)
                {
                }
            }
        }

        try
        {
            // On termination disconnect
            digitalMarkets.disconnect();
        }
        catch (DigitalMarketsException dme)
        {
            // If disconnect fails, the error is only logged, and the process still exits below.
            LOG.error(dme);
        }

        // Then close down
        System.exit(0);
    }

    //****************************************************
    // Start - SessionListener Interface
    //****************************************************

    /**
     * A connection error has occured within the Session.  This could be as a result of a timeout or
     * broken connection to the server.  Connection errors are detectable as an exception will be
     * thrown when a client tries to communicate with the server.
     *
     * @param se SessionException
     */
    public void onConnectionError(SessionException se)
    {
        LOG.warn("Have a connection error", se);
        // Clearing this flag makes the loop in init sleep instead of trading until onConnectionOK
        // sets it again.
        dmConnected = false;
    }

    /**
     * A heartbeat was received from the Serverside session to indicate that the session could be
     * still alive.
     *
     */
    public void onConnectionHeartbeat()
    {
        LOG.debug("Session heartbeat received");
    }

    /**
     * A ready signal has been received from the serverside session to indicate that a client side
     * session has been setup and is ready for login/use.
     *
     */
    public void onConnectionOK()
    {
        // Obtain the user details of this session from the underlying session
        userDetails = session.getUserDetails();

        LOG.info("User details are: " + userDetails);

        // Now get those accounts you can trade with
        accounts = queryService.getAccounts();

        for (int i = 0; i < accounts.length; i++)
        {
            Account account = accounts[i];
            LOG.info("Got account " + account);
        }

        if (accounts.length == 0)
        {
            LOG.warn("No accounts found, please get counterparties congigured ...");
            // Without an account no helper can be built, so the client waits for a later connect
            return;
        }

        // The helpers are built only on the first connect because the QuoteHelper constructor
        // registers itself and the DealHelper as listeners. Building them again on every reconnect
        // would add duplicate listeners, and each callback would then be delivered more than once.
        if (initialConnect)
        {
            // Create a rate helper, passing in rate service and rate ladder service
            rateHelper = new RateHelper(autoExService, autoExLadderService);

            // Create a deal helper, passing in the auto exec service, rate helper, userDetails and an account
            dealHelper = new DealHelper(autoExService, rateHelper, userDetails, accounts[0]);

            // Create a quote helper, passing in the quoting service, deal helper, userDetails and an account
            quoteHelper = new QuoteHelper(quotingService, dealHelper, userDetails, accounts[0]);

            initialConnect = false;
        }

        // Instruments now represent instruments which are tradable
        Instrument[] instruments = queryService.getAvailableInstruments("SP");

        for (int i = 0; i < instruments.length; i++)
        {
            Instrument inst = instruments[i];
            // The map is keyed by currency pair, so a later instrument with the same pair replaces
            // an earlier one. Entries from a previous connection are kept unless they are
            // overwritten.
            spotInstrumentMap.put(inst.getCCYPair(), inst);
        }

        // This flag is set last so that the loop in init only calls executeSamples once the user
        // details, accounts, helpers and instrument map are filled in.
        dmConnected = true;
    }


    private void executeSamples()
    {
        // Subscribe to interesting instruments

        rateHelper.subscribeToInstrument("EUR", "USD", "SP");
        rateHelper.subscribeToInstrument("GBP", "USD", "SP");

        rateHelper.subscribeToInstrument("EUR", "USD", "1W");
        rateHelper.subscribeToInstrument("EUR", "USD", "1M");

        // Execute a spot deal according to configuration
        if (executeSpotDeal)
        {
            try
            {
                // Parms: Base Currency, Counter Currency, Amount, Side, Client Ref
                dealHelper.executeSpotDeal("EUR", "USD", _1MIO, "SELL", SAMPLE_CLIENT_PREFIX + generateId());
            }
            catch (DigitalMarketsRuntimeException dme)
            {
                LOG.error(dme);
            }
        }

        // Exeute a forward deal according to configuration
        if (executeForwardDeal)
        {
            try
            {
                // Parms: Base Currency, Counter Currency, Tenor, Amount, Side, Client Ref
                dealHelper.executeForwardDeal("EUR", "USD", "1W", _1MIO, "BUY", SAMPLE_CLIENT_PREFIX + generateId());
            }
            catch (DigitalMarketsRuntimeException dme)
            {
                LOG.error(dme);
            }
        }

        // Execute a swap deal according to configuration
        if (executeSwapDeal)
        {
            try
            {
                // Parms: Base Currency, Counter Currency, Near Tenor, Far Tenor, Near Side, Far Side, Near Amount, Far Amount, Client Ref
                dealHelper.executeSwapDeal("EUR", "USD", "1W", "1M", "SELL", "BUY", _1MIO, _1MIO, SAMPLE_CLIENT_PREFIX + generateId());
            }
            catch (DigitalMarketsRuntimeException dme)
            {
                LOG.error(dme);
            }

        }

        // Execute an swap deal with allocations on each leg - according to configuration
        if (executeSwapDealWithAllocations)
        {
            try
            {
                // Element 0 holds the near leg allocations and element 1 holds the far leg
                // allocations, matching the argument order of executeSwapDealWithAllocations.
                List legs = getAllocationLegs();

                dealHelper.executeSwapDealWithAllocations("EUR", "USD", "1W", "1M", "SELL", "BUY",
                        _1MIO, _1MIO, SAMPLE_CLIENT_PREFIX + generateId(), (List) legs.get(0), (List) legs.get(1));
            }
            catch (DigitalMarketsRuntimeException dme)
            {
                LOG.error(dme);
            }
        }

        // Execute a spot deal with allocations - according to configuration
        if (executeAllocationSpotDeal && accounts.length >= 2)
        {
            // Get a list of instructions to allocate the deal across
            List allocations = new ArrayList();

            Allocation allocation1 = ObjectFactory.createAllocation();
            // This needs at least two accounts. The two amounts, 200000 and 800000, add up to the
            // 1,000,000 deal amount.
            allocation1.setAccountName(accounts[0].getName());
            allocation1.setAmount(new BigDecimal("200000"));
            allocation1.setSide("SELL");
            // Two ids taken in the same millisecond are equal, so the trailing digit keeps the
            // allocation references apart from each other and from the deal reference.
            allocation1.setClientReference(SAMPLE_CLIENT_PREFIX + generateId() + "1");

            Allocation allocation2 = ObjectFactory.createAllocation();
            allocation2.setAccountName(accounts[1].getName());
            allocation2.setAmount(new BigDecimal("800000"));
            allocation2.setSide("SELL");
            allocation2.setClientReference(SAMPLE_CLIENT_PREFIX + generateId() + "2");

            allocations.add(allocation1);
            allocations.add(allocation2);

            try
            {
                // Parms: Base Currency, Counter Currency, Varied Currency, Amount, Side, Client Ref, List of allocations
                dealHelper.executeAllocatedSpotDeal("EUR", "USD", "EUR", _1MIO, "SELL", SAMPLE_CLIENT_PREFIX + generateId(), allocations);
            }
            catch (DigitalMarketsRuntimeException dme)
            {
                LOG.error(dme);
            }
        }

        // Execute a mixed spot alloction deal of 4 allocations - according to configuration
        if (executeMixedAllocationSpotDeal && accounts.length >= 4)
        {
            List allocations = new ArrayList();

            Allocation allocation1 = ObjectFactory.createAllocation();
            // This needs at least four accounts. The amounts 500000 + 100000 + 150000 + 250000 add
            // up to the 1,000,000 deal amount.
            allocation1.setAccountName(accounts[0].getName());
            allocation1.setAmount(_500K);
            allocation1.setSide("SELL");
            allocation1.setClientReference(SAMPLE_CLIENT_PREFIX + generateId() + "1");

            Allocation allocation2 = ObjectFactory.createAllocation();
            allocation2.setAccountName(accounts[1].getName());
            allocation2.setAmount(new BigDecimal("100000"));
            allocation2.setSide("SELL");
            allocation2.setClientReference(SAMPLE_CLIENT_PREFIX + generateId() + "2");

            Allocation allocation3 = ObjectFactory.createAllocation();
            allocation3.setAccountName(accounts[2].getName());
            allocation3.setAmount(new BigDecimal("150000"));
            allocation3.setSide("SELL");
            allocation3.setClientReference(SAMPLE_CLIENT_PREFIX + generateId() + "3");

            Allocation allocation4 = ObjectFactory.createAllocation();
            allocation4.setAccountName(accounts[3].getName());
            allocation4.setAmount(new BigDecimal("250000"));
            allocation4.setSide("SELL");
            allocation4.setClientReference(SAMPLE_CLIENT_PREFIX + generateId() + "4");

            allocations.add(allocation1);
            allocations.add(allocation2);
            allocations.add(allocation3);
            allocations.add(allocation4);

            try
            {
                // Parms: Base Currency, Counter Currency, Varied Currency, Amount, Side, Client Ref, List of allocations
                dealHelper.executeAllocatedSpotDeal("EUR", "USD", "EUR", _1MIO, "SELL", SAMPLE_CLIENT_PREFIX + generateId(), allocations);
            }
            catch (DigitalMarketsRuntimeException dme)
            {
                LOG.error(dme);
            }
        }

        // Execute a spot deal priced from the rate ladder - according to configuration
        if (executeSpotDealWithRateLadder)
        {
            try
            {
                // Parms: Instrument, Base Currency, Counter Currency, Amount, Side, Client Ref
                dealHelper.executeSpotDealWithRateLadder((Instrument) spotInstrumentMap.get("EUR/USD"), "EUR", "USD", _1MIO, "SELL", SAMPLE_CLIENT_PREFIX + generateId());
            }
            catch (DigitalMarketsRuntimeException dme)
            {
                LOG.error(dme);
            }
        }

        //RFQ
        // A spot Request For Quote - according to configuration
        if (rfqSpot)
        {
            try
            {
                // Parms: Base Currency, Counter Currency, Tenor, Amount, Side, Client Ref
                RequestForQuote rfq = quoteHelper.submitStandardTenorRFQ("EUR", "USD", "SP", _1MIO, "SELL", SAMPLE_CLIENT_PREFIX + generateId());

                // This returns null if no quote arrives within the helper's timeout; in that case
                // the RFQ has already been cancelled, so nothing is rejected.
                Quote returnedQuote = quoteHelper.waitForQuote(rfq);

                if (returnedQuote != null)
                {
                    quoteHelper.rejectQuote(returnedQuote);
                }
            }
            catch (DigitalMarketsRuntimeException dme)
            {
                LOG.error(dme);
            }
        }

        // A forward Request For Quote - according to configuration
        // Uses today's date plus one day
        if (rfqForward)
        {
            try
            {
                TOMORROW = tomorrow();

                // Parms: Base Currency, Counter Currency, Value Date, Amount, Side, Client Ref
                RequestForQuote rfq = quoteHelper.submitBrokenDateRFQ("EUR", "USD", TOMORROW, _1MIO, "SELL", SAMPLE_CLIENT_PREFIX + generateId());

                Quote returnedQuote = quoteHelper.waitForQuote(rfq);

                if (returnedQuote != null)
                {
                    quoteHelper.acceptQuote(returnedQuote);
                }
            }
            catch (DigitalMarketsRuntimeException dme)
            {
                LOG.error(dme);
            }
        }

        // A 2 way market Request For Quote - according to configuration
        // After receiving the quote accept it on the BUY side
        if (rfqTwoWay)
        {
            try
            {
                // Parms: Base Currency, Counter Currency, Tenor, Amount, Two Way Indicator, Client Ref
                RequestForQuote rfq = quoteHelper.submitStandardTenorRFQ("EUR", "USD", "1W", _1MIO, "TWO_WAY", SAMPLE_CLIENT_PREFIX + generateId());

                Quote returnedQuote = quoteHelper.waitForQuote(rfq);

                if (returnedQuote != null)
                {
                    // Respond and Accept a two way market
                    quoteHelper.acceptQuote(returnedQuote, "BUY");
                }
            }
            catch (DigitalMarketsRuntimeException dme)
            {
                LOG.error(dme);
            }
        }

        // This sample Request For Quote uses the invalid value date BAD_DATE
        if (rfqInvalidSpot)
        {
            try
            {
                RequestForQuote rfq = quoteHelper.submitBrokenDateRFQ("EUR", "USD", BAD_DATE, _1MIO, "SELL", SAMPLE_CLIENT_PREFIX + generateId());

                // and wait for sample deal is executed, we need the deal reference
                // to confirm the reason for the error
                dealHelper.waitForDealReference(rfq.getClientRef());
            }
            catch (DigitalMarketsRuntimeException dme)
            {
                LOG.error(dme);
            }
        }

        // This sample Rerquest For Quote will be cancelled before a response is returned
        if (rfqSpotCancel)
        {
            try
            {
                // Parms: Base Currency, Counter Currency, Tenor, Amount, Side, Client Ref
                RequestForQuote rfq = quoteHelper.submitStandardTenorRFQ("EUR", "USD", "SP", _1MIO, "SELL", SAMPLE_CLIENT_PREFIX + generateId());

                //give some time and cancel the rfq
                try
                {
                    // The two-second pause gives the RFQ time to reach the server before it is
                    // cancelled.
                    Thread.sleep(2000);
                }
                catch (InterruptedException e)
                {
                }

                quoteHelper.cancelRFQ(rfq);

            }
            catch (DigitalMarketsRuntimeException dme)
            {
                LOG.error(dme);
            }

        }

    }

    /**
     * Assist method to generate an ID against which we can test trade asynchronously
     *
     * @return String
     */
    public String generateId()
    {
        // This is the current time in milliseconds, so calls made within the same millisecond
        // return the same id.
        return String.valueOf(System.currentTimeMillis());
    }


    /**
     * This assists in creating allocation legs
     *
     * @return List a list of allocation lists
     */
    private List getAllocationLegs()
    {
        // legs will have the first leg and second leg as first and second element
        List legs = new ArrayList(2);

        List nearLegAllocations = new ArrayList();
        // Near leg amounts start at 100000 and grow by 5000 per account. With three accounts that
        // gives 100000, 105000 and 110000, which add up to 315000.
        BigDecimal amount = new BigDecimal("100000");
        for (int i = 0; i < accounts.length; i++)
        {
            Allocation allocation = ObjectFactory.createAllocation();
            allocation.setAccountName(accounts[i].getName());
            allocation.setAmount(amount);
            amount = amount.add(new BigDecimal("5000"));
            allocation.setSide("SELL");
            // The "-sell-" or "-buy-" text and the index keep references apart when generateId
            // returns the same value within one loop.
            allocation.setClientReference(SAMPLE_CLIENT_PREFIX + generateId() + "-sell-" + i);

            // add to near leg
            nearLegAllocations.add(allocation);
        }

        List farLegAllocations = new ArrayList();
        // Far leg amounts start at 10000 and grow by 5000 per account. With three accounts that
        // gives 10000, 15000 and 20000, which add up to 45000.
        amount = new BigDecimal("10000");
        for (int i = 0; i < accounts.length; i++)
        {
            Allocation allocation = ObjectFactory.createAllocation();
            allocation.setAccountName(accounts[i].getName());
            allocation.setAmount(amount);
            amount = amount.add(new BigDecimal("5000"));
            allocation.setSide("BUY");
            allocation.setClientReference(SAMPLE_CLIENT_PREFIX + generateId() + "-buy-" + i);

            // add to far leg
            farLegAllocations.add(allocation);
        }

        // Remember to set near with index 0 and far with index 1
        legs.add(0, nearLegAllocations);
        legs.add(1, farLegAllocations);

        return legs;
    }

    /**
     * The main method expecting the full pathname of the configuration file
     *
     * @param args A single element array for the full pathname of the configuration file
     * @throws FileNotFoundException
     */
    public static void main(String[] args)
            throws Exception
    {
        String file = null;
        if (args.length == 0)
        {
            // This default path is relative to the working directory.
            file = "build/config/fx-stp-client.properties";
        }
        else
        {
            file = args[0];
        }
        // The file is checked before any connection is made, so a bad path fails fast with the
        // path in the message.
        if (!(new File(file)).exists())
        {
            throw new FileNotFoundException("Failed to find file [file=" + file + ", reason=you may need to enter correct path]");
        }
        new FXSampleClient(file);
    }

}
