/*
 * Runs one full round of the STP sample client and counts what DealHelper logs in it. The client
 * is built on a daemon thread, since its constructor only ends when the test disconnects it. An
 * anonymous subclass stores the instance in a one-element array once the connection is OK, so the
 * test thread can disconnect it. The test waits for the refused past-date RFQ, cuts the log there,
 * and counts executed deals by type and leg.
 */
package com.fenvolio.dm.client.fx.stp;

import com.fenvolio.dm.client.LogWatch;
import com.fenvolio.dm.standin.QuotingStandIn;
import org.junit.jupiter.api.Test;

import java.time.LocalDate;

import static com.fenvolio.dm.client.LogWatch.count;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class FXSampleClientTest {

    @Test
    void aRoundRunsEveryDealAndQuoteSample() throws Exception {
        LogWatch deals = new LogWatch(DealHelper.class);
        LogWatch quotes = new LogWatch(QuotingStandIn.class);
        // An array because a lambda can only capture effectively final locals. The slot is filled
        // from the client's own thread.
        FXSampleClient[] client = new FXSampleClient[1];
        Thread thread = new Thread(() -> {
            try {
                new FXSampleClient("build/config/fx-stp-client.properties") {
                    public void onConnectionOK() {
                        client[0] = this;
                        super.onConnectionOK();
                    }
                };
            } catch (Exception e) {
                // ends when the test disconnects it
            }
        });
        // A daemon thread, so a client still running can't keep the JVM alive. The empty handler
        // silences any error thrown as the client stops.
        thread.setDaemon(true);
        thread.setUncaughtExceptionHandler((t, e) -> { });
        thread.start();
        String round;
        try {
            // the refused BAD_DATE RFQ ends a round
            round = deals.await("status=REFUSED, reason=Value date is before today [valueDate=2006-10-17]");
        } finally {
            // Null if the connection never came up, in which case there is nothing to disconnect.
            if (client[0] != null) {
                client[0].digitalMarkets.disconnect();
            }
            deals.close();
            quotes.close();
        }
        // Only the text before the first refusal is counted, so a second round starting after it
        // can't raise the counts.
        round = round.substring(0, round.indexOf("status=REFUSED"));

        // seven AutoEx deals, then the accepted broken-date and two-way quotes
        assertEquals(9, count(round, "status=EXECUTED"));
        assertEquals(2, count(round, "type=SPOT, counterpartyId=RP_BANK"), "spot and rate-ladder spot");
        // the plain spot leg names the rate it is priced from, the ladder spot leg its ladder
        String spot = "type=SPOT, counterpartyId=RP_BANK, ndf=false, userId=stp-trader, clientUserId=stp-trader, legs=[Leg[side=SELL, amount=1000000, currency=EUR, tenor=SP, valueDate=null, spotRateId=";
        assertEquals(1, count(round, spot + "R"));
        assertEquals(1, count(round, spot + "G"));
        assertEquals(1, count(round, "type=FORWARD, counterpartyId=RP_BANK, ndf=false, userId=stp-trader, clientUserId=stp-trader, legs=[Leg[side=BUY, amount=1000000, currency=EUR, tenor=1W, valueDate=null, spotRateId=R"));
        assertEquals(2, count(round, "type=SWAP"));
        assertEquals(2, count(round, "type=SPOT, counterpartyId=null"), "allocated and mixed allocated spot");
        // The broken-date leg is valued one day after today, so the expected string is built from
        // LocalDate.now().
        assertTrue(round.contains("tenor=BROKEN, valueDate=" + LocalDate.now().plusDays(1) + ", spotRateId=null, spotRate=1.08500"));
        assertTrue(round.contains("side=BUY, amount=1000000, currency=EUR, tenor=1W, valueDate=null, spotRateId=null, spotRate=1.08543"));
        // At least one quote in the round must be rejected and logged by QuotingStandIn with its
        // id.
        assertTrue(quotes.text().contains("Quote rejected [quote=Quote[id="));
    }
}
