/*
 * Checks the orders client on two channels at once. On standard output it looks for the account's
 * active orders and the list of accounts. In the log it looks for order updates and the
 * filled-order history. Standard output is swapped for a buffer and a LogWatch is attached before
 * the client starts, and finally undoes both whether or not the client was built.
 */
package com.fenvolio.dm.client.fx.orders;

import com.fenvolio.dm.client.LogWatch;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class FXOrdersClientTest {

    @Test
    void printsTheAccountsActiveOrdersThenLogsChangesAndTheFilledOrdersHistory() throws Exception {
        PrintStream standardOut = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        LogWatch log = new LogWatch(FXOrdersClient.class);
        // Left null until construction succeeds, so the finally block disconnects only a client
        // that exists.
        FXOrdersClient client = null;
        try {
            client = new FXOrdersClient("build/config/fx-orders-client.properties");
            String text = log.await("Got history:");
            // The printed output is polled on its own, with its own 20-second limit, until the
            // accounts line appears.
            String printed = LogWatch.await(out::toString, "ordersAccounts = ", 1);

            // another account's order (O-4) and a filled one (O-3) are left out
            assertTrue(printed.contains("orders.size() = 2\n"), printed);
            assertTrue(printed.contains("{id=O-1, account=RP_BANK") && printed.contains("{id=O-2, account=RP_BANK"), printed);
            assertFalse(printed.contains("O-3") || printed.contains("O-4"), printed);
            assertTrue(printed.contains("ordersAccounts = [Account[id=RP_BANK") && printed.contains("Account[id=FUND_A"), printed);

            assertTrue(text.contains("Got an update Order{id=O-2, account=RP_BANK, pair=GBP/USD, side=SELL, amount=500000,"
                    + " price=1.27500, status=ACTIVE}"), text);
            // Cutting the log at the first Got history keeps the pattern below from matching
            // earlier update lines.
            String history = text.substring(text.indexOf("Got history:"));
            // (?s) lets .* run across newlines. The pattern requires the history to start with
            // O-2's three states in the order PENDING, ACTIVE, FILLED.
            assertTrue(history.matches("(?s)Got history: \\[Order\\{id=O-2.*status=PENDING}, Order\\{id=O-2.*status=ACTIVE},"
                    + " Order\\{id=O-2.*status=FILLED}].*"), history);
        } finally {
            System.setOut(standardOut);
            if (client != null) {
                client.digitalMarkets.disconnect();
            }
            log.close();
        }
    }
}
