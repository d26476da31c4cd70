/*
 * Stand-in for the Digital Markets client API library, which can't be had: one leg of a deal or
 * request for quote.
 */
package com.fenvolio.dm.fx.client.model;

import com.fenvolio.dm.common.DMDate;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class Leg {
    private String side;
    private BigDecimal amount;
    private String currency;
    private String tenor;
    private DMDate valueDate;
    private String spotRateId;
    private BigDecimal spotRate;
    private String forwardPointsId;
    private BigDecimal forwardPoints;
    private final List<Allocation> allocations = new ArrayList<>();

    public String getSide() {
        return side;
    }

    public void setSide(String side) {
        this.side = side;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getTenor() {
        return tenor;
    }

    public void setTenor(String tenor) {
        this.tenor = tenor;
    }

    public DMDate getValueDate() {
        return valueDate;
    }

    public void setValueDate(DMDate valueDate) {
        this.valueDate = valueDate;
    }

    public void setSpotRateId(String spotRateId) {
        this.spotRateId = spotRateId;
    }

    public void setSpotRate(BigDecimal spotRate) {
        this.spotRate = spotRate;
    }

    public void setForwardPointsId(String forwardPointsId) {
        this.forwardPointsId = forwardPointsId;
    }

    public void setForwardPoints(BigDecimal forwardPoints) {
        this.forwardPoints = forwardPoints;
    }

    public void addAllocation(Allocation allocation) {
        allocations.add(allocation);
    }

    public String toString() {
        return "Leg[side=" + side + ", amount=" + amount + ", currency=" + currency + ", tenor=" + tenor
                + ", valueDate=" + valueDate + ", spotRateId=" + spotRateId + ", spotRate=" + spotRate
                + ", forwardPointsId=" + forwardPointsId + ", forwardPoints=" + forwardPoints
                + ", allocations=" + allocations + "]";
    }
}
