/*
 * Stand-in for the Digital Markets client API library, which can't be had: the FX query server.
 */
package com.fenvolio.dm.fx.client.query.api;

import com.fenvolio.dm.fx.client.model.Account;
import com.fenvolio.dm.fx.client.model.Instrument;

public interface QueryService {
    Account[] getAccounts();

    Instrument[] getAvailableInstruments(String tenor);
}
