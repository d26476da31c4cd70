/*
 * Stand-in for the Digital Markets client API library, which can't be had: a request for quote.
 */
package com.fenvolio.dm.fx.client.model;

public class RequestForQuote extends AbstractDeal {
    public String toString() {
        return super.toString() + "]";
    }
}
