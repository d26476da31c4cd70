/*
 * Stand-in for the Digital Markets client API library, which can't be had: creates the model objects
 * that a client fills in.
 */
package com.fenvolio.dm.fx.client.model;

public class ObjectFactory {
    public static Deal createDeal() {
        return new Deal();
    }

    public static Leg createLeg() {
        return new Leg();
    }

    public static Allocation createAllocation() {
        return new Allocation();
    }

    public static RequestForQuote createRequestForQuote() {
        return new RequestForQuote();
    }
}
