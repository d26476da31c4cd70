package com.fenvolio.dm.client.fixedincome;

import com.fenvolio.dm.util.logging.Logger;

/**
 * Client for the Fixed Income servers.
 */
public class FixedIncomeAutoExecutingClient {
   /**
    * Shared logger for this class; the class holds no state and only exposes its version string.
    */
   private static final Logger LOG = Logger.getLogger(FixedIncomeAutoExecutingClient.class);
   private static final long serialVersionUID = 1L;

   /**
    * The version information for this release of the API.
    */
   public static final String VERSION_ID =
      "$Id: FixedIncomeAutoExecutingClient.java 30854 2006-03-23 11:06:42Z usera $";

}
