/*
 * Runs the in-app purchase that removes ads, driven by IabHelper callbacks in a fixed order.
 * onCreate starts setup, and a successful setup queries the inventory for one SKU. The query
 * either records an existing verified purchase and finishes with RESULT_OK, or launches the
 * purchase flow. Its result comes back through onActivityResult to IabHelper and then to
 * onIabPurchaseFinished, which stores the ad-removed flag. A failure at any step hides the loading
 * view and shows an error, and the OK button closes the screen.
 */
package com.lantera.WorkoutRoutinesForMenLite.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lantera.WorkoutRoutinesForMenLite.R;
import com.lantera.WorkoutRoutinesForMenLite.helpers.GooglePlayStore;
import com.lantera.WorkoutRoutinesForMenLite.helpers.Settings;
import com.lantera.WorkoutRoutinesForMenLite.helpers.SimpleWeakEncryption;
import com.lantera.WorkoutRoutinesForMenLite.helpers.google_play_billing.IabHelper;
import com.lantera.WorkoutRoutinesForMenLite.helpers.google_play_billing.IabResult;
import com.lantera.WorkoutRoutinesForMenLite.helpers.google_play_billing.Inventory;
import com.lantera.WorkoutRoutinesForMenLite.helpers.google_play_billing.Purchase;

import java.util.ArrayList;
import java.util.List;

public class ActivityNoAdsPurchasing extends FragmentActivity implements
    IabHelper.OnIabSetupFinishedListener,
    IabHelper.QueryInventoryFinishedListener,
    IabHelper.OnIabPurchaseFinishedListener {
    /**
     * Request code for the purchase flow, so its result can be told apart when it returns through
     * onActivityResult.
     */
    private static final int REQ_PURCHASE_FLOW = 100;
    private final boolean mDebug = false;
    private View mViewLoading;
    private View mViewMessages;
    private TextView mTextMessage;
    private Button mBtnOk;
    /**
     * Created in initIab and cleared in onDestroy; the callbacks check it for null, so results
     * arriving after destroy are ignored.
     */
    private IabHelper mIabHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium_purchasing);
        mViewLoading = findViewById(R.id.loading);
        mViewMessages = findViewById(R.id.messages);
        mTextMessage = (TextView) findViewById(R.id.text_message);
        mBtnOk = (Button) findViewById(R.id.button_ok);
        mBtnOk.setOnClickListener(mBtnOkOnClickListener);
        initIab();
        // The default result is canceled, and only a found or completed purchase switches it to
        // RESULT_OK, so the caller sees canceled after an error or an early exit.
        setResult(RESULT_CANCELED);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to IabHelper first; only requests it does not handle, or every request if
        // setup never created a helper, reach the default handling.
        if (mIabHelper == null
                || !mIabHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing releases the billing connection, and nulling the field makes late callbacks
        // return early.
        if (mIabHelper != null) {
            mIabHelper.dispose();
            mIabHelper = null;
        }
        super.onDestroy();
    }

    @Override
    public void onIabSetupFinished(IabResult result) {
        if (result.isSuccess()) {
            List<String> skuList = new ArrayList<>();
            skuList.add("fullnoads_001");
            // Passing true asks for details of this one product as well as the purchases the user
            // owns.
            mIabHelper.queryInventoryAsync(true, skuList, this);
        } else {
            showError(R.string.msg_error_setting_up_inappbilling);
        }
    }

    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inv) {
        if (mIabHelper == null) {
            return;
        }
        if (result.isFailure()) {
            showError(R.string.msg_error_querying_inventory);
        } else {
            Purchase premiumPurchase = inv.getPurchase("fullnoads_001");
            boolean purchased = false;
            // An owned item counts only if its developer payload decrypts to this package name;
            // with a missing or mismatched payload the purchase flow starts again.
            if (premiumPurchase != null && verifyDeveloperPayload(premiumPurchase)) {
                purchased = true;
            }
            // The flag is written both ways, so a purchase no longer in the inventory turns ads
            // back on.
            Settings.setAdRemoved(this, purchased);
            if (purchased) {
                setResult(RESULT_OK);
                finish();
                return;
            }
            // The payload is the package name encrypted with a password built from the base36 form
            // of Settings.getSignature. verifyDeveloperPayload derives the same password to
            // decrypt it, so the two derivations must stay in step or every purchase fails
            // verification.
            char[] pass = SimpleWeakEncryption.Base36.toBase36( Settings.getSignature(this) ).toCharArray();
            String payload = SimpleWeakEncryption.encrypt( pass, null, getPackageName() );
            mIabHelper.launchPurchaseFlow(this, "fullnoads_001", REQ_PURCHASE_FLOW, this, payload);
        }
    }

    @Override
    public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
        if (mIabHelper == null) {
            return;
        }
        if (result.isFailure()) {
            showError(R.string.msg_error_purchasing_premium_account);
        } else {
            // A successful result still needs a matching payload before the ad-removed flag is
            // set.
            if (!verifyDeveloperPayload(purchase)) {
                showError(R.string.msg_error_verifying_purchasing_premium_account);
                return;
            }
            if ("fullnoads_001".equals(purchase.getSku())) {
                Settings.setAdRemoved(this, true);
                setResult(RESULT_OK);
                showInfo(R.string.msg_ads_are_removed);
            }
        }
    }

    private void initIab() {
        String base64EncodedPublicKey;
        try {
            // Any failure to read the key, even an Error, shows the setup error and leaves
            // mIabHelper null, so onActivityResult falls through to the default handling.
            base64EncodedPublicKey = GooglePlayStore.getPublicLicenceKey1(this);
        } catch (Throwable ex) {
            showError(R.string.msg_error_setting_up_inappbilling);
            return;
        }
        mIabHelper = new IabHelper(this, base64EncodedPublicKey);
        mIabHelper.enableDebugLogging(false);
        mIabHelper.startSetup(this);
    }

    private void showInfo(int msgResId) {
        showInfo(getString(msgResId));
    }

    private void showInfo(String msg) {
        mViewLoading.setVisibility(View.GONE);
        mTextMessage.setText(msg);
        mTextMessage.setCompoundDrawablesWithIntrinsicBounds(
                android.R.drawable.ic_dialog_info, 0, 0, 0);
        mViewMessages.setVisibility(View.VISIBLE);
    }

    private void showError(int msgResId) {
        showError(getString(msgResId));
    }

    /**
     * Same layout as showInfo but with the alert icon; both hide the loading view, leaving the OK
     * button, which finishes the activity.
     */
    private void showError(String msg) {
        mViewLoading.setVisibility(View.GONE);
        mTextMessage.setText(msg);
        mTextMessage.setCompoundDrawablesWithIntrinsicBounds(
                android.R.drawable.ic_dialog_alert, 0, 0, 0);
        mViewMessages.setVisibility(View.VISIBLE);
    }

    private void showLoadingView() {
        mViewMessages.setVisibility(View.GONE);
        mViewLoading.setVisibility(View.VISIBLE);
    }

    /**
     * A null or empty payload returns false without decrypting; otherwise the decrypted text must
     * equal the package name exactly.
     */
    private boolean verifyDeveloperPayload(Purchase p) {
        String payload = p.getDeveloperPayload();
        boolean ok = false;
        if (!TextUtils.isEmpty(payload)) {
            char[] pass = SimpleWeakEncryption.Base36.toBase36( Settings.getSignature(this) ).toCharArray();
            String decodedPayload = SimpleWeakEncryption.decrypt( pass, null, payload );
            ok = getPackageName().equals(decodedPayload);
        }
        return ok;
    }

    private void showOptionToConsumePurchase(final Purchase purchase) {
        mBtnOk.setText("Consume purchase");
        showInfo("You already purchased Premium item. Now the app is in debug mode, and you can consume this item.");
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingView();
                mBtnOk.setText(android.R.string.ok);
                mBtnOk.setOnClickListener(mBtnOkOnClickListener);
                mIabHelper.consumeAsync(purchase,
                        new IabHelper.OnConsumeFinishedListener() {
                            @Override
                            public void onConsumeFinished(Purchase purchase, IabResult result) {
                                if (result.isSuccess()) {
                                    Settings.setAdRemoved(ActivityNoAdsPurchasing.this, false);
                                    showInfo("You have successfully consumed your previous purchase.");
                                } else {
                                    showError("Error while consuming your previous purchase, please try again.");
                                }
                            }
                        }
                );
            }
        });
    }

    /**
     * Closes the screen with whatever result was last set.
     */
    private final View.OnClickListener mBtnOkOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };
}
