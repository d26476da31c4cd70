/*
 * Runs the confirmations client against the configured server data and checks what it prints to
 * standard output. The constructor points System.out at a byte buffer before each test, and the
 * after-each hook puts the real stream back. Each test starts a client, then polls the captured
 * text with LogWatch.await for up to 20 seconds until an expected line appears.
 */
package com.fenvolio.dm.client.fx.confirmations;

import com.fenvolio.dm.client.LogWatch;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.jupiter.api.Assertions.assertTrue;

class FXConfirmationsClientTest {
    /**
     * Kept so restoreStandardOut can put the real stream back. JUnit builds a new instance for
     * each test method, so each test captures into its own buffer.
     */
    private final PrintStream standardOut = System.out;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    FXConfirmationsClientTest() {
        System.setOut(new PrintStream(out, true));
    }

    @AfterEach
    void restoreStandardOut() {
        System.setOut(standardOut);
    }

    @Test
    void printsEachConfirmationCountingFromOne() throws Exception {
        new FXConfirmationsClient("build/config/fx-confirmations-client.properties");

        // Waiting for the third count gives the earlier confirmations time to print, so the checks
        // below see all three.
        String text = LogWatch.await(out::toString, ">>>confirmationsReceivedCount = 3", 1);
        assertTrue(text.contains("Received Confirmation=[Confirmation{deal=D-1001, account=RP_BANK, pair=EUR/USD, side=BUY,"
                + " amount=1000000, rate=1.08520, valueDate=2026-12-16}]\n>>>confirmationsReceivedCount = 1\n"), text);
        assertTrue(text.indexOf("deal=D-1002") < text.indexOf("confirmationsReceivedCount = 2"), text);
    }

    @Test
    void anUnknownUserIsAConnectionError() throws Exception {
        // LogWatch.config writes a temporary configuration whose session user is nobody. Login
        // then fails with a SessionException naming the user and the session, and that exception
        // reaches the client's connection-error output.
        new FXConfirmationsClient(LogWatch.config("fx-confirmations", "nobody"));

        LogWatch.await(out::toString, "Error Connecting to Server=com.fenvolio.dm.client.api.SessionException: "
                + "Unknown user [user=nobody, session=fx-confirmations]", 1);
    }
}
