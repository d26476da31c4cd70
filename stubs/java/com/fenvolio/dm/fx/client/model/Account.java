/*
 * Stand-in for the Digital Markets client API library, which can't be had: a trading account.
 */
package com.fenvolio.dm.fx.client.model;

public interface Account {
    String getId();

    String getName();
}
