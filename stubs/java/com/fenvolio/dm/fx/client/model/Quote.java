/*
 * Stand-in for the Digital Markets client API library, which can't be had: the server's quote on a
 * request for quote; a one-way quote has only the side asked for.
 */
package com.fenvolio.dm.fx.client.model;

import java.math.BigDecimal;

public class Quote {
    private final String id;
    private final RequestForQuote request;
    private final BigDecimal bid;
    private final BigDecimal ask;

    public Quote(String id, RequestForQuote request, BigDecimal bid, BigDecimal ask) {
        this.id = id;
        this.request = request;
        this.bid = bid;
        this.ask = ask;
    }

    public RequestForQuote getRequest() {
        return request;
    }

    public String getClientRef() {
        return request.getClientRef();
    }

    public BigDecimal getBid() {
        return bid;
    }

    public BigDecimal getAsk() {
        return ask;
    }

    public String toString() {
        Leg leg = request.getLegs()[0];
        return "Quote[id=" + id + ", clientRef=" + getClientRef() + ", ccyPair=" + request.getCCYPair()
                + ", side=" + leg.getSide() + ", amount=" + leg.getAmount() + ", tenor=" + leg.getTenor()
                + ", valueDate=" + leg.getValueDate() + ", bid=" + bid + ", ask=" + ask + "]";
    }
}
