/*
 * Stand-in for the Digital Markets client API library, which can't be had: the FX positions server.
 */
package com.fenvolio.dm.fx.positions.client.api;

public interface PositionsService {
    void addPositionUpdateListener(PositionsListener listener);
}
