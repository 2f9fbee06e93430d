/*
 * Runs Google Play in-app billing for the game as a singleton: init sends the store details to the
 * game server, and the server's product-ID reply, onAllProductIdResponse, connects the billing
 * client and queries product details. Readiness is kept as bits in status: 1 and 4 come from a
 * good product-ID reply, 2 from init, 8 from a successful service setup and 16 from a
 * product-details query, and purchases run at once only when 4, 8 and 16 are all set. A bought or
 * restored purchase moves through purchaseQueue by phase: 2 asks the server to verify it, 3 and 5
 * consume or acknowledge it with Google, and 4 reports the consume result to the server. One
 * purchase is worked at a time, held in pendingPurchase, and each server or Google response calls
 * processNextPurchase to requeue it or take the next. consumeStore keeps each purchase's consume
 * result, and handleQueriedPurchases turns unfinished records back into queued purchases.
 */
package com.pribevan.mars.billing;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClient.ProductType;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.pribevan.mars.do_.cast.BillingCallback;
import com.pribevan.mars.do_.cast.BillingManagerBase;
import com.pribevan.mars.billing.base.NullSafeLiveData;
import com.pribevan.mars.core.LoginMgr;
import com.pribevan.mars.core.MarsMain;
import com.pribevan.mars.core.common.utils.UjLog;
import com.pribevan.mars.core.common.utils.UjTools;
import com.pribevan.mars.core.common.utils.WaitProgressManager;
import com.pribevan.mars.googlebilling.data.BillingOrder;
import com.pribevan.mars.googlebilling.data.UJBillingProduct;
import com.pribevan.mars.net.NetworkDefine;
import com.pribevan.mars.net.NetworkManager;
import com.pribevan.mars.platform.GooglePlatform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class GoogleBillingManager extends BillingManagerBase implements BillingCallback, PurchasesUpdatedListener
{
    /**
     * Created when the class loads, so the constructor's consumeStore.load runs before any caller
     * gets the instance.
     */
    private static final GoogleBillingManager instance = new GoogleBillingManager();
    public static GoogleBillingManager getInstance()
    {
        return instance;
    }

    /**
     * Set true by a successful setup and false on disconnect; status bit 8 follows the same events
     * and is what the readiness checks read.
     */
    private boolean initDone = false;

    /**
     * init clears bits 4 and 16 when the country filter or store details change, so the product
     * lists are fetched and queried again.
     */
    private final BillingStatus status = new BillingStatus();

    /**
     * -1 until init stores the game's value; a different value on a later init forces the product
     * lists to be reloaded.
     */
    int countryFilter = -1;

    private final List<String> subSkuIds = new ArrayList<String>();

    /**
     * Product ID to Google product details, replaced as a whole by each good details query; an ID
     * missing here fails a purchase with 67003 and makes finishPurchase return false.
     */
    private final HashMap<String, ProductDetails> productDetailsMap = new HashMap<String, ProductDetails>();

    /**
     * The product IDs that queryInventory asks Google about, taken from the last good product-ID
     * reply.
     */
    private final List<String> skuIds = new ArrayList<String>();

    /**
     * While non-null, handleQueriedPurchases and consumePurchases only enqueue and do not start a
     * second run; the response handlers act on this purchase rather than looking one up by token.
     */
    private Purchase pendingPurchase = null;
    /**
     * Holds queued purchases with their phase; getPhase looks up the phase by purchase token.
     */
    private final PurchaseQueue purchaseQueue = new PurchaseQueue();

    /**
     * Per-order record of payload and Google consume result code; records left here are requeued
     * by handleQueriedPurchases.
     */
    private final ConsumeStore consumeStore = new ConsumeStore();

    /**
     * Counts every non-zero code that processNextPurchase gets with a purchase, not only verify
     * failures; reaching 2 ends the run, and a successful verify resets it.
     */
    private int failedVerifyCount = 0;
    /**
     * Sum of the counts passed to onConsumeUJOrder; sendPendingConsumeCount sends it to the game
     * and resets it to zero.
     */
    private int pendingConsumeCount = 0;

    /**
     * True while the Google purchase screen is up; launchBillingFlow will not open another while
     * it is set.
     */
    boolean launching = false;
    /**
     * Wall-clock milliseconds of the last purchase call that got past the one-second throttle.
     */
    private double lastActionTime = 0;

    /**
     * The order the server created for the purchase the player started; the game gets its updates
     * at phases 0, 1, 2 and 60, and it is cleared on cancel, failure or a server consume reply.
     */
    private BillingOrder pendingOrder = null;

    /**
     * Only one deferred purchase is kept; a later runWhenReady call replaces it.
     */
    private Runnable pendingAction = null;

    /**
     * Replaced by the recheck list of each good product-ID reply.
     */
    private final HashMap<String, String> recheckMap = new HashMap<String, String>();


    /**
     * Private so only the singleton exists; consumeStore's records are loaded before the first
     * purchase query can read them.
     */
    private GoogleBillingManager()
    {
        consumeStore.load();
    }

    public void destroy()
    {
        // dispose empties consumeStore and the product-details map after super.dispose.
        dispose();
    }

    private void setSkuIds(List<String> ids)
    {
        UjLog.LogDebug("set_skuIDList, " + ids.size());

        // Copies the IDs rather than keeping the caller's list, so later changes to that list do
        // not reach queryInventory.
        skuIds.clear();
        skuIds.addAll(ids);
    }

    public boolean hasPendingPurchase()
    {
        return pendingPurchase != null;
    }

    /**
     * Gets the purchase list of each OK purchase update.
     */
    final NullSafeLiveData<List<Purchase>> purchaseUpdates = new NullSafeLiveData<>();

    /**
     * Google's answer for the purchase screen. OK closes the wait dialog, clears launching, posts
     * the purchases and marks the order at phase 1; a cancel drops the order; other codes go
     * through onPurchaseFailed, which also clears launching and the order.
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult result, List<Purchase> purchases)
    {
        UjLog.LogDebug("onPurchasesUpdated : " + result.getResponseCode());

        int code = result.getResponseCode();
        switch (code)
        {
            case BillingResponseCode.OK:
                WaitProgressManager.Instance().Dismiss(0);
                launching = false;
                purchaseUpdates.setValue(purchases);
                if(pendingOrder != null)
                    sendPurchaseUpdated(pendingOrder, 1);
                break;
            case BillingResponseCode.USER_CANCELED:
                // On cancel the dialog closes after a 1000 delay, where the other branches use 0.
                WaitProgressManager.Instance().Dismiss(1000);
                launching = false;
                pendingOrder = null;
                sendToGame(GooglePlatform.GOOGLE_PLATFORM_CANCEL_PURCHASE_MSG, new String[]{""  + result.getResponseCode()});
                break;
            default:
                WaitProgressManager.Instance().Dismiss(0);
                UjLog.LogErr("onPurchasesUpdated: " + code + " " + result.getDebugMessage());
                onPurchaseFailed(result.getResponseCode());
                break;
        }

    }

    @Override
    public void onConsumeResponse(BillingResult result, String token)
    {
        onConsumeResult(result, token);
    }

    /**
     * The map is built locally and copied in only after every product parsed, so a JSONException
     * leaves the old map and bit 16 unchanged, and no pending action or purchase query runs.
     */
    @Override
    public void onProductDetailsResponse(BillingResult result, List<ProductDetails> productDetailsList)
    {
        if(result == null)
        {
            UjLog.LogErr("onProductDetailsResponse: null BillingResult");
            return;
        }

        JSONArray arr = new JSONArray();
        if (result.getResponseCode() != BillingResponseCode.OK)
        {
            UjLog.LogWarn("onProductDetailsResponse: " + result.getResponseCode() + " " + result.getDebugMessage());
        }
        else if (productDetailsList == null)
        {
            UjLog.LogWarn("onProductDetailsResponse: null SkuDetails list");
        }
        else
        {
            UjLog.LogDebug("Update product list , count : " + productDetailsList.size());

            Map<String, ProductDetails> map = new HashMap<String, ProductDetails>();
            try
            {
                for (ProductDetails detail : productDetailsList)
                {
                    map.put(detail.getProductId(), detail);

                    arr.put(new UJBillingProduct(detail).getOriginalJson());
                }

                productDetailsMap.clear();
                productDetailsMap.putAll(map);

                status.addStatus(16);

                // A purchase deferred by runWhenReady runs in place of queryPurchases, after bit
                // 16 is set, so isFullyReady is true when it runs.
                if (pendingAction != null)
                {
                    pendingAction.run();
                    pendingAction = null;
                }
                else
                    queryPurchases();
            }
            catch(JSONException ex)
            {
                ex.printStackTrace();
            }
        }
        // Sent for every non-null result, with an empty array when the code is not OK or the list
        // is null, and with the products parsed so far after a JSONException.
        sendToGame(GooglePlatform.GOOGLE_PLATFORM_QUERY_INVENTORY_MSG, new String[]{String.valueOf(result.getResponseCode()), arr.toString()});
    }

    /**
     * Clearing bit 8 makes isFullyReady false; because bit 4 stays set, the next deferred purchase
     * makes runWhenReady reconnect.
     */
    @Override
    public void onBillingServiceDisconnected()
    {
        UjLog.LogWarn("BillingService disconnected...");

        initDone = false;

        UjTools.SafeToast(UjTools.GetStringResource("BillingServiceDisconnected"));
        status.removeStatus(8);
    }

    /**
     * Bit 8 is set only on OK; the game gets "1", or "0" with the code. Products are queried at
     * once unless bit 16 is already set, in which case a deferred purchase waits for a later
     * details response.
     */
    @Override
    public void onSetupFinished(BillingResult result)
    {
        if (result.getResponseCode() != BillingResponseCode.OK)
        {
            UjLog.LogWarn("Billing service connect failed:" + result.getResponseCode() + ", " + result.getDebugMessage());
            sendToGame(GooglePlatform.GOOGLE_PLATFORM_INIT_FINISHED_MSG, new String[]{"0", String.valueOf(result.getResponseCode())});

            return;
        }
        UjLog.LogInfo("init done");

        status.addStatus(8);
        initDone = true;

        sendToGame(GooglePlatform.GOOGLE_PLATFORM_INIT_FINISHED_MSG, new String[]{"1"});

        if (!status.hasStatus(16))
        {
            UjLog.LogInfo("Google query inventory");

            queryInventory();
        }
    }

    @Override
    public void onRequestFailed(BillingResult result, int errorStep)
    {
        UjLog.LogWarn("BillingService executeRequest Failed..." + result.getResponseCode());

        switch (result.getResponseCode())
        {
            case BillingResponseCode.SERVICE_UNAVAILABLE:
                UjTools.SafeToast(UjTools.GetStringResource("InitializeIAPFail"));

                sendToGame(GooglePlatform.GOOGLE_PLATFORM_GOOGLE_PLAY_SERVICE_NOT_SUPPORTED_MSG, new String[]{"0"});
                break;
            case BillingResponseCode.BILLING_UNAVAILABLE:
                UjTools.SafeToast(UjTools.GetStringResource("NoAccountFound"));

                sendToGame(GooglePlatform.GOOGLE_PLATFORM_MISS_GOOGLE_ACCOUNT_MSG, new String[]{"0"});
                break;
            default:
                UjTools.SafeToast(String.format("%S[%S]", UjTools.GetStringResource("InitializeIAP"), result.getResponseCode()));
                break;
        }

        // Step 3 counts as a purchase failure: the game is told, and the pending purchase is
        // requeued at the phase the queue holds for its token, which adds to failedVerifyCount.
        if(errorStep == 3)
        {
            onPurchaseFailed(result.getResponseCode());
            if(pendingPurchase != null)
            {
                int phase = purchaseQueue.getPhase(pendingPurchase.getPurchaseToken());
                processNextPurchase(result.getResponseCode(), "", pendingPurchase, phase);
            }
        }
    }

    /**
     * A null result counts as failure code -1. Otherwise launching stays true only on OK, which
     * blocks a second launch until onPurchasesUpdated or onPurchaseFailed clears it.
     */
    @Override
    public void onLaunchFlowFinished(BillingResult result,  ProductDetails productDetails, String userProfileId, String userGroupId)
    {
        if(result == null)
        {
            UjLog.LogErr("onLaunchFlowFinished: failed...");
            launching = false;

            WaitProgressManager.Instance().Dismiss(0);

            onPurchaseFailed(-1);
            return;
        }

        UjLog.LogDebug("launch flow : " + result.getResponseCode());

        launching = result.getResponseCode() == BillingResponseCode.OK;
        if (result.getResponseCode() == BillingResponseCode.OK && pendingOrder != null)
            pendingOrder.setLaunched(true);
    }

    /**
     * Acts on pendingPurchase, not on the token passed in. The Google code is stored in
     * consumeStore first, so if a later step fails, handleQueriedPurchases can requeue the
     * purchase from that record.
     */
    @Override
    public void onConsumeResult(BillingResult result, String token)
    {
        WaitProgressManager.Instance().Dismiss(0);

        Purchase purchase = pendingPurchase;
        if (purchase == null)
        {
            UjLog.LogWarn(" Missing billing purchase...");
            return;
        }

        int phase = purchaseQueue.getPhase(purchase.getPurchaseToken());

        consumeStore.saveConsumeResult("", purchase, "" + result.getResponseCode());

        if (result.getResponseCode() != BillingResponseCode.OK)
            UjLog.LogWarn("Consume item Failed. status: " + result.getResponseCode() + ", " + result.getDebugMessage());

        // Phase 5 came from consumePurchases and has no server report: the record is dropped and
        // the next entry taken, or on an error the purchase is requeued at 5.
        if(phase == 5)
        {
            consumeStore.removeRecord(purchase.getOrderId());
            if(result.getResponseCode() != BillingResponseCode.OK)
            {
                if(result.getResponseCode() == BillingResponseCode.ITEM_NOT_OWNED)
                {
                    // ITEM_NOT_OWNED means nothing is left to consume, so it is handled like
                    // success, with code 0 and no requeue.
                    processNextPurchase(0, "", purchase, 0);
                }
                else
                    processNextPurchase(result.getResponseCode(), "", purchase, phase);
            }
            else
                processNextPurchase(0, "", purchase, 0);

            return;
        }

        UjLog.LogDebug("Consume success with : " + token);
        UjLog.LogInfo("Notify Consume  : " + "");

        // Other phases report the Google code to the server; a failed send fails the order with
        // 67014 and requeues the purchase at phase 4.
        int nRequest = sendConsumeRequest("", purchase, result.getResponseCode());

        if (nRequest == -1)
        {
            onPurchaseFailed(67014);
            processNextPurchase(67014, "", purchase, 4);
        }
    }

    /**
     * Only an OK result reaches handleQueriedPurchases; on an error the queue is left untouched
     * and no run starts.
     */
    @Override
    public void onQueryPurchasesResponse(final BillingResult result, List<Purchase> purchases)
    {
        if (result.getResponseCode() == BillingResponseCode.OK)
        {
            UjLog.LogDebug("onnQueryPurchaseResponse : " + result.getResponseCode() + ", " + purchases.size());

            handleQueriedPurchases(purchases);
        }
        else
        {
            UjLog.LogErr("onnQueryPurchaseResponse: " + result.getResponseCode() + ", " + result.getDebugMessage());
        }
    }

    final void handleQueriedPurchases(List<Purchase> purchases)
    {
        if(purchases == null)
            return;

        // Pending, non-purchased, unsigned and order-ID-less purchases are skipped, and IDs ending
        // in ".rew" go to ValueHolder; the rest enter at phase 2 for server verify.
        for (Purchase purchase : purchases)
        {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING)
            {
                UjLog.LogDebug("Got a pending purchase, pass it: " + purchase.getOrderId());
                UjTools.SafeToast(UjTools.GetStringResource("GotPendingPurchase"));
                continue;
            }
            else if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED)
                continue;
            if(purchase.getOrderId().equals(""))
            {
                UjLog.LogWarn("Get promotion purchase,: " + purchase.getOrderId());
                continue;
            }
            if (purchase.getSkus().get(0).endsWith(".rew")) {
                ValueHolder.getInstance().onRewardPurchase(purchase);
                continue;
            }

            if(purchase.getSignature().equals(""))
            {
                UjLog.LogWarn("Get outside purchase,: " + purchase.getOrderId());
                continue;
            }
            purchaseQueue.enqueue(purchase, 2);
        }
        // A stored code other than OK or ITEM_NOT_OWNED, including the "-1" saved after a verify,
        // means Google never confirmed the consume, so phase 3 consumes again; otherwise phase 4
        // only reports to the server. A JSONException stops the loop, and only records read before
        // it stay queued.
        try
        {
            Map<String, Map<String, String>> unfinished = consumeStore.getUnfinishedRecords();
            for(String key : unfinished.keySet())
            {
                Map<String, String> unfinished_dic = unfinished.get(key);
                Purchase unfinished_purchase = new Purchase(unfinished_dic.get("OriginalJson"), unfinished_dic.get("Signature"));
                UjLog.LogDebug("add unfinished consume data: " + unfinished_purchase.toString());

                if (!unfinished_dic.get("consumeResultCode").equals(String.valueOf(BillingResponseCode.OK)) && !unfinished_dic.get("consumeResultCode").equals(String.valueOf(BillingResponseCode.ITEM_NOT_OWNED)))
                    purchaseQueue.enqueue(unfinished_purchase, 3);
                else
                    purchaseQueue.enqueue(unfinished_purchase, 4);
            }
        }
        catch (JSONException e) { e.printStackTrace(); }

        UjLog.LogDebug("onPurchaseQueue, wait process count: " + purchaseQueue.size());

        // A run already underway reaches the new entries through processNextPurchase; code 0 with
        // a null ref just starts taking entries.
        if(hasPendingPurchase())
            return;

        processNextPurchase(0, "", null, 2);
    }

    private void setSubSkuIds(List<String> ids)
    {
        UjLog.LogDebug("set_subSkuIDList, " + ids.size());

        subSkuIds.clear();
        subSkuIds.addAll(ids);
    }

    @Override
    protected void dispose()
    {
        super.dispose();

        UjLog.LogDebug("UJGoogleBillingManager dispose...");

        consumeStore.clear();
        productDetailsMap.clear();
    }

    private int sendOrderRequest(String key_code, String countryFlag, String clientStoreName, String clientAppId, String clientUserName)
    {
        // Request 70 asks the server for the product-ID list; init reads -1 from sendRequest as
        // "player not logged in".
        return NetworkManager.getInstance().sendRequest(NetworkDefine.AgentID.MarsAgent, 70,
                new String[]{key_code, countryFlag, clientStoreName, clientAppId, clientUserName});
    }

    private int sendOrderStatusRequest(String playerId, String platformOrderId, String platformProductId, String payGWId, String payTypeId, int status)
    {
        // Request 53; the status goes out as its decimal string.
        return NetworkManager.getInstance().sendRequest(NetworkDefine.AgentID.MarsAgent, 53,
                new String[]{playerId, platformOrderId, platformProductId, payGWId, payTypeId, String.valueOf(status)});
    }

    private int sendConsumeRequest(String payloadData, Purchase purchase, int consumeResultCode)
    {
        // A null purchase returns -1 without sending, and the callers treat it like a failed send.
        if(purchase == null)
            return -1;

        return NetworkManager.getInstance().sendRequest(NetworkDefine.AgentID.MarsAgent, 51,
                new String[]{purchase.getOriginalJson(), payloadData, String.valueOf(consumeResultCode),  storeName, appId, purchase.getSignature()});
    }

    private int sendVerifyRequest(String payloadData, Purchase purchase)
    {
        // Request 50 carries the signature and original JSON for the server to check.
        return NetworkManager.getInstance().sendRequest(NetworkDefine.AgentID.MarsAgent, 50,
                new String[]{purchase.getSignature(), purchase.getOriginalJson(), payloadData, storeName, appId});
    }

    /**
     * Only a call made while status is 0 stores the public key and starts the observer on the UI
     * thread. A changed filter or store details sets bit 2 and clears 4 and 16. While bit 4 is
     * missing the product-ID list is requested, and a failed send returns 41009. Example: a repeat
     * call with the same details and bit 4 set returns 0 and does nothing.
     */
    public int init(String publicKey, String storeName, String appId, String userName, int countryFilter)
    {
        if(status.getStatus() == 0)
        {
            UjLog.LogDebug("start init google IAB");

            this.publicKey = publicKey;
            MarsMain.Instance().GetActivity().runOnUiThread(new PurchaseObserverStarter(this));
        }

        if( this.countryFilter != countryFilter || isChanged(storeName, appId, userName) )
        {
            UjLog.LogDebug("reset character data...");

            this.storeName = storeName;
            this.appId = appId;
            this.licenseKey = userName;

            UjLog.LogDebug("reset billing country filter: " + countryFilter);

            this.countryFilter = countryFilter;

            status.removeStatus(4);
            status.removeStatus(16);
            status.addStatus(2);
        }

        if(!isConnected())
        {
            if( sendOrderRequest(this.publicKey, String.valueOf(this.countryFilter), storeName, appId, userName)  == -1)
            {
                UjLog.LogWarn("player not login yet..");
                return 41009;
            }
        }

        return 0;
    }

    public int purchase(String sku, String url)
    {
        // Example: calls at 0, 600 and 1100 ms; the second fails with 41010 and leaves
        // lastActionTime at 0, so the third passes. A call past the throttle updates
        // lastActionTime even when it then returns an error.
        double now = System.currentTimeMillis();
        if(now - lastActionTime < 1000.0)
        {
            UjLog.LogWarn("Billing flow is Busy");
            UjTools.SafeToast(String.format("%S%S", UjTools.GetStringResource("PurchaseFail"), 41010));
            sendToGame(GooglePlatform.GOOGLE_PLATFORM_PURCHASE_FAIL_MSG, new String[]{String.valueOf(41010)});
            return 41010;
        }

        lastActionTime = now;

        Runnable runnable = new PurchaseRequest(this, sku, url);

        // When not fully ready, a missing bit 4 (67039) is checked before a missing bit 1 (67022);
        // with both present the purchase is deferred and 0 is returned before it has run.
        if (isFullyReady())
        {
            if (validateInfo(licenseKey, storeName, appId))
            {
                runnable.run();
            }
            else
                return 67026;
        }
        else if(!status.hasStatus(4))
        {
            UjLog.LogWarn("Billing nor init yet, status: " + status.getStatus());
            return 67039;
        }
        else if(!status.hasStatus(1))
        {
            UjLog.LogWarn("Billing nor init yet, status: " + status.getStatus());
            return 67022;
        }
        else
            runWhenReady(runnable);

        return 0;
    }

    /**
     * With bit 4 set it reconnects when setup is missing, or else queries products; the deferred
     * action then runs from onProductDetailsResponse once bit 16 is set.
     */
    private void runWhenReady(Runnable action)
    {
        if (isFullyReady())
        {
            action.run();
        }
        else
        {
            UjLog.LogWarn("Billing is not ready, status:" + status.getStatus());

            pendingAction = action;
            if (status.hasStatus(4))
            {
                if (!status.hasStatus(8))
                {
                    UjLog.LogWarn("reconnect billing service");
                    getHelper().connect();
                }

                else if (!status.hasStatus(16))
                {
                    UjLog.LogWarn("query inventory");
                    queryInventory();
                }
            }
        }
    }

    public void queryInventory()
    {
        queryInventory(skuIds);
    }

    /**
     * Phase 5 consumes at once without server verify; an empty list does nothing, and a run starts
     * only if none is underway.
     */
    public void consumePurchases(List<Purchase> purchases)
    {
        if(purchases.size() <= 0)
        {
            return;
        }

        for (int i = 0; i < purchases.size(); i++)
        {
            purchaseQueue.enqueue(purchases.get(i), 5);
        }

        if(hasPendingPurchase())
            return;

        processNextPurchase(0, "", null, 2);
    }

    /**
     * The server's order reply. On 0 the order is created, the game gets phase 0, and the Google
     * flow starts with the auth token passed as the order ID. 67041 fails without a toast, and
     * 67005 is also logged as an error.
     */
    public void onCreateUJOrder(int error, String playerAuthToken, String gamePayloadData, String sku, String userProfileId, String userGroupId)
    {
        UjLog.LogDebug("request: " + error + ", " + playerAuthToken + ", " + sku);

        if (error == 0)
        {
            pendingOrder = BillingOrder.create(sku, playerAuthToken, gamePayloadData);
            sendPurchaseUpdated(pendingOrder, 0);

            launchBillingFlow(sku, playerAuthToken, userProfileId, userGroupId, gamePayloadData);
        }
        else
        {
            if(error == 67005)
                UjLog.LogErr("STATUS_CREATE_UJ_ORDER_FAIL (code = " + error + ")");

            if(error != 67041)
                UjTools.SafeToast(UjTools.GetStringResource("CreateOrderFail") + error);

            onPurchaseFailed(error);
        }
    }

    /**
     * The server's verdict on pendingPurchase: 67018, 67036 and 67038 requeue it at phase 5, which
     * counts as a failure; 0 resets the failure count and consumes or acknowledges it; any other
     * code requeues it at phase 2.
     */
    public void onVerifyResponse(int errorCode, String payloadData, String orderId, String sku, int phase)
    {
        UjLog.LogDebug("OnVerifyUJOrder : " + errorCode);
        Purchase purchase = pendingPurchase;
        switch (errorCode)
        {
            case 67018:
            case 67036:
            case 67038:
                processNextPurchase(errorCode, payloadData, purchase, 5);
                return;
            case 0:
                //check pending order
                if (pendingOrder != null)
                    sendPurchaseUpdated(pendingOrder, 2);
                failedVerifyCount = 0;

                UjLog.LogDebug("Consume: " + purchase.getPurchaseToken());

                // "-1" marks a verified purchase whose consume Google has not yet confirmed; if
                // the run stops here, handleQueriedPurchases requeues it at phase 3.
                consumeStore.saveConsumeResult(payloadData, purchase, "-1");

                finishPurchase(purchase, payloadData);
                break;
            default:
                UjTools.SafeToast(UjTools.GetStringResource("VerifyOrderFail") + errorCode);
                sendToGame(GooglePlatform.GOOGLE_PLATFORM_VERIFY_FAIL_MSG, new String[]{"" + errorCode});
                processNextPurchase(errorCode, payloadData, purchase, 2);
                break;
        }
    }

    /**
     * The server's reply to the consume report. Codes 0, 67014, 67018 and 67036 remove the record
     * so the next query does not requeue it, and phase here is a count added to
     * pendingConsumeCount.
     */
    public void onConsumeUJOrder(int errorCode, String payloadData, String payOrderId, String purchaseToken, String sku, int phase)
    {
        UjLog.LogInfo("OnConsumeOrder : " + errorCode + ", count: " + phase);
        Purchase purchase = pendingPurchase;

        if (errorCode == 0)
        {
            UjLog.LogDebug("remove finished record: " + payOrderId);
        }

        if (errorCode == 0 || errorCode == 67014 ||
                errorCode == 67018 || errorCode == 67036)
            consumeStore.removeRecord(payOrderId);

        if(pendingOrder != null)
        {
            sendPurchaseUpdated(pendingOrder, 60);
            sendToGame(GooglePlatform.GOOGLE_PLATFORM_PURCHASE_FINISHED_MSG, new String[]{(errorCode == 0 ? "1" : "0")});
            pendingOrder = null;

            WaitProgressManager.Instance().ShowMessage(UjTools.GetStringResource("Waiting"));
            WaitProgressManager.Instance().Dismiss(2000);
        }

        pendingConsumeCount += phase;

        // At phase 4 a non-zero code is requeued unless it is 67012, 67018, 67036 or 67038.
        processNextPurchase(errorCode, payloadData, purchase, 4);
    }

    /**
     * 67022 clears bit 1 and reports a key mismatch; other errors change nothing. On success the
     * billing client is created on first use, or products are queried if bit 16 is missing;
     * otherwise nothing more starts.
     */
    public void onAllProductIdResponse(int error, List<String> skuList, List<String> subSkuList, HashMap<String, String> recheckList)
    {
        UjLog.LogDebug("OnAllProductIDResponse: " + error);

        if (error != 0)
        {
            if( error == 67022 )
            {
                status.removeStatus(1);
                sendToGame(GooglePlatform.GOOGLE_PLATFORM_GOOGLE_RSA_KEY_NOT_MATCH, new String[]{"0"});
            }
            return;
        }

        status.addStatus(1);

        setSkuIds(skuList);
        setSubSkuIds(subSkuList);

        recheckMap.clear();

        if(!recheckList.isEmpty())
        {
            UjLog.LogDebug("set recheck list: " + recheckList.size());
            recheckMap.putAll(recheckList);
        }

        status.addStatus(4);

        if (getHelper() == null)
        {
            initialize(MarsMain.Instance().GetActivity(), this, this);
        }
        else if (!status.hasStatus(16))
        {
            UjLog.LogInfo("Google query inventory");

            queryInventory();
        }
    }

    /**
     * Missing product details fail with 67003; while launching is set, the call returns without
     * telling the game, and the order created in onCreateUJOrder stays pending.
     */
    private void launchBillingFlow(String sku, String orderId , String userProfileId, String userGroupId, String payloadId)
    {
        ProductDetails productDetails = getProductDetails(sku);
        if(productDetails == null)
        {
            UjTools.SafeToast(UjTools.GetStringResource("MissIAPProductInfo"));
            onPurchaseFailed(67003);
            return;
        }

        if(launching)
        {
            UjLog.LogWarn("Billing flow is busy.");
            return;
        }

        UjLog.LogDebug(String.format("launchBillingFlow : sku:%s, orderId: %s, ProfileId:%s, AccountId:%s", sku, orderId, userProfileId, userGroupId));

        WaitProgressManager.Instance().ShowMessage(UjTools.GetStringResource("Waiting"));
        getHelper().purchase(productDetails, orderId, userProfileId, userGroupId, payloadId);
    }

    public int getStatus()
    {
        return status.getStatus();
    }

    public boolean isConnected()
    {
        return status.hasStatus(4);
    }

    public boolean isInitialized()
    {
        return status.hasStatus(2);
    }

    public boolean isFullyReady()
    {
        return status.hasStatus(4)
                && status.hasStatus(8)
                && status.hasStatus(16);
    }

    public boolean isPurchaseReady()
    {
        // Also requires that no purchase is being worked and that the base class reports ready.
        return !hasPendingPurchase() && isReady() && isFullyReady();
    }

    private void processNextPurchase(int code, String payload, Purchase ref, int phase)
    {
        // Code 0 or a null ref only takes the next entry. Otherwise ref is requeued at phase
        // unless the code is 67012, or one of 67018, 67036 and 67038 at phase 4. A second failure,
        // or any of 41005 to 41008, ends the run and leaves the rest of the queue for a later
        // start.
        if (code != 0 && ref != null)
        {
            boolean skipRequeue;
            boolean forceQuit;
            if (code == 67012)
            {
                UjLog.LogWarn("playerId not match, passing : " + payload);
                skipRequeue = true;
                forceQuit = false;
            }
            else if (code == 67018 || code == 67036 || code == 67038)
            {
                skipRequeue = phase == 4;
                forceQuit = false;
            }
            else
            {
                skipRequeue = false;
                // these codes stop the verify phase at once
                forceQuit = code == 41005 || code == 41006 || code == 41007 || code == 41008;
            }

            if (!skipRequeue)
                purchaseQueue.enqueue(ref, phase);

            failedVerifyCount++;
            if( failedVerifyCount >= 2 || forceQuit )
            {
                UjLog.LogWarn("Too many failed verifications,  stopping verify phase...");
                failedVerifyCount = 0;
                pendingPurchase = null;

                logPurchaseError(payload, ref.getOrderId(), ref.getSkus().get(0), String.format("phase = %s, forceQuit = %s", phase, forceQuit));

                sendPendingConsumeCount();
                return;
            }
        }

        Purchase next = purchaseQueue.next();
        if (next == null)
        {
            UjLog.LogDebug("purchase process finished..");

            sendPendingConsumeCount();

            pendingPurchase = null;
            ValueHolder.getInstance().onPurchaseFinished();

            return;
        }

        // Checked after next was taken, so mid-run the count goes out only while more entries
        // wait; the empty-queue branch sends it at the end.
        if(!purchaseQueue.isEmpty())
        {
            sendPendingConsumeCount();
        }

        UjLog.LogDebug("process next purchase..");

        processPurchase(next);
    }

    /**
     * Sets pendingPurchase and dispatches on its queued phase. Every path that sends nothing
     * reaches the finally block and calls processNextPurchase with 41005, which requeues at the
     * phase read and ends the run: a -1 send, false from finishPurchase, a phase outside 0 and 2
     * to 5, a RuntimeException, or the early return for a non-purchased state.
     */
    private void processPurchase(final Purchase purchase)
    {
        int phase = 0;
        String payload = "";
        boolean requestSent = false;
        try
        {
            UjLog.LogDebug("Got a verified purchase: " + purchase.getOrderId());

            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED)
            {
                UjLog.LogWarn("this purchase state!= 0, pass..");
                return;
            }

            pendingPurchase = purchase;

            phase = purchaseQueue.getPhase(purchase.getPurchaseToken());

            UjLog.LogDebug("handlePurchase: " + phase);

            // Purchases carrying a developer payload send it as the payload; the others send an
            // empty string.
            if(!purchase.getDeveloperPayload().equals(""))
            {
                UjLog.LogDebug("Got old_ver purchase: " + purchase.getDeveloperPayload());

                payload = purchase.getDeveloperPayload();
            }

            int nRequest = -1;
            switch (phase)
            {
                case 0:
                case 2:
                    nRequest = sendVerifyRequest(payload, purchase);
                    break;
                case 3:
                case 5:
                    if (!finishPurchase(purchase, payload))
                        nRequest = -1;
                    else
                        nRequest = 0;
                    break;
                case 4:
                    // The code stored by onConsumeResult is sent; a non-numeric stored value makes
                    // parseInt throw, and that ends in the 41005 path.
                    int result = Integer.parseInt(consumeStore.getConsumeResultCode(purchase.getOrderId()));
                    nRequest = sendConsumeRequest(payload, purchase, result);
                    break;
            }

            requestSent = nRequest != -1;
        }
        catch (RuntimeException ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            if (!requestSent)
            {
                UjLog.LogWarn("http request failed, processNextPurchase...");
                processNextPurchase(41005, payload, purchase, phase);
            }
        }
    }

    private void logPurchaseError(String uj_orderID, String orderId, String sku, String ext)
    {
        UjLog.LogErr("[GoogleIAB]playerID=" + LoginMgr.Instance().GetPlayerID() + " uj_orderID=" + uj_orderID + ", google orderID=" + orderId + ", sku=" + sku + ", on phase=" + ext, true);
    }

    private void onPurchaseFailed(int errorCode)
    {
        // Clearing launching lets the next launchBillingFlow open the purchase screen.
        launching = false;

        sendToGame(GooglePlatform.GOOGLE_PLATFORM_PURCHASE_FAIL_MSG, new String[]{String.valueOf(errorCode)});

        pendingOrder = null;
    }

    private void sendPendingConsumeCount()
    {
        if(pendingConsumeCount > 0)
            sendToGame(GooglePlatform.GOOGLE_PLATFORM_SEND_UJ_ORDER_LIST, new String[]{String.valueOf(pendingConsumeCount)});

        // Reset even when nothing was sent, so a count is reported at most once.
        pendingConsumeCount = 0;
    }

    private void sendPurchaseUpdated(@NonNull BillingOrder pendingOrder, int phase)
    {
        sendToGame(GooglePlatform.GOOGLE_PLATFORM_PURCHASE_UPDATED_MSG, new String[]{pendingOrder.serialize(), String.valueOf(phase)});
    }

    /**
     * Returns false without a Google call when details are missing or a subscription is already
     * acknowledged; otherwise it acknowledges subscriptions, consumes everything else, and returns
     * before the answer arrives. The wait dialog is shown before either call.
     */
    private boolean finishPurchase(Purchase purchase, String payloadData)
    {
        ProductDetails productDetails = getProductDetails(purchase.getSkus().get(0));
        if(productDetails == null)
        {
            UjLog.LogWarn("item not found: " + purchase.getSkus().get(0));
            return false;
        }

        WaitProgressManager.Instance().ShowMessage(UjTools.GetStringResource("Waiting"));
        if(productDetails.getProductType().equals(ProductType.SUBS))
        {
            if(purchase.isAcknowledged())
                return false;

            getHelper().acknowledge(purchase.getPurchaseToken(), payloadData);
            return true;
        }

        getHelper().consume(purchase.getPurchaseToken());

        return true;
    }

    /**
     * Returns 67039 without bit 2 and 67026 when validateInfo fails; otherwise it returns what
     * sendRequest gives for request 12.
     */
    public int requestUJOrderList()
    {
        if(!status.hasStatus(2))
        {
            UjLog.LogWarn("Billing not init yet, status: " + status.getStatus());
            return 67039;
        }

        if(validateInfo(licenseKey, storeName, appId))
        {
            UjLog.LogDebug("doRequestUJOrderList");
            return NetworkManager.getInstance().sendRequest(NetworkDefine.AgentID.MarsAgent, 12, new String[]{storeName, appId, licenseKey});
        }

        return 67026;
    }

    private void sendToGame(String event, String[] arrString)
    {
        // Every message to the game passes here with the same first argument, "2".
        MarsMain.Instance().SendMessage("2",event,arrString);
    }

    public ProductDetails getProductDetails(String sku)
    {
        // Null for any ID that the last good details query did not include.
        return productDetailsMap.get(sku);
    }
}
