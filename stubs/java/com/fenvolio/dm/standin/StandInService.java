/*
 * Stand-in for the Digital Markets FX servers, which can't be had: the base of each service that a
 * session hands out.
 */
package com.fenvolio.dm.standin;

public abstract class StandInService {
    protected final StandInServer server;

    protected StandInService(StandInServer server) {
        this.server = server;
    }

    /**
     * Called on the server's thread once the session has logged in.
     */
    public void connected() {
    }
}
