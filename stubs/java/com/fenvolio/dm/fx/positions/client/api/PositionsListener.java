/*
 * Stand-in for the Digital Markets client API library, which can't be had: receives position updates.
 */
package com.fenvolio.dm.fx.positions.client.api;

import com.fenvolio.dm.fx.client.model.PositionUpdate;

public interface PositionsListener {
    void onPositionUpdate(PositionUpdate positionUpdate);
}
