/*
 * Stand-in for the Digital Markets AutoEx server, which can't be had: publishes the subscribed
 * instruments' rates from the data file at a steady interval while connected, and executes deals.
 */
package com.fenvolio.dm.standin;

import com.fenvolio.dm.fx.client.autoex.api.AutoExLadderService;
import com.fenvolio.dm.fx.client.autoex.api.AutoExService;
import com.fenvolio.dm.fx.client.autoex.api.DealListener;
import com.fenvolio.dm.fx.client.autoex.api.RateLadderListener;
import com.fenvolio.dm.fx.client.autoex.api.RateListener;
import com.fenvolio.dm.fx.client.model.Deal;
import com.fenvolio.dm.fx.client.model.Rate;
import com.fenvolio.dm.fx.client.model.RateLadder;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;

public class AutoExStandIn extends StandInService implements AutoExService, AutoExLadderService {
    private static final long RATE_INTERVAL_MILLIS = 1000;

    private final List<RateListener> rateListeners = new CopyOnWriteArrayList<>();
    private final List<RateLadderListener> ladderListeners = new CopyOnWriteArrayList<>();
    private final List<DealListener> dealListeners = new CopyOnWriteArrayList<>();
    private final Set<List<String>> subscriptions = new CopyOnWriteArraySet<>();

    AutoExStandIn(StandInServer server) {
        super(server);
    }

    public void addRateListener(RateListener listener) {
        rateListeners.add(listener);
    }

    public void addRateLadderListener(RateLadderListener listener) {
        ladderListeners.add(listener);
    }

    public void addDealListener(DealListener listener) {
        dealListeners.add(listener);
    }

    public void subscribe(String baseCCY, String termsCCY, String tenor) {
        subscriptions.add(List.of(baseCCY, termsCCY, tenor));
    }

    public void unsubscribe(String baseCCY, String termsCCY, String tenor) {
        subscriptions.remove(List.of(baseCCY, termsCCY, tenor));
    }

    public void execute(Deal deal) {
        server.timer.execute(() -> server.report(deal, "EXECUTED", null, dealListeners));
    }

    public void connected() {
        server.timer.scheduleAtFixedRate(this::publish, 0, RATE_INTERVAL_MILLIS, TimeUnit.MILLISECONDS);
    }

    private void publish() {
        for (List<String> instrument : subscriptions) {
            List<Rate> bands = server.bands(instrument.get(0), instrument.get(1), instrument.get(2));
            if (bands.isEmpty()) {
                continue;
            }
            // each listener gets a list of its own, which it may change
            rateListeners.forEach(listener -> listener.onRate(new ArrayList<>(bands)));
            RateLadder ladder = new RateLadder(bands.get(0).getGroupId(), bands);
            ladderListeners.forEach(listener -> listener.onRateLadder(ladder));
        }
    }
}
