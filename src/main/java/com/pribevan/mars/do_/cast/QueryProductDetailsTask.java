/*
 * When run, builds one query from the list of products and asks the owner's billing client for
 * their details. The asynchronous answer goes to a ProductDetailsListener that is handed this
 * task, with its owner and product list.
 */
package com.pribevan.mars.do_.cast;

import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.List;

class QueryProductDetailsTask implements Runnable {
    final BillingClientWrapper owner;
    final List<QueryProductDetailsParams.Product> products;

    QueryProductDetailsTask(BillingClientWrapper owner, List<QueryProductDetailsParams.Product> products) {
        this.owner = owner;
        this.products = products;
    }

    @Override
    public void run() {
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(products).build();
        owner.billingClient.queryProductDetailsAsync(params, new ProductDetailsListener(this));
    }
}
