package com.fenvolio.dm.client.fx.orders;

import com.fenvolio.dm.client.api.DigitalMarkets;
import com.fenvolio.dm.client.api.DigitalMarketsFactory;
import com.fenvolio.dm.client.api.ServiceSession;
import com.fenvolio.dm.client.api.SessionException;
import com.fenvolio.dm.client.api.SessionListener;
import com.fenvolio.dm.common.orders.model.Order;
import com.fenvolio.dm.common.orders.model.OrderStatus;
import com.fenvolio.dm.fx.client.model.AccountImpl;
import com.fenvolio.dm.fx.orders.api.OrderEventListener;
import com.fenvolio.dm.fx.orders.api.OrderService;
import com.fenvolio.dm.fx.orders.client.model.OrderSelectionCriteria;
import com.fenvolio.dm.fx.orders.client.model.OrderSelectionCriteriaImpl;
import com.fenvolio.dm.util.logging.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

/**
 * A simple client to demonstrate the basic usage of the Digital Markets
 * APIs.
 */
public class FXOrdersClient implements OrderEventListener, SessionListener {
	private static final Logger LOG = Logger.getLogger(FXOrdersClient.class);
	/**
	 * The version information for this release of the API.
	 */
	public static final String VERSION_ID = "$Id:FXOrdersClient.java 57226 2007-11-22 08:38:34 +0000 (Thu, 22 Nov 2007) userb $";

	/**
	 * The interface to Digital Markets
	 */
	protected DigitalMarkets digitalMarkets = DigitalMarketsFactory.getInstance();


	/**
	 * The order service
	 */
	protected OrderService orderService;

	/**
     * Creates a new FXOrdersClient
     * @param clientConfigFile the digital markets properties file
     * @throws Exception
     */
	public FXOrdersClient(String clientConfigFile) throws Exception {
		init(clientConfigFile);
	}

	/**
	 * Initialises the API with the configuration
	 * and connects to Digital Markets
	 * @param configFile the digital markets properties file to use
	 * in the form of a file name
	 * @throws IOException
	 * @throws Exception
	 *
	 */
	protected void init(String configFile) throws IOException, Exception {

		digitalMarkets = DigitalMarketsFactory.getInstance();

		digitalMarkets.configure(configFile);
		
		// The service session is looked up by this exact name, which must match an entry in the
		// configured properties.
		ServiceSession serviceSession = digitalMarkets.getServiceSession("fx-orders-3000");
        orderService = (OrderService) serviceSession.getService(OrderService.class);
        // Listeners are attached before connect so order updates and session events have a
        // receiver once the session is up.
        orderService.addListener(this);
        serviceSession.addSessionListener(this);
        // Connect comes after all registration; the order queries run later from onConnectionOK.
        digitalMarkets.connect();
		LOG.info("Connecting to Digital Markets - FX Order Server.. waiting for succcesful session response");
	}

	/*
	 * (non-Javadoc)
	 * @see com.fenvolio.dm.fx.orders.api.OrderEventListener#onChange
	 * (com.fenvolio.dm.common.orders.model.Order)
	 */
	/**
	 * A callback off the API to communicate the reception of a new
	 * state for an existing or new order.
	 *
	 * @param order the order details
	 */
	public void onChange(Order order) {
		LOG.info("Got an update " + order);
		/*
		 * if an order has been filled, get its history
		 */
		if (order.getStatus().equals(OrderStatus.FILLED)) {
			LOG.info("About to get history for " + order);			
			LOG.info("Got history: "+orderService.getOrderHistory(order));
		}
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
		LOG.debug("Session heartbeat received");
	}

	/*
	 * (non-Javadoc)
	 * @see com.fenvolio.dm.client.api.SessionListener#onConnectionOK()
	 */
	public void onConnectionOK() {
		LOG.info("Connection is OK");

		LOG.info("Sending criteria object");
		// Builds a single fixed account to select orders for; id and name are the same literal.
		AccountImpl accountImpl = new AccountImpl();
		accountImpl.setId("RP_BANK");
		accountImpl.setName("RP_BANK");
		accountImpl.setProxy(false);
		accountImpl.setDescription("Nothing");
		ArrayList<AccountImpl> accounts = new ArrayList<AccountImpl>();
		accounts.add(accountImpl);
		// Selects active and pending orders of every type for that one account; the last three
		// arguments are passed as null, null and an empty string.
		OrderSelectionCriteria orderSelectionCriteria = new OrderSelectionCriteriaImpl(
				accounts,
				OrderSelectionCriteria.ExternalOrderStatus.ACTIVE_AND_PENDING,
				OrderSelectionCriteria.ExternalOrderType.ALL_ORDERS,
				null, null, "");

		// The result is an untyped collection and is only printed; an empty result prints a size
		// of 0.
		Collection orders = orderService.getOrders(orderSelectionCriteria);
		System.out.println("orders.size() = "+orders.size());
		System.out.println("orders = "+orders);

		// Lists the accounts that have orders, independent of the criteria above.
		Collection ordersAccounts = orderService.getOrdersAccounts();
		System.out.println("ordersAccounts = "+ordersAccounts);
		
		
	}

	/**
	 * Entry point for command-line initiated start
	 * of FXOrdersClient
	 *
	 */
	public static void main(String[] args) {

		String configFile = null;
		if (args.length == 0)
			configFile = "build/config/fx-orders-client.properties";
		else
			configFile = args[0];
		// Construction failures are printed and main returns without a connected client.
		try {
			new FXOrdersClient(configFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
