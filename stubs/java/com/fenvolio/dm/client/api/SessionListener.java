/*
 * Stand-in for the Digital Markets client API library, which can't be had: session callbacks.
 */
package com.fenvolio.dm.client.api;

public interface SessionListener {
    void onConnectionOK();

    void onConnectionError(SessionException se);

    void onConnectionHeartbeat();
}
