/*
 * Stand-in for the Digital Markets client API library, which can't be had: receives rate ladders.
 */
package com.fenvolio.dm.fx.client.autoex.api;

import com.fenvolio.dm.fx.client.model.RateLadder;

public interface RateLadderListener {
    void onRateLadder(RateLadder rateLadder);
}
