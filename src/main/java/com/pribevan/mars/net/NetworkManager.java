package com.pribevan.mars.net;

import com.pribevan.mars.core.common.utils.UjLog;
import com.pribevan.mars.core.common.utils.UjTools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

/**
 * Sends the SDK's requests to the game server that MarsSetting.json's "ServerURL" names, off the main thread, and
 * hands each reply to the main thread. A request is a JSON object: its id under "request", its parameters in order
 * under "params", and the login session under "session".
 */
public class NetworkManager {
    private static final NetworkManager _instance = new NetworkManager();
    private String session;

    public static NetworkManager getInstance() {
        return _instance;
    }

    /** The session of the current login; null until a login succeeds. */
    public void setSession(String session) {
        this.session = session;
    }

    /** 0 when the request is sent; -1 when there is no server setting, or no session for a request that needs one. */
    public int sendRequest(NetworkDefine.AgentID agentId, int requestId, String[] params) {
        String url = UjTools.GetMarsSetting("ServerURL");
        boolean isLogin = requestId >= NetworkDefine.LOGIN_BY_HASH_ACCOUNT && requestId <= NetworkDefine.LOGIN_BY_PLATFORM;
        if (url.isEmpty() || (session == null && !isLogin)) {
            UjLog.LogWarn(agentId + " request " + requestId + " not sent: " + (url.isEmpty() ? "no ServerURL" : "player not login yet"));
            return -1;
        }
        try {
            JSONObject request = new JSONObject()
                    .put("request", requestId)
                    .put("params", new JSONArray(Arrays.asList(params)))
                    .put("session", session);
            new Thread(new RequestTask(url, request.toString())).start();
            return 0;
        } catch (JSONException e) {
            UjLog.LogErr("request " + requestId + " not built: " + e);
            return -1;
        }
    }
}
