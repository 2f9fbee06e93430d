package com.pribevan.mars.billing;

import com.pribevan.mars.net.NetworkDefine;
import com.pribevan.mars.net.NetworkManager;

/** Asks the game server to create the order for a purchase; the reply reaches onCreateUJOrder, which launches it. */
class PurchaseRequest implements Runnable {
    final GoogleBillingManager manager;
    final String sku;
    final String url;

    PurchaseRequest(GoogleBillingManager manager, String sku, String url) {
        this.manager = manager;
        this.sku = sku;
        this.url = url;
    }

    @Override
    public void run() {
        int sent = NetworkManager.getInstance().sendRequest(NetworkDefine.AgentID.MarsAgent, NetworkDefine.CREATE_ORDER,
                new String[]{sku, manager.storeName, manager.appId, manager.licenseKey, String.valueOf(manager.countryFilter), url});
        if (sent == -1) {
            manager.onCreateUJOrder(41009, "", "", sku, "", "");
        }
    }
}
