/*
 * Stand-in for the Digital Markets client API library, which can't be had: a deal, as the client
 * sends it and as the server reports it.
 */
package com.fenvolio.dm.fx.client.model;

import java.util.Date;

public class Deal extends AbstractDeal {
    private String dealId;
    private Date tradeTime;
    private String status;
    private String reason;

    public Deal() {
    }

    /**
     * A deal on what a request for quote asked.
     */
    public Deal(RequestForQuote rfq) {
        ccyPair = rfq.ccyPair;
        type = rfq.type;
        counterpartyId = rfq.counterpartyId;
        nonDeliverableForward = rfq.nonDeliverableForward;
        legs = rfq.legs;
        userId = rfq.userId;
        clientUserId = rfq.clientUserId;
        clientRef = rfq.clientRef;
    }

    public void setDealId(String dealId) {
        this.dealId = dealId;
    }

    public void setTradeTime(Date tradeTime) {
        this.tradeTime = tradeTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String toString() {
        return super.toString() + ", dealId=" + dealId + ", tradeTime=" + tradeTime + ", status=" + status
                + ", reason=" + reason + "]";
    }
}
