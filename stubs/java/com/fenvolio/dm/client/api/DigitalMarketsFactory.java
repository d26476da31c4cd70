/*
 * Stand-in for the Digital Markets client API library, which can't be had: its entry point.
 */
package com.fenvolio.dm.client.api;

public class DigitalMarketsFactory {
    public static DigitalMarkets getInstance() {
        return new DigitalMarkets();
    }
}
