/*
 * Stand-in for the Digital Markets client API library, which can't be had: its checked exception.
 */
package com.fenvolio.dm;

public class DigitalMarketsException extends Exception {
    public DigitalMarketsException(String message) {
        super(message);
    }
}
