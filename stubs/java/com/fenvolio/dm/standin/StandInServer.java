/*
 * Stand-in for the Digital Markets FX servers, which can't be had. What they hold and push (users,
 * accounts, rates, confirmations, positions, orders, options events) comes from one plain data file
 * read with java.util.Properties (stubs/data/dm-server.properties shows its form), and their work
 * runs on one timer thread.
 */
package com.fenvolio.dm.standin;

import com.fenvolio.dm.fx.client.model.Account;
import com.fenvolio.dm.fx.client.model.AccountImpl;
import com.fenvolio.dm.fx.client.model.Deal;
import com.fenvolio.dm.fx.client.model.Instrument;
import com.fenvolio.dm.fx.client.model.Rate;
import com.fenvolio.dm.fx.client.autoex.api.DealListener;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class StandInServer {
    /**
     * Runs the servers' work and callbacks one at a time. Its thread is not a daemon, so it keeps
     * the program alive once it has started.
     */
    public final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();

    private final Properties data = new Properties();
    private long lastId;

    public StandInServer(String dataFile) throws IOException {
        try (InputStream in = new FileInputStream(dataFile)) {
            data.load(in);
        }
    }

    public StandInService newService(Class type) {
        if (type.isAssignableFrom(AutoExStandIn.class)) {
            return new AutoExStandIn(this);
        }
        if (type.isAssignableFrom(QueryStandIn.class)) {
            return new QueryStandIn(this);
        }
        if (type.isAssignableFrom(QuotingStandIn.class)) {
            return new QuotingStandIn(this);
        }
        if (type.isAssignableFrom(ReportsStandIn.class)) {
            return new ReportsStandIn(this);
        }
        if (type.isAssignableFrom(OrdersStandIn.class)) {
            return new OrdersStandIn(this);
        }
        if (type.isAssignableFrom(OptionsStandIn.class)) {
            return new OptionsStandIn(this);
        }
        throw new IllegalArgumentException("No such service [service=" + type.getName() + "]");
    }

    public boolean knowsUser(String userId) {
        return Arrays.asList(data.getProperty("users", "").split(",")).contains(userId);
    }

    public synchronized String newId(String prefix) {
        return prefix + ++lastId;
    }

    /**
     * @return the records PREFIX.1, PREFIX.2, ... of the data file, in that order, each one's
     * "key=value" fields separated by commas
     */
    public List<Map<String, String>> records(String prefix) {
        List<Map<String, String>> records = new ArrayList<>();
        for (int i = 1; data.containsKey(prefix + "." + i); i++) {
            Map<String, String> fields = new LinkedHashMap<>();
            for (String field : data.getProperty(prefix + "." + i).split(",")) {
                String[] pair = field.split("=", 2);
                fields.put(pair[0].trim(), pair[1].trim());
            }
            records.add(fields);
        }
        return records;
    }

    public List<Account> accounts() {
        List<Account> accounts = new ArrayList<>();
        for (Map<String, String> fields : records("account")) {
            AccountImpl account = new AccountImpl();
            account.setId(fields.get("id"));
            account.setName(fields.get("name"));
            account.setDescription(fields.get("description"));
            accounts.add(account);
        }
        return accounts;
    }

    /**
     * @return the instruments that the data prices for the tenor (entries rate.PAIR.TENOR)
     */
    public List<Instrument> instruments(String tenor) {
        List<Instrument> instruments = new ArrayList<>();
        for (String key : data.stringPropertyNames()) {
            if (key.startsWith("rate.") && key.endsWith("." + tenor)) {
                instruments.add(new Instrument(key.substring(5, key.length() - tenor.length() - 1), tenor));
            }
        }
        return instruments;
    }

    /**
     * A new publication of an instrument's rates: one band for each comma-separated entry of
     * rate.BASE/TERMS.TENOR, "bid ask bidSize askSize" for spot and "bid ask" forward points for
     * other tenors, each with a new id and all with one new group id.
     *
     * @return the bands, none when the data does not price the instrument
     */
    public List<Rate> bands(String base, String terms, String tenor) {
        List<Rate> bands = new ArrayList<>();
        String entry = data.getProperty("rate." + base + "/" + terms + "." + tenor);
        if (entry == null) {
            return bands;
        }
        String groupId = newId("G");
        for (String band : entry.split(",")) {
            String[] values = band.trim().split("\\s+");
            boolean sized = values.length == 4;
            bands.add(new Rate(newId("R"), groupId, base, terms, tenor, new BigDecimal(values[0]),
                    new BigDecimal(values[1]), sized ? new BigDecimal(values[2]) : null,
                    sized ? new BigDecimal(values[3]) : null));
        }
        return bands;
    }

    /**
     * Gives the deal the server's id, trade time, status and reason, and reports it to the listeners.
     */
    public void report(Deal deal, String status, String reason, List<DealListener> listeners) {
        deal.setDealId(newId("D"));
        deal.setTradeTime(new Date());
        deal.setStatus(status);
        deal.setReason(reason);
        listeners.forEach(listener -> listener.onDeal(deal));
    }
}
