/*
 * Stand-in for the Digital Markets client API library, which can't be had: one band of a rate
 * publication; forward points carry no sizes.
 */
package com.fenvolio.dm.fx.client.model;

import java.math.BigDecimal;

public class Rate {
    private final String id;
    private final String groupId;
    private final String baseCCY;
    private final String termsCCY;
    private final String tenor;
    private final BigDecimal bid;
    private final BigDecimal ask;
    private final BigDecimal bidSize;
    private final BigDecimal askSize;

    public Rate(String id, String groupId, String baseCCY, String termsCCY, String tenor, BigDecimal bid,
                BigDecimal ask, BigDecimal bidSize, BigDecimal askSize) {
        this.id = id;
        this.groupId = groupId;
        this.baseCCY = baseCCY;
        this.termsCCY = termsCCY;
        this.tenor = tenor;
        this.bid = bid;
        this.ask = ask;
        this.bidSize = bidSize;
        this.askSize = askSize;
    }

    public String getId() {
        return id;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getBaseCCY() {
        return baseCCY;
    }

    public String getTermsCCY() {
        return termsCCY;
    }

    public String getTenor() {
        return tenor;
    }

    public BigDecimal getBid() {
        return bid;
    }

    public BigDecimal getAsk() {
        return ask;
    }

    public BigDecimal getBidSize() {
        return bidSize;
    }

    public BigDecimal getAskSize() {
        return askSize;
    }

    public String toString() {
        return "Rate[id=" + id + ", groupId=" + groupId + ", " + baseCCY + "/" + termsCCY + " " + tenor
                + ", bid=" + bid + ", ask=" + ask + ", bidSize=" + bidSize + ", askSize=" + askSize + "]";
    }
}
