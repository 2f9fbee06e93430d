/*
 * The same instance runs twice. It runs first on a worker thread, where reply is still null and
 * the POST happens. It is then reposted to the main looper, where the stored reply is passed on.
 */
package com.pribevan.mars.net;

import android.os.Handler;
import android.os.Looper;

import com.pribevan.mars.core.common.utils.UjLog;
import com.pribevan.mars.core.common.utils.UjTools;
import com.pribevan.mars.net.marsagent.MarsAgent;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Posts one request on its own thread, then runs again on the main thread to hand the reply to MarsAgent. */
class RequestTask implements Runnable {
    private final String url;
    private final String body;
    private JSONObject reply;

    RequestTask(String url, String body) {
        this.url = url;
        this.body = body;
    }

    @Override
    public void run() {
        // reply is set only after a successful read, so a non-null value marks the second run, on
        // the main thread.
        if (reply != null) {
            MarsAgent.handleReply(reply);
            return;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // The whole response body must be one JSON object; anything else throws JSONException.
            // An HTTP error status makes getInputStream throw IOException.
            reply = new JSONObject(UjTools.ReadText(connection.getInputStream()));
            // Posting this same task keeps the parsed reply with it for the main-thread run.
            new Handler(Looper.getMainLooper()).post(this);
        } catch (IOException | JSONException e) {
            // A failed request is only logged, and MarsAgent hears nothing of it.
            UjLog.LogErr("request to " + url + " failed: " + e);
        }
    }
}
