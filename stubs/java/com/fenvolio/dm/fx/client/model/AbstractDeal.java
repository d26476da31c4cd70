/*
 * Stand-in for the Digital Markets client API library, which can't be had: the terms that a deal
 * and a request for quote share.
 */
package com.fenvolio.dm.fx.client.model;

import java.util.Arrays;

public abstract class AbstractDeal {
    String ccyPair;
    String type;
    String counterpartyId;
    boolean nonDeliverableForward;
    Leg[] legs;
    String userId;
    String clientUserId;
    String clientRef;

    public void setCCYPair(String ccyPair) {
        this.ccyPair = ccyPair;
    }

    public String getCCYPair() {
        return ccyPair;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCounterpartyId(String counterpartyId) {
        this.counterpartyId = counterpartyId;
    }

    public void setNonDeliverableForward(boolean nonDeliverableForward) {
        this.nonDeliverableForward = nonDeliverableForward;
    }

    public void setLegs(Leg[] legs) {
        this.legs = legs;
    }

    public Leg[] getLegs() {
        return legs;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setClientUserId(String clientUserId) {
        this.clientUserId = clientUserId;
    }

    public void setClientRef(String clientRef) {
        this.clientRef = clientRef;
    }

    public String getClientRef() {
        return clientRef;
    }

    public String toString() {
        return getClass().getSimpleName() + "[clientRef=" + clientRef + ", ccyPair=" + ccyPair + ", type=" + type
                + ", counterpartyId=" + counterpartyId + ", ndf=" + nonDeliverableForward + ", userId=" + userId
                + ", clientUserId=" + clientUserId + ", legs=" + Arrays.toString(legs);
    }
}
