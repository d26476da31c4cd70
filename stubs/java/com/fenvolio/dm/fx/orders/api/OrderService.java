/*
 * Stand-in for the Digital Markets client API library, which can't be had: the FX order server.
 */
package com.fenvolio.dm.fx.orders.api;

import com.fenvolio.dm.common.orders.model.Order;
import com.fenvolio.dm.fx.orders.client.model.OrderSelectionCriteria;

import java.util.Collection;
import java.util.List;

public interface OrderService {
    void addListener(OrderEventListener listener);

    Collection getOrders(OrderSelectionCriteria criteria);

    Collection getOrdersAccounts();

    /**
     * @return the order's states so far, oldest first
     */
    List getOrderHistory(Order order);
}
