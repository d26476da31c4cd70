/*
 * Stand-in for the Digital Markets FX query server, which can't be had: accounts and instruments
 * from the data file.
 */
package com.fenvolio.dm.standin;

import com.fenvolio.dm.fx.client.model.Account;
import com.fenvolio.dm.fx.client.model.Instrument;
import com.fenvolio.dm.fx.client.query.api.QueryService;

public class QueryStandIn extends StandInService implements QueryService {
    QueryStandIn(StandInServer server) {
        super(server);
    }

    public Account[] getAccounts() {
        return server.accounts().toArray(new Account[0]);
    }

    public Instrument[] getAvailableInstruments(String tenor) {
        return server.instruments(tenor).toArray(new Instrument[0]);
    }
}
