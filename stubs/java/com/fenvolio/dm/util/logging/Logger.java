/*
 * Stand-in for the Digital Markets client API library, which can't be had: its logger, which hands
 * on to java.util.logging under the class's name.
 */
package com.fenvolio.dm.util.logging;

import java.util.logging.Level;

public class Logger {
    private final java.util.logging.Logger log;

    private Logger(java.util.logging.Logger log) {
        this.log = log;
    }

    public static Logger getLogger(Class type) {
        return new Logger(java.util.logging.Logger.getLogger(type.getName()));
    }

    public void debug(Object message) {
        log.fine(String.valueOf(message));
    }

    public void info(Object message) {
        log.info(String.valueOf(message));
    }

    public void warn(Object message) {
        log.warning(String.valueOf(message));
    }

    public void warn(Object message, Throwable cause) {
        log.log(Level.WARNING, String.valueOf(message), cause);
    }

    public void error(Object message) {
        log.severe(String.valueOf(message));
    }
}
