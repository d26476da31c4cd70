/*
 * Connects to the FX options service and logs what it sends back. The constructor runs init, which
 * configures the DigitalMarkets instance from a properties file and opens the "fx-options" service
 * session. It then looks up the quoting and query services, registers this object as both quote
 * listener and session listener, and only then connects. When the session reports OK,
 * onConnectionOK uses the query service to log accounts and products. The other callbacks just log
 * the quotes, tick updates and request outcomes they receive.
 */
package com.fenvolio.dm.client.fx.options;

import com.fenvolio.dm.client.api.DigitalMarkets;
import com.fenvolio.dm.client.api.DigitalMarketsFactory;
import com.fenvolio.dm.client.api.ServiceSession;
import com.fenvolio.dm.client.api.SessionException;
import com.fenvolio.dm.client.api.SessionListener;
import com.fenvolio.dm.fx.client.model.Account;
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
import com.fenvolio.dm.fx.options.client.rfq.api.QueryService;
import com.fenvolio.dm.fx.options.client.rfq.api.QuoteListener;
import com.fenvolio.dm.fx.options.client.rfq.api.QuotingService;
import com.fenvolio.dm.fx.options.jaxb.v1.client.model.PriceTick;
import com.fenvolio.dm.fx.options.jaxb.v1.client.model.ProductSummary;
import com.fenvolio.dm.util.logging.Logger;

import java.util.Collection;
import java.util.List;

/**
 * A simple example of how to create a client connection to the Digital
 * Markets FX options server
 */
public class FXOptionsSampleClient implements SessionListener, QuoteListener {
	private static final Logger LOG = Logger.getLogger(FXOptionsSampleClient.class);
	/**
	 * The version information for this release of the API.
	 */
	public static final String VERSION_ID = "$Id: FXOptionsClient.java 49747 2007-04-10 15:10:59Z userb $";

	/**
	 * The interface to digital markets
	 */
	protected DigitalMarkets digitalMarkets;

	/**
	 * Assigned in init and used there only to register this object for quote callbacks.
	 */
	protected QuotingService quotingService;

	/**
	 * Assigned in init before connect is called, so it is already set when onConnectionOK reads
	 * it.
	 */
	protected QueryService queryService;

	/**
	 * Read from the JVM's user.name system property when the object is constructed.
	 */
	protected String userId = System.getProperty("user.name");

	public FXOptionsSampleClient(String clientConfigFile) throws Exception {
		digitalMarkets = DigitalMarketsFactory.getInstance();
		// Any failure in configure, service lookup or connect leaves the constructor as an
		// Exception, so no half-initialised client is returned to the caller.
		init(clientConfigFile);
	}

	/**
	 * Initialises the API with the configuration
	 * and connects to Digital Markets
	 * @param configFile the digital markets properties file to use
	 * in the form of a file name
	 * @throws Exception
	 *
	 */
	protected void init(String configFile) throws Exception {

		digitalMarkets = DigitalMarketsFactory.getInstance();

		// Configuration is applied before the service session is requested and before connect,
		// matching the order used by the other sample clients.
		digitalMarkets.configure(configFile);

		ServiceSession serviceSession = digitalMarkets.getServiceSession("fx-options");

		// Services are looked up by interface class and cast. If a lookup returned some other
		// type, the cast would throw ClassCastException here.
		quotingService = (QuotingService) serviceSession.getService(QuotingService.class);
		queryService = (QueryService) serviceSession.getService(QueryService.class);
		quotingService.addListener(this);
		serviceSession.addSessionListener(this);
        // Connect is called last, after both listeners are registered and both services are
        // assigned, so the connection callbacks find everything in place.
        digitalMarkets.connect();
		LOG.info("Connecting to Digital Markets - FX options Server.. waiting for succcesful session response");
	}

	/*
	 * (non-Javadoc)
	 * @see com.fenvolio.dm.client.api.SessionListener#onConnectionError(com.fenvolio.dm.client.api.SessionException)
	 */
	public void onConnectionError(SessionException se) {
	}

	/*
	 * (non-Javadoc)
	 * @see com.fenvolio.dm.client.api.SessionListener#onConnectionHeartbeat()
	 */
	public void onConnectionHeartbeat() {
	    // Heartbeats are logged at debug level only, so they stay out of info-level output.
	    LOG.debug("Session heartbeat received");
	}

	/**
	 * A callback from the API to communicate that the connection to the FX
	 * servers has been successfully made.
	 */
	public void onConnectionOK() {
	    LOG.info("Connection is OK, getting accounts ..");
	    // Accounts are fetched first, then products, and each element is logged through its
	    // toString. A null collection from either query would throw NullPointerException in the
	    // for-each loop.
	    Collection<Account> accounts = queryService.getAccounts();
	    LOG.info("Have retrieved accounts:");
	    for (Account account : accounts)
	    {
	    	LOG.info("Received details of account [account=" + account + "]");
	    }
	    Collection<ProductSummary> products = queryService.getProducts();
	    for (ProductSummary product : products)
	    {
	        LOG.info("Have received product names [name=" + product + "]");
	    }
	}


	/**
	 * A callback off the API to communicate the reception of a new quote.
	 *
	 * @param quote the quote received
	 */
	public void onQuote(DealableQuote quote) {
		LOG.info("Have received a quote [quote="+ quote + "]");
	}

	/**
	 * A callback off the API to communicate that an existing quote has been updated.
	 *
	 * @param quoteUpdate the DealableQuoteUpdate object representing the quote update
	 */
	public void onQuoteUpdate(DealableQuoteUpdate quoteUpdate) {
		List<PriceTick> ticks = quoteUpdate.getTicks();
		// A null tick list logs an empty count instead of throwing; for example, an update with
		// three ticks logs ticks-count=3.
		LOG.info("Received tick update [session-id=" + quoteUpdate.getSessionId() + ", ticks-count=" + (ticks == null ? "" : ticks.size()) + "]");
	}

	/**
	 * Entry point for command-line initiated start
	 * of FXOptionsClient
	 *
	 */
	public static void main(String[] args) {

		String configFile = null;
		// With no arguments, a default path relative to the working directory is used. Otherwise
		// only args[0] is read and any further arguments are ignored.
		if (args.length == 0)
			configFile = "build/config/fx-options-client.properties";
		else
			configFile = args[0];
		// Construction does all the work. An exception from it is printed and main then returns.
		try {
			new FXOptionsSampleClient(configFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This and the following callbacks only log the object they receive; none of them sends a
	 * reply or changes any field.
	 */
	public void onCasinoResponse(CasinoResponse casinoResponse) {
	    LOG.info("Received Casino Reponse " + casinoResponse);
	}

	public void onFailedCasinoRequest(CasinoRequest casinoRequest) {
	    LOG.info("Received Failed Casino Request " + casinoRequest);
	}

	public void onFailedNewPricingSessionRequest(NewPricingSessionRequest newPricingRequest) {
	    LOG.info("Received Failed New Pricing Session Request " + newPricingRequest);
	}

	public void onNewPricingSessionResponse(NewPricingSessionResponse newPricingSessionResponse) {
	    LOG.info("Received New Pricing Session Response " + newPricingSessionResponse);
	}

	public void onFailedClosePricingSessionRequest(ClosePricingSessionRequest closePricingRequest) {
	    LOG.info("Received Failed Close Pricing Session Request " + closePricingRequest);
	}

	public void onClosePricingSessionResponse(ClosePricingSessionResponse closePricingSessionResponse) {
	    LOG.info("Received Close Pricing Session Response " + closePricingSessionResponse);
	}

	public void onFailedNewLegChangeRequest(NewLegChangeRequest newLegChangeRequest) {
	    LOG.info("Received Failed New Leg Request " + newLegChangeRequest);
	}

	public void onFailedLegFieldChangeRequest(LegFieldChangeRequest legFieldChangeRequest) {
	    LOG.info("Received Failed Leg Field Change Request " + legFieldChangeRequest);
	}

	public void onFailedMarketDataFieldChangeRequest(MarketDataFieldChangeRequest marketDataFieldChangeRequest) {
	    LOG.info("Received Failed Market Data Field Request " + marketDataFieldChangeRequest);
	}

	public void onFailedClientConfigFieldChangeRequest(ClientConfigFieldChangeRequest clientConfigFieldChangeRequest) {
	    LOG.info("Received Failed Client Config Field Request " + clientConfigFieldChangeRequest);
	}

    /**
     * Logs a request for quote that the API reports as failed; the rfq is shown through its
     * toString.
     */
    public void onQuoteRequestFailed(AbstractRequestForQuote rfq)
    {
        LOG.info("Received Failed RFQ returned [rfq=" + rfq + "]");
    }

}
