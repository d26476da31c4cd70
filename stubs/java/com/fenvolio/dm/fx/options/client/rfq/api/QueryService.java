/*
 * Stand-in for the Digital Markets client API library, which can't be had: the FX options query server.
 */
package com.fenvolio.dm.fx.options.client.rfq.api;

import com.fenvolio.dm.fx.client.model.Account;
import com.fenvolio.dm.fx.options.jaxb.v1.client.model.ProductSummary;

import java.util.Collection;

public interface QueryService {
    Collection<Account> getAccounts();

    Collection<ProductSummary> getProducts();
}
