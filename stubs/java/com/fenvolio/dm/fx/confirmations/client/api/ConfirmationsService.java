/*
 * Stand-in for the Digital Markets client API library, which can't be had: the FX confirmations server.
 */
package com.fenvolio.dm.fx.confirmations.client.api;

public interface ConfirmationsService {
    void addConfirmationReportListener(ConfirmationListener listener);
}
