/*
 * Wraps a Google Play BillingClient, and every public operation goes through execute with a task
 * object. If the client is connected or connecting, execute runs the task at once. If it is
 * disconnected, execute reconnects and defers the task until ConnectionListener reports a
 * successful setup; if it is closed, execute first rebuilds the client. Setup results and
 * operation answers come back through the BillingCallback given to the constructor, and purchase
 * updates come back through the PurchasesUpdatedListener set on the client.
 */
package com.pribevan.mars.do_.cast;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.ArrayList;
import java.util.List;

public class BillingClientWrapper {

    //以下变数无用
    private static String publicKey = "CONSTRUCT_YOUR_KEY_AND_PLACE_IT_HERE";

    final private String tag = "MARSBillingClient";

    private static boolean debugEnabled = false;

    private PurchasesUpdatedListener purchasesListener = null;

    Activity activity = null;

    BillingClient billingClient;

    /**
     * ConnectionListener sets this to true after a successful setup and to false after a
     * disconnect; execute decides by the client's own connection state, not by this flag.
     */
    boolean connected;
    //充值状态/成功返回/各种功能调用回调
    BillingCallback callback = null;

    /**
     * Holds the result of the latest setup attempt; startConnection resets it to a default-built
     * result before each new attempt, and ConnectionListener overwrites it when setup finishes.
     */
    BillingResult lastResult = BillingResult.newBuilder().build();

    /**
     * 初始化GooglePlay Billing所必需的資料
     * @param info                     基本資訊
     * @param purchasesUpdatedListener 充值狀態回調
     */
    public BillingClientWrapper(String info, Activity activity, @NonNull BillingCallback callback, @NonNull PurchasesUpdatedListener purchasesUpdatedListener) {
        logDebug("Init Billing client.");
        // Any exception while building the client or starting the connection is only logged, which
        // can leave billingClient null; startConnection and isReady test for that case.
        try {
            publicKey = info;
            this.activity = activity;
            this.callback = callback;
            this.purchasesListener = purchasesUpdatedListener;

            billingClient = BillingClient
                    .newBuilder(this.activity)
                    .enablePendingPurchases()
                    .setListener(purchasesListener)
                    .build();
            logDebug("Starting setup.");
            connect();
        }
        catch (Exception e){
            logError(e.getMessage());
        }
    }

    /**
     * The command code is handed to a new OperationTask, and that OperationTask is run as the
     * failure action if the task cannot be started.
     */
    private void execute(Runnable task, int command) {
        execute(task, new OperationTask(this, command));
    }

    private void execute(Runnable task, Runnable onFailure) {
        // Without a callback the task is never run; only the failure action runs, when one is
        // given.
        if (callback == null) {
            if (onFailure != null) {
                onFailure.run();
            }

        } else {
            int connectionState = billingClient.getConnectionState();
            switch(connectionState) {
                case BillingClient.ConnectionState.CONNECTING:
                case BillingClient.ConnectionState.CONNECTED:
                    task.run();
                    break;
                // The task becomes the connection's success action, so it runs only after setup
                // finishes with OK; on any other outcome the failure action runs instead.
                case BillingClient.ConnectionState.DISCONNECTED:
                    logWarn("billing client disconnected. restart billing service");
                    startConnection(task, onFailure);
                    break;
                // A closed BillingClient cannot be reconnected, so a new one is built with the
                // same activity, pending-purchase support and listener, and the task waits for its
                // setup.
                case BillingClient.ConnectionState.CLOSED:
                    logWarn("billing client die. Create new one.");
                    billingClient.endConnection();
                    billingClient = BillingClient
                            .newBuilder(activity)
                            .enablePendingPurchases()
                            .setListener(purchasesListener)
                            .build();
                    startConnection(task, onFailure);
                    break;
            }

        }
    }

    public static void setDebug(boolean b) {
        BillingClientWrapper.debugEnabled = b;
    }

    /**
     * 查詢商品
     * @param queryProductDetailsParams 查詢商品內容（Key值）
     */
    private void queryProductDetailsAsync(final List<QueryProductDetailsParams.Product> queryProductDetailsParams) {
        logDebug("Query the purchase async");
        execute(new QueryProductDetailsTask(this, queryProductDetailsParams), 2);
    }


    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    private boolean startConnection(Runnable onSuccess, Runnable onFailure) {
        if(billingClient == null) {
            logWarn("Billing init failed, mBillingClient==null");
            return false;
        }

        // When the client is already ready, no listener is registered and neither action runs
        // here, yet true is still returned.
        if(!billingClient.isReady()) {
            lastResult = BillingResult.newBuilder().build();
            billingClient.startConnection(new ConnectionListener(this, onSuccess, onFailure));
        }

        return true;
    }

    public void endConnection() {
        if (billingClient != null)
            billingClient.endConnection();
    }

    /**
     * 開始購買商品
     */
    public void purchase(ProductDetails productDetails,
                         final String orderId,
                         final String gameServerId,
                         final String gameUserId,
                         final String extra) {

        // The arguments reach PurchaseTask in the order server id, user id, order id, extra, which
        // differs from this method's parameter order.
        execute(new PurchaseTask(
                this,
                productDetails,
                gameServerId,
                gameUserId,
                orderId,
                extra), 3);
    }

    public void consume(final String purchaseToken){

        logDebug("consumeAsync ");
        final ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();

        execute(new ConsumeTask(this, consumeParams), 6);
    }

    public void acknowledge(final String purchaseToken, String entitlementID){
        execute(new AcknowledgeTask(this,purchaseToken), 7);
    }

    /**
     * 查詢要購買的商品資訊
     * @param productList 商品編號
     */
    public void queryProductDetails(List<String> productList)
    {
        // Each id becomes an in-app product; an empty input list gives an empty parameter list,
        // which is still passed on to the query.
        final List<QueryProductDetailsParams.Product> queryProductDetailsParams = new ArrayList<>();
        for(String key : productList)
        {
            QueryProductDetailsParams.Product item =
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductType(BillingClient.ProductType.INAPP)
                            .setProductId(key)
                            .build();
            queryProductDetailsParams.add(item);
        }

        queryProductDetailsAsync(queryProductDetailsParams);
    }

    /**
     * 查詢已購買的商品
     */
    public void queryPurchases() {
        execute(new QueryPurchasesTask(this), 4);
    }

    void logInfo(String msg){
        // Info and debug messages are written only while the shared static debug flag is on;
        // warnings and errors are always logged.
        if(debugEnabled)
            Log.i(tag, msg);
    }

    void logError(String msg)
    {
        Log.e(tag, "Billing Client error: " + msg);
    }

    public boolean isReady()
    {
        return billingClient != null && billingClient.isReady();
    }

    public void connect() {
        // Connects with no follow-up task; a failed setup or a disconnect runs a SetupFailureTask
        // for this wrapper.
        startConnection(null, new SetupFailureTask(this));
    }

    void logWarn(String msg){
        Log.w(tag, "Billing Client warning: " + msg);
    }

    void logDebug(String msg){
        if(debugEnabled)
            Log.d(tag, msg);
    }




}
