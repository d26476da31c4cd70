package com.fenvolio.dm.client;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Supplier;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Collects what a class logs, and waits for what a test expects of a running client.
 */
public class LogWatch extends Handler {
    /**
     * StringBuffer is synchronized: records are appended on the clients' threads while the test
     * thread reads the text.
     */
    private final StringBuffer text = new StringBuffer();
    /**
     * Held so that the logger, which the logging framework keeps only weakly, is not collected
     * with this handler on it.
     */
    private final Logger logger;

    public LogWatch(Class type) {
        logger = Logger.getLogger(type.getName());
        // Collects until close is called, so each watch must be closed or it keeps gathering this
        // class's log after its test.
        logger.addHandler(this);
    }

    public void publish(LogRecord record) {
        // Only the raw message is kept; a record's parameters are not filled in.
        text.append(record.getMessage()).append('\n');
    }

    public void flush() {
    }

    public void close() {
        logger.removeHandler(this);
    }

    public String text() {
        return text.toString();
    }

    public String await(String expected) {
        return await(this::text, expected, 1);
    }

    public String await(String expected, int times) {
        return await(this::text, expected, times);
    }

    /**
     * Waits up to 20 seconds for the source to hold the expected text the given number of times.
     *
     * @return the source's text
     */
    public static String await(Supplier<String> source, String expected, int times) {
        long end = System.currentTimeMillis() + 20000;
        // The count is checked before the first sleep, so text already present returns at once;
        // otherwise it polls every 50 ms.
        while (count(source.get(), expected) < times && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        String text = source.get();
        // Read once more after the deadline so that a failure shows the full text.
        assertTrue(count(text, expected) >= times, "expected [" + expected + "] " + times + " times in:\n" + text);
        return text;
    }

    public static int count(String text, String part) {
        // The part is matched literally. The limit -1 keeps trailing empty pieces, so a match at
        // the very end still counts: "a,b," split by "," gives 3 pieces, a count of 2. Matches
        // don't overlap: "aaa" holds "aa" once.
        return text.split(Pattern.quote(part), -1).length - 1;
    }

    /**
     * @return a client configuration with the stand-in's data file and one session entry
     */
    public static String config(String session, String user) throws IOException {
        Path file = Files.createTempFile("dm-client", ".properties");
        // Only the given session has a user here, so looking up any other session fails.
        Files.writeString(file, "server.data=stubs/data/dm-server.properties\nsession." + session + ".user=" + user + "\n");
        return file.toString();
    }
}
