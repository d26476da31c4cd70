/*
 * Stand-in for the Digital Markets client API library, which can't be had: an order's status.
 */
package com.fenvolio.dm.common.orders.model;

public enum OrderStatus {
    PENDING, ACTIVE, FILLED, CANCELLED
}
