/*
 * Serves as the base for billing managers and owns at most one BillingClientWrapper, created by
 * the first initialize call; it exposes that wrapper's queries, readiness and shutdown. Subclasses
 * supply the callback and purchase listener through initialize and reach the wrapper through
 * getHelper. The license key, store name and app id fields are checked with validateInfo and
 * compared with isChanged.
 */
package com.pribevan.mars.do_.cast;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.android.billingclient.api.PurchasesUpdatedListener;
import com.pribevan.mars.core.common.utils.UjLog;

import java.util.List;

public abstract class BillingManagerBase {

    private BillingClientWrapper client;

    public String licenseKey;
    public String appId;
    public String storeName;

    protected String publicKey = "";

    protected BillingClientWrapper getHelper(){
        return client;
    }

    public boolean isReady(){
        return client != null && client.isReady();
    }

    public String getAppId(){
        return appId;
    }

    protected void initialize(Activity activity, @NonNull BillingCallback callback, @NonNull PurchasesUpdatedListener listener)
    {
        // Later calls keep the first wrapper, so a different activity, callback or listener passed
        // afterwards is ignored.
        if(null == this.client)
            this.client = new BillingClientWrapper(publicKey, activity, callback, listener);
    }

    public void queryInventory(List<String> skuList) {
        // If this is called before initialize, client is null, and the resulting exception is
        // caught and logged as a warning instead of being thrown.
        try {
            UjLog.LogDebug("QueryInventoryInApp");
            client.queryProductDetails(skuList);
        }catch (Exception e){
            UjLog.LogWarn(e.getMessage());
        }
    }

    public void setDebug(boolean b) {
        UjLog.LogDebug("set billing debug msg : " + b);
        BillingClientWrapper.setDebug(b);
    }

    protected boolean validateInfo(String licenseKey, String storeName, String appId) {
        //All are initial state or none of them
        if(licenseKey.equals("") && storeName.equals("") && appId.equals("")) {
            return true;
        }
        else if(!licenseKey.equals("") && !storeName.equals("") && !appId.equals("")) {
            return true;
        }
        else {
            UjLog.LogWarn("miss some character info");
            return false;
        }
    }

    public boolean isDebug() {
        return BillingClientWrapper.isDebugEnabled();
    }

    public String getStoreName() {
        return storeName;
    }

    protected void dispose() {
        UjLog.LogDebug("UJGoogleBillingManager dispose...");
        if (null != client && client.isReady())
            client.endConnection();
    }

    public void queryPurchases() {
        try {
            client.queryPurchases();
        }catch (Exception e){
            UjLog.LogWarn(e.getMessage());
        }
    }

    public String getLicenseKey() {
        return licenseKey;
    }

    protected boolean isChanged(String storeName, String appId, String licenseKey){
        return
                !this.storeName.equals(storeName)
                || !this.appId.equals(appId)
                || !this.licenseKey.equals(licenseKey);
    }
}
