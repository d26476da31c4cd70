/*
 * Stand-in for the Digital Markets client API library, which can't be had: one state of an order,
 * with the fields that the stand-in server's data gives (id, account, status, ...).
 */
package com.fenvolio.dm.common.orders.model;

import com.fenvolio.dm.standin.DataRecord;

import java.util.Map;

public class Order extends DataRecord {
    public Order(Map<String, String> fields) {
        super(fields);
    }

    public OrderStatus getStatus() {
        return OrderStatus.valueOf(get("status"));
    }
}
