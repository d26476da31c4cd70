/*
 * Stand-in for the Digital Markets client API library, which can't be had: a session that can't be
 * found or logged in.
 */
package com.fenvolio.dm.client.api;

import com.fenvolio.dm.DigitalMarketsException;

public class SessionException extends DigitalMarketsException {
    public SessionException(String message) {
        super(message);
    }
}
