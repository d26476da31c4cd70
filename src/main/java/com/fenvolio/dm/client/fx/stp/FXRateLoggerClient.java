package com.fenvolio.dm.client.fx.stp;

import com.fenvolio.dm.client.api.DigitalMarkets;
import com.fenvolio.dm.client.api.DigitalMarketsFactory;
import com.fenvolio.dm.client.api.ServiceSession;
import com.fenvolio.dm.client.api.SessionException;
import com.fenvolio.dm.client.api.SessionListener;
import com.fenvolio.dm.common.DMDate;
import com.fenvolio.dm.fx.client.autoex.api.AutoExService;
import com.fenvolio.dm.util.logging.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;

/**
 * Client that subscribes to FX rates for a given set of instruments.
 */
public class FXRateLoggerClient implements SessionListener
{
        /**
         * This class's log
         */
        private static final Logger LOG = Logger.getLogger(FXRateLoggerClient.class);

        /**
         * Entry point to Digital Markets API
         */
        protected DigitalMarkets digitalMarkets;

        /**
         * Reference to Digital Markets FX STP service session
         */
        protected ServiceSession session;

        /**
         * Reference to AutoEx remote API
         */
        protected AutoExService autoExService;

        /**
         * helper class to allow subscribing & soft waiting for liquidity
         */
        protected RateHelper rateHelper;

        /**
         * Set once, when the class loads, to the local date one day later; it is not recomputed if
         * the process runs past midnight.
         */
        protected static DMDate TOMORROW;
        static {
            Calendar tomorrowCalendar = Calendar.getInstance();
            tomorrowCalendar.add(Calendar.DAY_OF_YEAR, 1);
            TOMORROW = new DMDate(tomorrowCalendar);
        }
        /**
         * An invalid date for a currency.
         */
        protected DMDate BAD_DATE = new DMDate((short) 2006, (short) 10, (short) 17);

        /**
         * Set by the session callbacks; it is never read in this class.
         */
        private boolean dmConnected = false;
        private boolean initialConnect = true;

        private Collection subscriptions;
        /**
         * Default ctor.
         * @throws Exception
         */
        public FXRateLoggerClient()
          throws Exception
        {
        }

        protected void init(String configFile, Collection subscriptions)
            throws Exception
        {
            Properties properties = new Properties();
            try (FileInputStream in = new FileInputStream(configFile)) {
                properties.load(in);
            }

            init(properties, subscriptions);
        }

        protected void init(Properties properties, Collection subscriptions)
            throws Exception
        {
            // Must be set before connect, because onConnectionOK iterates over it.
            this.subscriptions = subscriptions;
            // grab hold of the digital markets api
                digitalMarkets = DigitalMarketsFactory.getInstance();
            // initialize it from the properties
                digitalMarkets.configure (properties);

            // Get the "fx-stp" service session.
                session = digitalMarkets.getServiceSession("fx-stp");

            // register interest in session changes
                session.addSessionListener(this);

            // get reference to the Autoex service
                autoExService = (AutoExService) session.getService(AutoExService.class);
        }

        protected void connect()
            throws Exception
        {
            // start the underlying transport
            digitalMarkets.connect();
        }


        public void onConnectionError(SessionException se) {
            LOG.warn("Have a connection error", se);
            dmConnected = false;
        }

        public void onConnectionHeartbeat() {
            LOG.debug("Session heartbeat received");
        }

        public void onConnectionOK() {

                // The rate helper is created only on the first successful connection, so it is
                // reused across reconnects.
                if (initialConnect) {
                    rateHelper = getRateHelper();
                    initialConnect = false;
                }

                dmConnected = true;

                // Every OK callback, including each reconnect, subscribes to all instruments
                // again.
                Iterator i = subscriptions.iterator();

                while (i.hasNext()) {
                    Instrument instrument = (Instrument) i.next();

                    LOG.info("Subscribing [ccy1=" + instrument.ccy1 + ", ccy2=" + instrument.ccy2 + ", tenor=" + instrument.tenor + "]");

                    this.rateHelper.subscribeToInstrument(instrument.ccy1, instrument.ccy2, instrument.tenor);
                }
            }

        /**
         * Creates the rate helper used to subscribe to instruments.
         *
         * @return a new rate helper over the AutoEx service
         */
        protected RateHelper getRateHelper(){
            // The second constructor argument is passed as null.
            return new RateHelper(autoExService, null);
        }
    public String generateId() {
        // Based on the current millisecond, so two calls in the same millisecond return the same
        // id.
        return String.valueOf(System.currentTimeMillis());
    }
    /**
     * Entry point to this client.
     *
     * @param args the arguments: [0] - file path to configuration file, [1] - comma separated
     * list of "CCY1/CCY2 TENOR" instruments.
     * @throws Exception
     */
    public static void main(String[] args)
            throws Exception {

        // first validate the arguments
        String file = null;

        // String to be broken up into pairs
        String pairs = null;

        // Anything other than exactly two arguments prints usage and exits with status 1.
        if (args.length != 2) {
            LOG.error("usage:> FXRateLoggerClient \"path-to-properties\" \"<comma-separated-ccy-pairs>\" \n " +
                "      The format of the 2nd argument is \"EUR/USD SP,EUR/GBP 1W,...");
            System.exit(1);
        }
        else {
            file = args[0];
            pairs = args[1];
        }

        if (!new File(file).exists()) {
            throw new FileNotFoundException("Failed to find file [file=" + file + ", reason=you may need" +
                " to enter correct path]");
        }

        // Instruments are separated by commas with no spaces around them, for example "EUR/USD
        // SP,EUR/GBP 1W". Each one must be a pair and a tenor separated by a single space, or the
        // array index throws.
        String[] instruments = pairs.split(",");
        Collection subs = new ArrayList();

        for ( int i = 0; i < instruments.length ; i++ ) {

            String instrument = instruments[i];

            // split the currency pair from the tenor
            String[] ccyPairTenor = instrument.split(" ");

            Instrument inst = new Instrument(ccyPairTenor[0], ccyPairTenor[1]);

            subs.add(inst);
        }
        LOG.info("About to subscribe to instruments [subscriptions=" + subs + "]");
        FXRateLoggerClient client = new FXRateLoggerClient();
        // Init must come before connect, so that the listener and the subscriptions are in place
        // when onConnectionOK fires.
        client.init(file, subs);
        client.connect();
    }

    protected static class Instrument {

            private String ccy1;
            private String ccy2;
            private String tenor;

            public Instrument(String ccyPair, String tenor) {
                // A pair without "/" throws ArrayIndexOutOfBoundsException; any extra parts after
                // the second are ignored.
                String[] pair = ccyPair.split("/");

                this.ccy1 = pair[0];
                this.ccy2 = pair[1];
                this.tenor = tenor;
            }

            public String toString() {
                return "[ccy1=" + ccy1 + ", ccy2=" + ccy2 + ", tenor=" + tenor + "]";
            }
    }
}
