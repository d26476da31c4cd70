/*
 * Stand-in for the Digital Markets client API library, which can't be had: which orders a query selects.
 */
package com.fenvolio.dm.fx.orders.client.model;

import java.util.Collection;

public interface OrderSelectionCriteria {
    enum ExternalOrderStatus { ACTIVE_AND_PENDING }

    enum ExternalOrderType { ALL_ORDERS }

    /**
     * @return the accounts whose orders are selected
     */
    Collection getAccounts();
}
