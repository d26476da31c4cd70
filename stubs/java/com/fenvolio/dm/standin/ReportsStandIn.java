/*
 * Stand-in for the Digital Markets FX confirmations and positions servers, which can't be had: once
 * connected, pushes the data file's confirmations and position updates, in order.
 */
package com.fenvolio.dm.standin;

import com.fenvolio.dm.fx.client.model.PositionUpdate;
import com.fenvolio.dm.fx.confirmations.client.api.ConfirmationListener;
import com.fenvolio.dm.fx.confirmations.client.api.ConfirmationsService;
import com.fenvolio.dm.fx.confirmations.client.model.Confirmation;
import com.fenvolio.dm.fx.positions.client.api.PositionsListener;
import com.fenvolio.dm.fx.positions.client.api.PositionsService;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReportsStandIn extends StandInService implements ConfirmationsService, PositionsService {
    private final List<ConfirmationListener> confirmationListeners = new CopyOnWriteArrayList<>();
    private final List<PositionsListener> positionsListeners = new CopyOnWriteArrayList<>();

    ReportsStandIn(StandInServer server) {
        super(server);
    }

    public void addConfirmationReportListener(ConfirmationListener listener) {
        confirmationListeners.add(listener);
    }

    public void addPositionUpdateListener(PositionsListener listener) {
        positionsListeners.add(listener);
    }

    public void connected() {
        for (Map<String, String> fields : server.records("confirmation")) {
            confirmationListeners.forEach(listener -> listener.onConfirmation(new Confirmation(fields)));
        }
        for (Map<String, String> fields : server.records("position")) {
            positionsListeners.forEach(listener -> listener.onPositionUpdate(new PositionUpdate(fields)));
        }
    }
}
