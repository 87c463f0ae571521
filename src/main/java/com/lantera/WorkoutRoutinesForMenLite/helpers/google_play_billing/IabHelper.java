/*
 * Wraps the in-app billing service for one-time items. startSetup binds the service and checks
 * support; queryInventoryAsync lists owned purchases, launchPurchaseFlow opens the store's buy
 * screen and consumeAsync consumes an item. Each service call runs synchronously on the caller's
 * thread, and only its listener is posted to the main-thread Handler. A purchase spans two calls:
 * launchPurchaseFlow saves the request code and listener, and handleActivityResult, forwarded from
 * the activity, takes them back and reports the result. startSetup must come first, because the
 * query, buy and consume calls use the service it binds.
 */
package com.lantera.WorkoutRoutinesForMenLite.helpers.google_play_billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.vending.billing.InAppBillingService;

import org.json.JSONException;

import java.util.List;

/**
 * In-app billing (API 3) through the Play Store's billing service. Every listener is called on the
 * main thread, after the call that started it has returned; none is called after dispose.
 */
public class IabHelper {
    /**
     * Zero is the store's success code. The negative codes are made here for failures that have no
     * store code.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;

    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";
    private static final String TAG = "IabHelper";

    private Context mContext;
    private boolean mDebugLog = false;
    /**
     * Built on the main looper whatever thread creates the helper, so posted listeners always run
     * on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by startSetup and cleared by dispose. The query, buy and consume methods use it
     * directly, so they need it to be set.
     */
    private InAppBillingService mService;
    /**
     * Together with mPurchaseListener, this is the pending purchase saved by launchPurchaseFlow. A
     * null listener means no purchase is waiting.
     */
    private int mRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /**
     * base64PublicKey is the app's licence key; a purchase is trusted by the caller's check of its
     * developer payload.
     */
    public IabHelper(Context ctx, String base64PublicKey) {
        mContext = ctx.getApplicationContext();
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        mService = InAppBillingService.bind(mContext);
        // The code from isBillingSupported becomes the result, so setup succeeds only when it is
        // 0.
        final IabResult result = new IabResult(
                mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP),
                "Checking for in-app billing 3 support");
        // Posting delivers the result after startSetup returns, even though the check above has
        // already finished.
        post(new Runnable() {
            @Override
            public void run() {
                listener.onIabSetupFinished(result);
            }
        });
    }

    /**
     * Reads the owned items; the store's sku details are not read.
     */
    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
                                    final QueryInventoryFinishedListener listener) {
        // A null continuation token asks for the start of the owned-items list.
        Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, null);
        IabResult result = new IabResult(owned.getInt("RESPONSE_CODE"), "Refreshing inventory");
        final Inventory inventory = new Inventory();
        // Purchases are parsed only on success. One unparsable entry replaces the result with
        // IABHELPER_BAD_RESPONSE, while entries parsed before it stay in the inventory.
        if (result.isSuccess()) {
            try {
                for (String purchaseData : owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST")) {
                    inventory.addPurchase(new Purchase(purchaseData));
                }
            } catch (JSONException e) {
                result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing purchase JSON");
            }
        }
        // A final copy is needed because result may be reassigned above, and the Runnable can
        // capture only final or effectively final locals.
        final IabResult queryResult = result;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryInventoryFinished(queryResult, inventory);
            }
        });
    }

    /**
     * Opens the store's buy screen; its answer reaches the listener through handleActivityResult
     * with this requestCode. extraData comes back as the purchase's developer payload.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku,
                ITEM_TYPE_INAPP, extraData);
        int response = buyIntentBundle.getInt("RESPONSE_CODE");
        // A refused buy request goes through purchaseFinished, so the listener still runs later on
        // the main thread and no pending state is saved.
        if (response != BILLING_RESPONSE_RESULT_OK) {
            purchaseFinished(listener, new IabResult(response, "Unable to buy item"), null);
            return;
        }
        // Saved before the buy screen starts so that handleActivityResult can match its answer. If
        // sending fails, the listener is cleared again, so a later result with the same code
        // returns false.
        mRequestCode = requestCode;
        mPurchaseListener = listener;
        try {
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            // The three zeros are flagsMask, flagsValues and extraFlags, and the empty Intent adds
            // no fill-in data.
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            mPurchaseListener = null;
            purchaseFinished(listener, new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent"), null);
        }
    }

    /**
     * Takes the buy screen's answer: true when requestCode is the purchase flow's, false for any
     * other result, which the caller handles itself.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A different request code, or no purchase waiting, returns false so the caller's own
        // result handling runs.
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // Cleared before reporting, so the same answer is delivered at most once. On this path the
        // listener is called directly, before this method returns.
        mPurchaseListener = null;
        if (mDebugLog) {
            Log.d(TAG, "Purchase flow result: " + resultCode);
        }
        if (data == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null);
            return true;
        }
        // A missing RESPONSE_CODE extra is read as success, so the outcome then depends on
        // resultCode and the purchase data.
        int response = data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK && purchaseData != null) {
            try {
                listener.onIabPurchaseFinished(new IabResult(response, "Success"), new Purchase(purchaseData));
            } catch (JSONException e) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data"), null);
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled"), null);
        } else {
            // When the store said 0 but the flow still failed, the code becomes
            // IABHELPER_BAD_RESPONSE so the result is not reported as success. For example,
            // RESULT_OK with 0 and no purchase data gives -1002.
            int failure = response == BILLING_RESPONSE_RESULT_OK ? IABHELPER_BAD_RESPONSE : response;
            listener.onIabPurchaseFinished(new IabResult(failure, "Problem purchasing item"), null);
        }
        return true;
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        // The consume call blocks on the caller's thread; only delivery of the result is posted.
        final IabResult result = new IabResult(
                mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getToken()),
                "Consuming " + purchase.getSku());
        post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeFinished(purchase, result);
            }
        });
    }

    /**
     * Drops the service and every answer not yet delivered.
     */
    public void dispose() {
        // With a null token, every queued Runnable on this handler is removed, so listeners that
        // were posted but have not yet run are never called.
        mHandler.removeCallbacksAndMessages(null);
        mPurchaseListener = null;
        mService = null;
    }

    private void purchaseFinished(final OnIabPurchaseFinishedListener listener, final IabResult result,
                                  final Purchase purchase) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onIabPurchaseFinished(result, purchase);
            }
        });
    }

    private void post(Runnable answer) {
        mHandler.post(answer);
    }
}
