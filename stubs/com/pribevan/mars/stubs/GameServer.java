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
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Stand-in for the Mars game server (not the game's server rebuilt): a JDK HttpServer at the "ServerURL" of
 * src/main/assets/MarsSetting.json, on 127.0.0.1, that answers the SDK's requests from its own in-memory state.
 * A new hash account gets a new player; a player logs in by hash account, by player id and password, or by a
 * platform credential (an unknown one gets a new player bound to it), and binds or unbinds platform credentials.
 * Each login opens a session and ends the player's earlier one: a request with an ended session gets reply 56 with
 * code 17, and one with a session opened before the player's password changed gets code 32.
 * Billing: the product ids come from stubs/catalogue.json; an order is created for a catalogue product, rides on the
 * store purchase as its obfuscated profile id (the order) and account id (the player), is verified against that
 * purchase, and closed by the consume report.
 * Verify codes: a code sent to an address is printed where a mail or SMS server would deliver it, and kept in
 * mailbox; the agreement and privacy update times that each login reply gives are set by setAgreementUpdate.
 */
public class GameServer implements HttpHandler {
    private static HttpServer server;
    private static int lastPlayerId = 100000000;
    private static final Map<String, Player> byHashAccount = new HashMap<>();
    private static final Map<String, Player> byPlayerId = new HashMap<>();
    private static final Map<String, Player> byCredential = new HashMap<>();
    private static final Map<String, Session> sessions = new HashMap<>();
    private static final Map<String, Order> orders = new TreeMap<>();
    private static JSONObject catalogue;
    private static final Map<String, String> mailbox = new HashMap<>();
    private static final Random random = new Random();
    private static long agreementTime = 0;
    private static long privacyTime = 0;

    private static class Player {
        String playerId;
        String hashAccount;
        String password = "";
        int passwordVersion;
        String session;
        final Map<Integer, String> credentials = new TreeMap<>();
    }

    private static class Order {
        String orderId;
        Player player;
        String sku;
        String status = "created";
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
        catalogue = new JSONObject(new String(Files.readAllBytes(Path.of("stubs/catalogue.json")), StandardCharsets.UTF_8));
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

    /** The operator's call: the agreement and privacy pages were updated at these times. */
    public static synchronized void setAgreementUpdate(long agreement, long privacy) {
        agreementTime = agreement;
        privacyTime = privacy;
    }

    /** The last code delivered to address. */
    public static synchronized String mailbox(String address) {
        return mailbox.get(address);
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
        if (id == 40 || id == 41) {
            return verifyCode(id, params);
        }
        if (id != 33 && id != 34) {
            return billing(id, params, player);
        }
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
        } else {
            if (!player.credentials.containsKey(platformId)) {
                return status(id, 36010);
            }
            byCredential.remove(player.credentials.remove(platformId));
        }
        return status(id, 0).put("platformId", platformId).put("platforms", new JSONArray(player.credentials.keySet()));
    }

    /** Verify codes: 40 (type, address) sends one, 41 (type, address, code) checks it. */
    private static JSONObject verifyCode(int id, JSONArray params) throws JSONException {
        String address = params.getString(1);
        JSONObject reply = new JSONObject().put("reply", id).put("1", params.getInt(0));
        if (id == 40) {
            String prefix = "" + (char) ('A' + random.nextInt(26)) + (char) ('A' + random.nextInt(26));
            String code = String.format("%06d", random.nextInt(1000000));
            mailbox.put(address, code);
            System.out.println((params.getInt(0) == 2 ? "sms to " : "mail to ") + address + ": " + prefix + "-" + code);
            return reply.put("0", 0).put("2", prefix).put("3", 60).put("4", 300);
        }
        boolean right = params.getString(2).equals(mailbox.get(address));
        if (right) {
            mailbox.remove(address);
        }
        return reply.put("0", right ? 0 : 67050);
    }

    /** Billing requests, with the values of each reply under "0", "1", ... */
    private static JSONObject billing(int id, JSONArray params, Player player) throws JSONException {
        JSONObject reply = new JSONObject().put("reply", id);
        switch (id) {
            case 70: // key, country, store, app, user: the product ids
                return reply.put("0", 0).put("1", catalogue.getJSONArray("products"))
                        .put("2", catalogue.getJSONArray("subscriptions")).put("3", new JSONObject());
            case 52: { // sku, store, app, user, country, url: a new order
                String sku = params.getString(0);
                if (!contains(catalogue.getJSONArray("products"), sku)) {
                    return reply.put("0", 67005);
                }
                Order order = new Order();
                order.orderId = "UJ" + (orders.size() + 1);
                order.player = player;
                order.sku = sku;
                orders.put(order.orderId, order);
                return reply.put("0", 0).put("1", order.orderId).put("2", params.optString(5)).put("3", sku)
                        .put("4", order.orderId).put("5", player.playerId);
            }
            case 50: { // signature, purchase, payload, store, app: the purchase checked against its order
                JSONObject purchase = new JSONObject(params.getString(1));
                Order order = orders.get(purchase.optString("obfuscatedProfileId"));
                int error = 0;
                if (order == null || params.getString(0).isEmpty() || !order.sku.equals(purchase.getString("productId"))) {
                    error = 67004;
                } else if (order.player != player || !player.playerId.equals(purchase.optString("obfuscatedAccountId"))) {
                    error = 67012;
                } else if (order.status.equals("closed")) {
                    error = 67018;
                } else {
                    order.status = "verified";
                }
                return reply.put("0", error).put("1", params.getString(2)).put("2", purchase.optString("orderId"))
                        .put("3", purchase.getString("productId")).put("4", 2);
            }
            case 51: { // purchase, payload, consume result, store, app, signature: the order closed
                JSONObject purchase = new JSONObject(params.getString(0));
                Order order = orders.get(purchase.optString("obfuscatedProfileId"));
                int consumeResult = params.getInt(2);
                int error = 0;
                int closed = 0;
                if (order == null || order.player != player || order.status.equals("closed")) {
                    error = 67018;
                } else if (consumeResult != 0 && consumeResult != 8) {
                    error = 67014;
                } else {
                    order.status = "closed";
                    closed = 1;
                }
                return reply.put("0", error).put("1", params.getString(1)).put("2", purchase.optString("orderId"))
                        .put("3", purchase.optString("purchaseToken")).put("4", purchase.optString("productId")).put("5", closed);
            }
            case 12: { // store, app, user: the player's orders
                JSONArray list = new JSONArray();
                for (Order order : orders.values()) {
                    if (order.player == player) {
                        list.put(new JSONObject().put("orderId", order.orderId).put("sku", order.sku).put("status", order.status));
                    }
                }
                return reply.put("0", 0).put("1", list.toString());
            }
            default:
                return null;
        }
    }

    private static boolean contains(JSONArray array, String value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (array.getString(i).equals(value)) {
                return true;
            }
        }
        return false;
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
                .put("agreementTime", agreementTime)
                .put("privacyTime", privacyTime)
                .put("platforms", new JSONArray(player.credentials.keySet()));
    }

    private static JSONObject status(int id, int status) throws JSONException {
        return new JSONObject().put("reply", id).put("status", status);
    }
}
