/*
 * Stand-in for the Digital Markets FX order server, which can't be had: the data file's orders
 * (order.N) and, once connected, their changes (order.change.N), pushed in order.
 */
package com.fenvolio.dm.standin;

import com.fenvolio.dm.common.orders.model.Order;
import com.fenvolio.dm.common.orders.model.OrderStatus;
import com.fenvolio.dm.fx.client.model.Account;
import com.fenvolio.dm.fx.orders.api.OrderEventListener;
import com.fenvolio.dm.fx.orders.api.OrderService;
import com.fenvolio.dm.fx.orders.client.model.OrderSelectionCriteria;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class OrdersStandIn extends StandInService implements OrderService {
    private final List<OrderEventListener> listeners = new CopyOnWriteArrayList<>();
    /** Each order's states so far, oldest first, by order id */
    private final Map<String, List<Order>> histories = new LinkedHashMap<>();

    OrdersStandIn(StandInServer server) {
        super(server);
        for (Map<String, String> fields : server.records("order")) {
            histories.computeIfAbsent(fields.get("id"), id -> new ArrayList<>()).add(new Order(fields));
        }
    }

    public void addListener(OrderEventListener listener) {
        listeners.add(listener);
    }

    /**
     * @return the orders of the criteria's accounts that are neither filled nor cancelled
     */
    public synchronized Collection getOrders(OrderSelectionCriteria criteria) {
        Set<String> accountIds = new HashSet<>();
        for (Object account : criteria.getAccounts()) {
            accountIds.add(((Account) account).getId());
        }
        List<Order> orders = new ArrayList<>();
        for (List<Order> history : histories.values()) {
            Order order = history.get(history.size() - 1);
            if (accountIds.contains(order.get("account")) && order.getStatus() != OrderStatus.FILLED
                    && order.getStatus() != OrderStatus.CANCELLED) {
                orders.add(order);
            }
        }
        return orders;
    }

    public synchronized Collection getOrdersAccounts() {
        Set<String> accountIds = new HashSet<>();
        histories.values().forEach(history -> accountIds.add(history.get(0).get("account")));
        List<Account> accounts = server.accounts();
        accounts.removeIf(account -> !accountIds.contains(account.getId()));
        return accounts;
    }

    public synchronized List getOrderHistory(Order order) {
        return new ArrayList<>(histories.get(order.get("id")));
    }

    public void connected() {
        for (Map<String, String> change : server.records("order.change")) {
            Order order;
            synchronized (this) {
                List<Order> history = histories.get(change.get("id"));
                Map<String, String> fields = history.get(history.size() - 1).fields();
                fields.putAll(change);
                order = new Order(fields);
                history.add(order);
            }
            listeners.forEach(listener -> listener.onChange(order));
        }
    }
}
