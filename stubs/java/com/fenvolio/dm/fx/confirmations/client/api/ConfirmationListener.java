/*
 * Stand-in for the Digital Markets client API library, which can't be had: receives confirmations.
 */
package com.fenvolio.dm.fx.confirmations.client.api;

import com.fenvolio.dm.fx.confirmations.client.model.Confirmation;

public interface ConfirmationListener {
    void onConfirmation(Confirmation confirmation);
}
