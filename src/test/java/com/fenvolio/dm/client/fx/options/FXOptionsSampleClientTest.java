/*
 * Starts the options sample client and checks that its logger records a line for each kind of
 * event it receives. A LogWatch handler is attached to the client class's logger before the client
 * is built, so early messages are not missed. The test waits for the close-pricing-session
 * response, then looks for each expected fragment in the collected text. Disconnecting and
 * removing the handler happen in finally.
 */
package com.fenvolio.dm.client.fx.options;

import com.fenvolio.dm.client.LogWatch;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class FXOptionsSampleClientTest {

    @Test
    void logsAccountsProductsQuotesTicksAndEveryOtherEvent() throws Exception {
        LogWatch log = new LogWatch(FXOptionsSampleClient.class);
        FXOptionsSampleClient client = new FXOptionsSampleClient("build/config/fx-options-client.properties");
        try {
            // await returns the whole log collected so far, not just the matching line, so the
            // loop below searches everything logged up to this point.
            String text = log.await("Received Close Pricing Session Response");
            // Each entry is only the start of a logged message, so nothing in the message after it
            // is checked.
            String[] expected = {
                    "Received details of account [account=Account[id=FUND_C",
                    "Have received product names [name=ProductSummary{name=EUR/USD Knock-Out, style=BARRIER}]",
                    "Received New Pricing Session Response NewPricingSessionResponse{session=PS-1",
                    "Have received a quote [quote=DealableQuote{session=PS-1, product=EUR/USD Vanilla, expiry=3M",
                    "Received tick update [session-id=PS-1, ticks-count=3]",
                    "Received Failed New Leg Request NewLegChangeRequest{session=PS-1, reason=Leg limit reached}",
                    "Received Failed Leg Field Change Request LegFieldChangeRequest{",
                    "Received Failed Market Data Field Request MarketDataFieldChangeRequest{",
                    "Received Failed Client Config Field Request ClientConfigFieldChangeRequest{",
                    "Received Casino Reponse CasinoResponse{request=C-1",
                    "Received Failed Casino Request CasinoRequest{request=C-2",
                    "Received Failed RFQ returned [rfq=NewPricingSessionRequest{session=PS-2",
                    "Received Failed New Pricing Session Request NewPricingSessionRequest{session=PS-3",
                    "Received Failed Close Pricing Session Request ClosePricingSessionRequest{session=PS-9",
            };
            for (String line : expected) {
                assertTrue(text.contains(line), line + " in:\n" + text);
            }
        } finally {
            // Done in finally so a failed assertion still disconnects the client and detaches the
            // handler from the shared logger.
            client.digitalMarkets.disconnect();
            log.close();
        }
    }
}
