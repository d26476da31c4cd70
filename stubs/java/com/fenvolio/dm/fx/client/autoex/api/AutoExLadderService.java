/*
 * Stand-in for the Digital Markets client API library, which can't be had: the AutoEx server's rate ladders.
 */
package com.fenvolio.dm.fx.client.autoex.api;

public interface AutoExLadderService {
    void addRateLadderListener(RateLadderListener listener);
}
