/*
 * Copies a store product's id, type, title, name and description into a JSON object that
 * getOriginalJson hands out. When the product has a one-time offer, that offer's price is copied
 * too.
 */
package com.pribevan.mars.googlebilling.data;

import com.android.billingclient.api.ProductDetails;

import org.json.JSONException;
import org.json.JSONObject;

/** A store product as the game hears of it. */
public class UJBillingProduct {
    private final JSONObject json = new JSONObject();

    public UJBillingProduct(ProductDetails details) throws JSONException {
        json.put("productId", details.getProductId())
                .put("type", details.getProductType())
                .put("title", details.getTitle())
                .put("name", details.getName())
                .put("description", details.getDescription());
        ProductDetails.OneTimePurchaseOfferDetails offer = details.getOneTimePurchaseOfferDetails();
        // Products without a one-time offer, such as subscriptions, get no price keys at all and
        // carry only the five keys above.
        if (offer != null) {
            json.put("price", offer.getFormattedPrice())
                    .put("priceAmountMicros", offer.getPriceAmountMicros())
                    .put("priceCurrencyCode", offer.getPriceCurrencyCode());
        }
    }

    /**
     * Returns the held object itself, so a caller's changes show in later calls.
     */
    public JSONObject getOriginalJson() {
        return json;
    }
}
