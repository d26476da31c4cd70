/*
 * Stand-in for the Digital Markets client API library, which can't be had: receives rate publications.
 */
package com.fenvolio.dm.fx.client.autoex.api;

import java.util.List;

public interface RateListener {
    void onRate(List rates);
}
