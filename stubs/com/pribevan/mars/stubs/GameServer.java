package com.pribevan.mars.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Stand-in for the Mars game server (not the game's server rebuilt): a JDK HttpServer at the "ServerURL" of
 * src/main/assets/MarsSetting.json, on 127.0.0.1, that answers the SDK's requests from its own in-memory state.
 * A new hash account gets a new player; a player logs in by hash account, by player id and password, or by a
 * platform credential (an unknown one gets a new player bound to it), and binds or unbinds platform credentials.
 * Each login opens a session and ends the player's earlier one: a request with an ended session gets reply 56 with
 * code 17, and one with a session opened before the player's password changed gets code 32.
 */
public class GameServer implements HttpHandler {
    private static HttpServer server;
    private static int lastPlayerId = 100000000;
    private static final Map<String, Player> byHashAccount = new HashMap<>();
    private static final Map<String, Player> byPlayerId = new HashMap<>();
    private static final Map<String, Player> byCredential = new HashMap<>();
    private static final Map<String, Session> sessions = new HashMap<>();

    private static class Player {
        String playerId;
        String hashAccount;
        String password = "";
        int passwordVersion;
        String session;
        final Map<Integer, String> credentials = new TreeMap<>();
    }

    private static class Session {
        Player player;
        int passwordVersion;
    }

    /** Starts the server once per process. */
    public static synchronized void start() throws IOException, JSONException {
        if (server != null) {
            return;
        }
        String setting = new String(Files.readAllBytes(Path.of("src/main/assets/MarsSetting.json")), StandardCharsets.UTF_8);
        URI uri = URI.create(new JSONObject(setting).getString("ServerURL"));
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext(uri.getPath(), new GameServer());
        server.start();
    }

    /** The game's own call (not the SDK's): sets a player's password for login by player id. */
    public static synchronized void setPassword(String playerId, String password) {
        Player player = byPlayerId.get(playerId);
        player.password = password;
        player.passwordVersion++;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        byte[] answer;
        try {
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JSONObject reply = answer(request);
            answer = reply == null ? new byte[0] : reply.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            answer = new byte[0];
        }
        exchange.sendResponseHeaders(answer.length == 0 ? 400 : 200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    /** The reply to request, or null for a request that the server doesn't know. */
    private static synchronized JSONObject answer(JSONObject request) throws JSONException {
        int id = request.getInt("request");
        JSONArray params = request.getJSONArray("params");
        switch (id) {
            case 30: {
                Player player = byHashAccount.get(params.getString(0));
                boolean isNew = player == null;
                if (isNew) {
                    player = newPlayer(params.getString(0));
                }
                return login(id, player, isNew);
            }
            case 31: {
                Player player = byPlayerId.get(params.getString(0));
                if (player == null) {
                    return status(id, 71004);
                }
                if (player.password.isEmpty() || !player.password.equals(params.getString(1))) {
                    // Platform error 1: the player has no password; 2: the password is wrong.
                    return status(id, 41004).put("platformErrorCode", player.password.isEmpty() ? 1 : 2);
                }
                return login(id, player, false);
            }
            case 32: {
                String credential = params.getString(0) + ":" + params.getString(1);
                Player player = byCredential.get(credential);
                boolean isNew = player == null;
                if (isNew) {
                    player = newPlayer(UUID.randomUUID().toString());
                    bind(player, params.getInt(0), credential);
                }
                return login(id, player, isNew);
            }
            default:
                break;
        }
        Session session = sessions.get(request.optString("session"));
        if (session == null) {
            return new JSONObject().put("reply", 56).put("0", "17");
        }
        if (session.passwordVersion != session.player.passwordVersion) {
            return new JSONObject().put("reply", 56).put("0", "32");
        }
        Player player = session.player;
        int platformId = params.getInt(0);
        if (id == 33) {
            String credential = platformId + ":" + params.getString(1);
            if (player.credentials.containsKey(platformId)) {
                return status(id, 36003);
            }
            if (byCredential.containsKey(credential)) {
                return status(id, 36007);
            }
            bind(player, platformId, credential);
        } else if (id == 34) {
            if (!player.credentials.containsKey(platformId)) {
                return status(id, 36010);
            }
            byCredential.remove(player.credentials.remove(platformId));
        } else {
            return null;
        }
        return status(id, 0).put("platformId", platformId).put("platforms", new JSONArray(player.credentials.keySet()));
    }

    private static Player newPlayer(String hashAccount) {
        Player player = new Player();
        player.playerId = String.valueOf(++lastPlayerId);
        player.hashAccount = hashAccount;
        byHashAccount.put(hashAccount, player);
        byPlayerId.put(player.playerId, player);
        return player;
    }

    private static void bind(Player player, int platformId, String credential) {
        player.credentials.put(platformId, credential);
        byCredential.put(credential, player);
    }

    private static JSONObject login(int id, Player player, boolean isNew) throws JSONException {
        sessions.remove(player.session);
        player.session = UUID.randomUUID().toString();
        Session session = new Session();
        session.player = player;
        session.passwordVersion = player.passwordVersion;
        sessions.put(player.session, session);
        return status(id, 0)
                .put("playerId", player.playerId)
                .put("hashAccount", player.hashAccount)
                .put("session", player.session)
                .put("newAccount", isNew)
                .put("platforms", new JSONArray(player.credentials.keySet()));
    }

    private static JSONObject status(int id, int status) throws JSONException {
        return new JSONObject().put("reply", id).put("status", status);
    }
}
