package com.pribevan.mars.billing;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.billingclient.api.Purchase;
import com.pribevan.mars.core.MarsMain;
import com.pribevan.mars.core.common.utils.UjLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The purchases whose consume or consume report has not finished, kept in SharedPreferences so that the next run
 * finishes them. A record is keyed by the purchase's order id and holds "OriginalJson", "Signature",
 * "consumeResultCode" (-1 before the consume) and "payload". The store reads them through the game's activity when
 * it needs them, as GoogleBillingManager builds it before a Context may exist.
 */
class ConsumeStore {
    private SharedPreferences records() {
        return MarsMain.Instance().GetContext().getSharedPreferences("MarsConsumeStore", Context.MODE_PRIVATE);
    }

    /** Reports the records that an earlier run left, once there is a Context; until then they wait in storage. */
    void load() {
        if (MarsMain.Instance().GetContext() != null) {
            UjLog.LogDebug("unfinished consume records: " + records().getAll().size());
        }
    }

    void saveConsumeResult(String payload, Purchase purchase, String consumeResultCode) {
        try {
            JSONObject record = new JSONObject()
                    .put("OriginalJson", purchase.getOriginalJson())
                    .put("Signature", purchase.getSignature())
                    .put("consumeResultCode", consumeResultCode)
                    .put("payload", payload);
            records().edit().putString(purchase.getOrderId(), record.toString()).apply();
        } catch (JSONException e) {
            UjLog.LogErr("consume record not saved: " + e);
        }
    }

    void removeRecord(String orderId) {
        records().edit().remove(orderId).apply();
    }

    /** The consume result code saved for the order, or null. */
    String getConsumeResultCode(String orderId) {
        try {
            String record = records().getString(orderId, null);
            return record == null ? null : new JSONObject(record).getString("consumeResultCode");
        } catch (JSONException e) {
            return null;
        }
    }

    Map<String, Map<String, String>> getUnfinishedRecords() throws JSONException {
        Map<String, Map<String, String>> unfinished = new HashMap<>();
        for (Map.Entry<String, ?> entry : records().getAll().entrySet()) {
            JSONObject record = new JSONObject((String) entry.getValue());
            Map<String, String> fields = new HashMap<>();
            for (Iterator<String> keys = record.keys(); keys.hasNext(); ) {
                String key = keys.next();
                fields.put(key, record.getString(key));
            }
            unfinished.put(entry.getKey(), fields);
        }
        return unfinished;
    }

    void clear() {
        records().edit().clear().apply();
    }
}
