/*
 * handleReply reads the numeric "reply" id and passes the reply to one handler. Account replies go
 * through ServerErrorHandler's status check first and then to LoginMgr. Billing and order-list
 * replies are unpacked into positional arguments. Any JSON read failure ends the dispatch with a
 * log.
 */
package com.pribevan.mars.net.marsagent;

import com.pribevan.mars.billing.GoogleBillingManager;
import com.pribevan.mars.core.LoginMgr;
import com.pribevan.mars.core.MarsMain;
import com.pribevan.mars.core.common.utils.UjLog;
import com.pribevan.mars.net.NetworkDefine;
import com.pribevan.mars.platform.GooglePlatform;
import com.pribevan.mars.platform.VerifyCodePlatform;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Hands each reply of the game server, on the main thread, to the part that handles its id. Billing replies carry
 * their values under "0", "1", ... in the order of GoogleBillingManager's parameters.
 */
public class MarsAgent {
    public static void handleReply(JSONObject reply) {
        try {
            // getInt throws when "reply" is missing or not a number, so such a reply goes to the
            // catch below without reaching any handler.
            int replyId = reply.getInt("reply");
            switch (replyId) {
                case NetworkDefine.SERVER_ERROR:
                    ServerErrorHandler.handleReplyError(reply);
                    break;
                case NetworkDefine.LOGIN_BY_HASH_ACCOUNT:
                case NetworkDefine.LOGIN_BY_PASSWORD:
                case NetworkDefine.LOGIN_BY_PLATFORM:
                case NetworkDefine.BIND_PLATFORM:
                case NetworkDefine.UNBIND_PLATFORM:
                    // For each of the five account ids, the status check runs before LoginMgr sees
                    // the reply.
                    ServerErrorHandler.handleAccountStatus(reply);
                    LoginMgr.Instance().onAccountReply(replyId, reply);
                    break;
                case NetworkDefine.SEND_VERIFY_CODE:
                case NetworkDefine.CHECK_VERIFY_CODE:
                    VerifyCodePlatform.onReply(replyId, reply);
                    break;
                // Reply 70 needs a code under "0". It carries two string lists under "1" and "2"
                // and a string map under "3", and a missing list or map becomes empty rather than
                // failing.
                case 70:
                    GoogleBillingManager.getInstance().onAllProductIdResponse(reply.getInt("0"),
                            strings(reply.optJSONArray("1")), strings(reply.optJSONArray("2")), map(reply.optJSONObject("3")));
                    break;
                case NetworkDefine.CREATE_ORDER:
                    // Only the code under "0" is required here; optString gives an empty string
                    // for each missing key, so a short reply still reaches the manager.
                    GoogleBillingManager.getInstance().onCreateUJOrder(reply.getInt("0"), reply.optString("1"),
                            reply.optString("2"), reply.optString("3"), reply.optString("4"), reply.optString("5"));
                    break;
                case 50:
                    // A missing "4" becomes 0 through optInt, and missing strings become empty.
                    GoogleBillingManager.getInstance().onVerifyResponse(reply.getInt("0"), reply.optString("1"),
                            reply.optString("2"), reply.optString("3"), reply.optInt("4"));
                    break;
                case 51:
                    // As in reply 50, a missing last value becomes 0.
                    GoogleBillingManager.getInstance().onConsumeUJOrder(reply.getInt("0"), reply.optString("1"),
                            reply.optString("2"), reply.optString("3"), reply.optString("4"), reply.optInt("5"));
                    break;
                case 12:
                    // "0" is required; a missing "1" is sent to the game as the string of an empty
                    // JSON array.
                    MarsMain.Instance().SendMessage("2", GooglePlatform.GOOGLE_PLATFORM_UJ_ORDER_LIST_MSG,
                            new String[]{reply.getString("0"), reply.optString("1", "[]")});
                    break;
                default:
                    // Unknown ids are logged and dropped.
                    UjLog.LogWarn("reply id : " + replyId + " has no handler");
                    break;
            }
        } catch (JSONException e) {
            UjLog.LogErr("unreadable reply " + reply + ": " + e);
        }
    }

    /**
     * Turns a JSON array into a list of its strings, in the same order.
     */
    private static List<String> strings(JSONArray array) throws JSONException {
        List<String> list = new ArrayList<>();
        // The null check sits in the loop condition, so a missing array skips the loop and gives
        // an empty list.
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }

    /**
     * Copies each key and its string value into a new map. HashMap does not keep the JSON object's
     * key order.
     */
    private static HashMap<String, String> map(JSONObject object) throws JSONException {
        HashMap<String, String> map = new HashMap<>();
        // keys is null when object is null, which ends the loop before its first pass and gives an
        // empty map.
        for (Iterator<String> keys = object == null ? null : object.keys(); keys != null && keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, object.getString(key));
        }
        return map;
    }
}
