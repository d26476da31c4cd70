/*
 * Checks that the rate logger client, given a configuration and two EUR/USD instruments, logs
 * bands for both more than once. Also checks that main reports a missing configuration file by its
 * path.
 */
package com.fenvolio.dm.client.fx.stp;

import com.fenvolio.dm.client.LogWatch;
import org.junit.jupiter.api.Test;

import java.io.FileNotFoundException;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class FXRateLoggerClientTest {

    @Test
    void logsTheBandsOfEachInstrumentRepeatedly() throws Exception {
        LogWatch log = new LogWatch(RateHelper.class);
        FXRateLoggerClient client = new FXRateLoggerClient();
        // init takes the configuration and the instruments, and connect starts the rates. The
        // handler on RateHelper's logger sees each Received rate line.
        client.init("build/config/fx-stp-client.properties", List.of(
                new FXRateLoggerClient.Instrument("EUR/USD", "SP"), new FXRateLoggerClient.Instrument("EUR/USD", "1W")));
        client.connect();
        try {
            // Four received rates for two instruments means at least one instrument is logged more
            // than once.
            String text = log.await("Received rate", 4);
            assertTrue(text.contains("EUR/USD SP, bid=1.08500, ask=1.08520, bidSize=1000000, askSize=1000000]band1="));
            // The 1W points carry no sizes, so both sizes print as null.
            assertTrue(text.contains("EUR/USD 1W, bid=0.00021, ask=0.00023, bidSize=null, askSize=null]"));
        } finally {
            client.digitalMarkets.disconnect();
            log.close();
        }
    }

    @Test
    void missingConfigurationFileIsNamed() {
        // main must let the FileNotFoundException from opening the file escape, with the path in
        // its message.
        FileNotFoundException e = assertThrows(FileNotFoundException.class,
                () -> FXRateLoggerClient.main(new String[]{"no/such.properties", "EUR/USD SP"}));
        assertTrue(e.getMessage().contains("no/such.properties"));
    }
}
