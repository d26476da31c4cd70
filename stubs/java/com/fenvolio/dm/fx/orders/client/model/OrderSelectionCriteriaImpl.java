/*
 * Stand-in for the Digital Markets client API library, which can't be had: which orders a query
 * selects. The stand-in server selects by account and status only.
 */
package com.fenvolio.dm.fx.orders.client.model;

import java.util.Collection;
import java.util.Date;

public class OrderSelectionCriteriaImpl implements OrderSelectionCriteria {
    private final Collection accounts;

    /**
     * @param status only ACTIVE_AND_PENDING: orders that are neither filled nor cancelled
     * @param from not used by the stand-in
     * @param to not used by the stand-in
     * @param text not used by the stand-in
     */
    public OrderSelectionCriteriaImpl(Collection accounts, ExternalOrderStatus status, ExternalOrderType type,
                                      Date from, Date to, String text) {
        this.accounts = accounts;
    }

    public Collection getAccounts() {
        return accounts;
    }
}
