/*
 * Parses one purchase record from the store's JSON into its sku, developer payload and token. The
 * constructor throws JSONException on malformed JSON or when productId is missing.
 */
package com.lantera.WorkoutRoutinesForMenLite.helpers.google_play_billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the store reports it, read from its JSON.
 */
public class Purchase {
    private String sku;
    private String developerPayload;
    private String token;

    public Purchase(String jsonPurchaseInfo) throws JSONException {
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        sku = o.getString("productId");
        // optString returns an empty string rather than null when the key is absent.
        developerPayload = o.optString("developerPayload");
        token = o.optString("purchaseToken");
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getToken() {
        return token;
    }
}
