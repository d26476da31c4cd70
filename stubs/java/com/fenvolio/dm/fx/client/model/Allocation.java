/*
 * Stand-in for the Digital Markets client API library, which can't be had: the part of a leg booked to one account.
 */
package com.fenvolio.dm.fx.client.model;

import java.math.BigDecimal;

public class Allocation {
    private String accountName;
    private BigDecimal amount;
    private String side;
    private String clientReference;

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setSide(String side) {
        this.side = side;
    }

    public void setClientReference(String clientReference) {
        this.clientReference = clientReference;
    }

    public String toString() {
        return "Allocation[account=" + accountName + ", amount=" + amount + ", side=" + side
                + ", clientReference=" + clientReference + "]";
    }
}
