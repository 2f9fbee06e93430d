package com.pribevan.mars.net.marsagent;

import com.pribevan.mars.core.LoginMgr;
import com.pribevan.mars.core.common.utils.UjLog;
import com.pribevan.mars.net.NetworkDefine;

import org.json.JSONException;
import org.json.JSONObject;

/** Hands each reply of the game server, on the main thread, to the part that handles its id. */
public class MarsAgent {
    public static void handleReply(JSONObject reply) {
        try {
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
                    ServerErrorHandler.handleAccountStatus(reply);
                    LoginMgr.Instance().onAccountReply(replyId, reply);
                    break;
                default:
                    UjLog.LogWarn("reply id : " + replyId + " has no handler");
                    break;
            }
        } catch (JSONException e) {
            UjLog.LogErr("unreadable reply " + reply + ": " + e);
        }
    }
}
