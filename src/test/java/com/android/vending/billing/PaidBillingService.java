/*
 * Replaces the static billing service inherited from InAppBillingService with one whose buy
 * requests always succeed. It also builds the purchase record that the buy screen would return.
 * install must run before the code under test asks for a buy, and uninstall afterwards puts a
 * fresh default service back. The answer is not delivered by itself: a caller passes it to the
 * purchase screen's onActivityResult.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * Test code only: a billing service whose buys are paid. The buy screen's answer is kept in
 * answer, with the developer payload of the buy, or the one given instead.
 */
public class PaidBillingService extends InAppBillingService {
    /**
     * When null, the payload the app sent with the buy request is echoed back; otherwise this
     * value replaces it.
     */
    private final String payload;
    /**
     * Replaced on every getBuyIntent call and null until the first one.
     */
    public Intent answer;

    private PaidBillingService(String payload) {
        this.payload = payload;
    }

    /**
     * Assigns the static service, so every later lookup of it in the same process gets this
     * instance until uninstall runs.
     */
    public static PaidBillingService install(String payload) {
        PaidBillingService paid = new PaidBillingService(payload);
        service = paid;
        return paid;
    }

    public static void uninstall() {
        service = new InAppBillingService();
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Map<String, String> purchase = new HashMap<>();
        purchase.put("productId", sku);
        // For example, with install(null) and a request carrying payload P, the record holds P;
        // with install("X") it holds X whatever was sent.
        purchase.put("developerPayload", payload == null ? developerPayload : payload);
        purchase.put("purchaseToken", "token-" + sku);
        answer = new Intent().putExtra("RESPONSE_CODE", RESULT_OK)
                .putExtra("INAPP_PURCHASE_DATA", new JSONObject(purchase).toString());
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", RESULT_OK);
        // The pending intent targets an empty Intent and only has to exist for the buy screen to
        // be launched; the real result is answer.
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
                new Intent(), PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }
}
