/*
 * Stand-in for the Digital Markets client API library, which can't be had: the bands of one rate
 * publication as a ladder of prices by size.
 */
package com.fenvolio.dm.fx.client.model;

import java.math.BigDecimal;
import java.util.List;

public class RateLadder {
    private final String id;
    private final List<Rate> bands;

    /**
     * @param bands at least one band, all of one instrument
     */
    public RateLadder(String id, List<Rate> bands) {
        this.id = id;
        this.bands = bands;
    }

    public String getId() {
        return id;
    }

    public String getBaseCCY() {
        return bands.get(0).getBaseCCY();
    }

    public String getTermsCCY() {
        return bands.get(0).getTermsCCY();
    }

    public String getTenor() {
        return bands.get(0).getTenor();
    }

    /**
     * The stand-in prices from the amount alone; instrument and flag are not used.
     *
     * @return the bid of the smallest band whose bid size covers the amount, null if none does
     */
    public BigDecimal getBid(BigDecimal amount, Instrument instrument, boolean flag) {
        return price(amount, true);
    }

    /**
     * @return the ask of the smallest band whose ask size covers the amount, null if none does
     */
    public BigDecimal getAsk(BigDecimal amount, Instrument instrument, boolean flag) {
        return price(amount, false);
    }

    private BigDecimal price(BigDecimal amount, boolean bid) {
        BigDecimal bestSize = null;
        BigDecimal price = null;
        for (Rate band : bands) {
            BigDecimal size = bid ? band.getBidSize() : band.getAskSize();
            if (size != null && size.compareTo(amount) >= 0 && (bestSize == null || size.compareTo(bestSize) < 0)) {
                bestSize = size;
                price = bid ? band.getBid() : band.getAsk();
            }
        }
        return price;
    }

    public String toString() {
        return "RateLadder[id=" + id + ", bands=" + bands + "]";
    }
}
