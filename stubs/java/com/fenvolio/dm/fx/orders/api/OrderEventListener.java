/*
 * Stand-in for the Digital Markets client API library, which can't be had: receives order changes.
 */
package com.fenvolio.dm.fx.orders.api;

import com.fenvolio.dm.common.orders.model.Order;

public interface OrderEventListener {
    void onChange(Order order);
}
