/*
 * Stand-in for the Play Store's in-app billing service (API 3), which a phone binds to and this
 * machine has not. It is not rebuilt: billing is supported, nothing is owned, and a buy is answered
 * unpaid. Only code in this package (the tests) can put another service in its place.
 */
package com.android.vending.billing;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

public class InAppBillingService {
    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;
    public static final int RESULT_ITEM_NOT_OWNED = 8;

    static InAppBillingService service = new InAppBillingService();

    /**
     * The service that binding to the Play Store reaches.
     */
    public static InAppBillingService bind(Context context) {
        return service;
    }

    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return RESULT_OK;
    }

    /**
     * RESPONSE_CODE and the owned items: INAPP_PURCHASE_DATA_LIST with INAPP_DATA_SIGNATURE_LIST.
     */
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", RESULT_OK);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
        return bundle;
    }

    /**
     * RESPONSE_CODE and, when the buy may go on, BUY_INTENT: the store's screen, which answers the
     * buyer through onActivityResult. Here no buy is paid.
     */
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", RESULT_USER_CANCELED);
        return bundle;
    }

    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return RESULT_ITEM_NOT_OWNED;
    }
}
