/*
 * Holds the sku, player auth token and game payload of one order, plus a launched flag that starts
 * false and can be set later. serialize turns them into a JSON string for the game.
 */
package com.pribevan.mars.googlebilling.data;

import org.json.JSONException;
import org.json.JSONObject;

/** An order that the game server created for a purchase, as the game hears of it. */
public class BillingOrder {
    private final String sku;
    private final String playerAuthToken;
    private final String gamePayloadData;
    private boolean launched = false;

    private BillingOrder(String sku, String playerAuthToken, String gamePayloadData) {
        this.sku = sku;
        this.playerAuthToken = playerAuthToken;
        this.gamePayloadData = gamePayloadData;
    }

    public static BillingOrder create(String sku, String playerAuthToken, String gamePayloadData) {
        return new BillingOrder(sku, playerAuthToken, gamePayloadData);
    }

    public void setLaunched(boolean launched) {
        this.launched = launched;
    }

    public String serialize() {
        try {
            // A null field is left out of the JSON, because put with a null value removes the key
            // rather than writing null.
            return new JSONObject()
                    .put("sku", sku)
                    .put("playerAuthToken", playerAuthToken)
                    .put("gamePayloadData", gamePayloadData)
                    .put("launched", launched)
                    .toString();
        } catch (JSONException e) {
            // An empty object string is returned, so the checked exception never reaches the
            // caller.
            return "{}";
        }
    }
}
