package com.fenvolio.dm.client.fx.positions;

import com.fenvolio.dm.client.api.DigitalMarkets;
import com.fenvolio.dm.client.api.DigitalMarketsFactory;
import com.fenvolio.dm.client.api.ServiceSession;
import com.fenvolio.dm.client.api.SessionException;
import com.fenvolio.dm.client.api.SessionListener;
import com.fenvolio.dm.fx.client.model.PositionUpdate;
import com.fenvolio.dm.fx.positions.client.api.PositionsListener;
import com.fenvolio.dm.fx.positions.client.api.PositionsService;
import com.fenvolio.dm.util.logging.Logger;

import java.io.IOException;

/**
 * A simple sample client for receiving position updates.
 */
public class FXPositionsSampleClient implements SessionListener, PositionsListener {

    /**
     * This class's logger
     */
    private static final Logger LOG = Logger.getLogger(FXPositionsSampleClient.class);

    /**
     * Revision identifier
     */
    public static final String VERSION_ID = "$Id: FXOptionsClient.java 49747 2007-04-10 15:10:59Z jdoe $";

    /**
     * Entry point to Digital Markets API
     */
    protected DigitalMarkets digitalMarkets;

    /**
     * Reference to Positions Service API
     */
    protected PositionsService positionsService;

    /**
     * The current user id
     */
    protected String userId = System.getProperty("user.name");
   
    /**
     * Ctor.
     *
     * @param clientConfigFile the Digital Markets client configuration file.
     * @throws Exception
     */
    public FXPositionsSampleClient(String clientConfigFile) throws Exception {
        // grab hold of the digital markets api
        digitalMarkets = DigitalMarketsFactory.getInstance();

        // initialize it
        init(clientConfigFile);
    }


    /**
     * Called from the constructor after the factory has already been fetched, so the instance is
     * fetched again here; the listeners are registered before connect so no early session or
     * position event is missed.
     */
    protected void init(String configFile) throws IOException, Exception {
        digitalMarkets = DigitalMarketsFactory.getInstance();
        // configure it
        digitalMarkets.configure(configFile);

        // Get the "fx-positions" service session.
        ServiceSession serviceSession = digitalMarkets.getServiceSession("fx-positions");

        // get reference to the PositionsService in order to add a listener
        positionsService = (PositionsService) serviceSession.getService(PositionsService.class);
        // Must come before connect, otherwise updates arriving during the first session would have
        // no listener.
        positionsService.addPositionUpdateListener(this);

        // register interest in session changes
        serviceSession.addSessionListener(this);

        // start the underlying transport
        digitalMarkets.connect();
        // Returns straight after starting the transport; whether the session succeeded is reported
        // later through the SessionListener callbacks.
        LOG.info("Connecting to Digital Markets - FX positions server.. waiting for succcesful session response");
    }

    /**
     * The error is dropped without logging, so a failed connection shows only as the absence of
     * the OK message.
     */
    public void onConnectionError(SessionException se) {
        // for this example, we ignore these errors
    }

    public void onConnectionOK() {
        LOG.info("Connection is OK ..");
    }

    public void onConnectionHeartbeat() {
        LOG.debug("Session heartbeat received");
    }

    /**
     * Entry point to this client.
     *
     * @param args the arguments: [0] - file path to configuration file.
     */
    public static void main(String[] args) {
        String configFile;

        // With no argument a relative default path is used, so the client must be started from the
        // directory that holds build/config.
        if (args.length == 0) {
            configFile = "build/config/fx-positions-client.properties";
        } else {
            configFile = args[0];
        }

        try {
            // The instance is not kept; it stays in use only through the listeners it registered
            // during init.
            new FXPositionsSampleClient(configFile);
        } catch (Exception e) {
            // catch exception, print stack trace and exit.  A more informative
            // message would likely be required in a production client.
            e.printStackTrace();
        }
    }

   
    /*
     * Implementation of PositionsListener.onPositionUpdate method.
     */
    public void onPositionUpdate(PositionUpdate positionUpdate) {
        // Each update is logged at info level, so a busy feed produces one log line per update.
        LOG.info("Received a position update .." + positionUpdate.toString());
    }
}
