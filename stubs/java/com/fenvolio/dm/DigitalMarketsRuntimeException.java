/*
 * Stand-in for the Digital Markets client API library, which can't be had: its unchecked exception.
 */
package com.fenvolio.dm;

public class DigitalMarketsRuntimeException extends RuntimeException {
    public DigitalMarketsRuntimeException(String message) {
        super(message);
    }
}
