package com.fenvolio.dm.client.fx.confirmations;

import com.fenvolio.dm.client.api.DigitalMarkets;
import com.fenvolio.dm.client.api.DigitalMarketsFactory;
import com.fenvolio.dm.client.api.ServiceSession;
import com.fenvolio.dm.client.api.SessionException;
import com.fenvolio.dm.client.api.SessionListener;
import com.fenvolio.dm.fx.confirmations.client.api.ConfirmationListener;
import com.fenvolio.dm.fx.confirmations.client.api.ConfirmationsService;
import com.fenvolio.dm.fx.confirmations.client.model.Confirmation;
import com.fenvolio.dm.util.logging.Logger;

import java.io.IOException;

/**
 * A client that connects to the FX confirmations service and prints
 * the confirmations it receives.
 */
public class FXConfirmationsClient implements ConfirmationListener, SessionListener {
   private static final Logger LOG = Logger.getLogger(FXConfirmationsClient.class);
   private int confirmationsReceivedCount = 0;

   /**
    * The version information for this release of the API.
    */
   public static final String VERSION_ID = "$Id: FXConfirmationsClient.java 68881 2008-05-30 09:24:05Z userb $";

   /**
    * Creates a new FXConfirmationsClient
    * @param propertiesFile the digital markets properties file
    * @throws SessionException
    * @throws IOException
    */
   public FXConfirmationsClient(String propertiesFile) throws SessionException, IOException {
      init(propertiesFile);
   }

   /**
    * Entry point for command-line initiated start
    * of FXConfirmationsClient
    *
    */
   public static void main(String[] args) throws IOException, SessionException {

      String configFile = null;
      // With no argument, the properties path is resolved against the working directory, so run
      // from the project root or pass a path.
      if (args.length == 0)
         configFile = "build/config/fx-confirmations-client.properties";
      else
         configFile = args[0];
      // The constructor returns once connect has been started; everything afterwards arrives
      // through the listener callbacks on this instance.
      new FXConfirmationsClient(configFile);
   }

   /**
    * Initialises the API with the configuration
    * and connects to Digital Markets
    * @param propertiesFile the digital markets properties file to use
    * in the form of a file name
    * @throws IOException
    * @throws SessionException
    *
    */
   private void init(String propertiesFile) throws IOException, SessionException {

      DigitalMarkets digitalMarkets = DigitalMarketsFactory.getInstance();

      digitalMarkets.configure(propertiesFile);

      ServiceSession serviceSession = digitalMarkets.getServiceSession("fx-confirmations");
      // Both listeners are registered before connect so they are in place when the session starts
      // delivering events.
      serviceSession.addSessionListener(this);
      ConfirmationsService service = (ConfirmationsService) serviceSession.getService(ConfirmationsService.class);
      /*
       * Add ourselves as a listener for Confirmation messages
       */
      service.addConfirmationReportListener(this);

      // Connecting must come last, after configure, session lookup and listener registration;
      // success is reported later through onConnectionOK, not here.
      digitalMarkets.connect();
      LOG.info("Connecting to Digital Markets - Confirmation Server.. waiting for succcesful session response");
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.fenvolio.dm.fx.confirmations.client.api.ConfirmationListener#onConfirmation(com.fenvolio.dm.fx.confirmations.client.model.Confirmation)
    */
   /**
    * A callback off the API to communicate the receipt of a new
    * confirmation for the client.
    *
    * @param confirmation the confirmation message details
    */

   public void onConfirmation(Confirmation confirmation){
      System.out.println("Received Confirmation=["+confirmation.toString() +"]");
      // Pre-increment prints the count including this confirmation, so the first prints 1.
      System.out.println(">>>confirmationsReceivedCount = "+ ++confirmationsReceivedCount);
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.fenvolio.dm.client.api.SessionListener#onConnectionError(com.fenvolio.dm.client.api.SessionException)
    */
   public void onConnectionError(SessionException se) {
      // Connection errors are only printed; nothing retries or stops the process here.
      System.out.println("Error Connecting to Server=" +se);
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.fenvolio.dm.client.api.SessionListener#onConnectionHeartbeat()
    */
   public void onConnectionHeartbeat() {
      System.out.println("Session heartbeat received");

   }

   /*
    * (non-Javadoc)
    * 
    * @see com.fenvolio.dm.client.api.SessionListener#onConnectionOK()
    */
   public void onConnectionOK() {
      System.out.println("Connected to FX Confirmation Server!");
   }

}
