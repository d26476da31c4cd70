/*
 * Runs the positions sample client and checks the order of its logged updates. It also checks that
 * building the client fails with a SessionException naming fx-positions when the configuration has
 * no such session.
 */
package com.fenvolio.dm.client.fx.positions;

import com.fenvolio.dm.client.LogWatch;
import com.fenvolio.dm.client.api.SessionException;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class FXPositionsSampleClientTest {

    @Test
    void logsEachPositionUpdate() throws Exception {
        LogWatch log = new LogWatch(FXPositionsSampleClient.class);
        FXPositionsSampleClient client = new FXPositionsSampleClient("build/config/fx-positions-client.properties");
        try {
            // Waits until three updates are logged, then checks their order by comparing where
            // each line starts in the log.
            String text = log.await("Received a position update", 3);
            assertTrue(text.contains("Connection is OK"));
            int eur = text.indexOf("update ..PositionUpdate{account=RP_BANK, currency=EUR, position=1000000}\n");
            int usd = text.indexOf("update ..PositionUpdate{account=RP_BANK, currency=USD, position=-1085200}\n");
            int gbp = text.indexOf("update ..PositionUpdate{account=FUND_A, pair=GBP/USD, position=-500000}\n");
            // 0 <= eur fails if the EUR line was never logged, because indexOf gives -1. The chain
            // then requires EUR before USD before GBP.
            assertTrue(0 <= eur && eur < usd && usd < gbp, text);
        } finally {
            client.digitalMarkets.disconnect();
            log.close();
        }
    }

    @Test
    void aSessionMissingFromTheConfigurationIsNamed() throws Exception {
        // The temporary configuration defines only the fx-stp session, so the lookup of
        // fx-positions finds no session.fx-positions.user property.
        String config = LogWatch.config("fx-stp", "stp-trader");
        SessionException e = assertThrows(SessionException.class, () -> new FXPositionsSampleClient(config));
        assertEquals("No such service session [session=fx-positions]", e.getMessage());
    }
}
