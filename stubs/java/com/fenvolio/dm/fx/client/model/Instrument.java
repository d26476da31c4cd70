/*
 * Stand-in for the Digital Markets client API library, which can't be had: a tradable currency pair
 * and tenor.
 */
package com.fenvolio.dm.fx.client.model;

public class Instrument {
    private final String ccyPair;
    private final String tenor;

    public Instrument(String ccyPair, String tenor) {
        this.ccyPair = ccyPair;
        this.tenor = tenor;
    }

    public String getCCYPair() {
        return ccyPair;
    }

    public String toString() {
        return "Instrument[ccyPair=" + ccyPair + ", tenor=" + tenor + "]";
    }
}
