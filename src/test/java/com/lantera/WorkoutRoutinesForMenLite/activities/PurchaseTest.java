/*
 * Covers Settings → Remove ads through the purchase screen and back. The test captures the intent
 * that settings starts for a result, builds the purchase screen from it, feeds back the store's
 * answer when a paid service is installed, and passes the purchase screen's result code back to
 * settings. Each test then checks the screen message, the no-ad setting and whether settings still
 * shows the remove-ads button.
 */
package com.lantera.WorkoutRoutinesForMenLite.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.PaidBillingService;
import com.lantera.WorkoutRoutinesForMenLite.AppTest;
import com.lantera.WorkoutRoutinesForMenLite.R;
import com.lantera.WorkoutRoutinesForMenLite.helpers.Settings;
import com.lantera.WorkoutRoutinesForMenLite.helpers.SimpleWeakEncryption;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

public class PurchaseTest extends AppTest {
    /**
     * Set by removeAds and used by storeAnswers and the assertions, so removeAds must run first in
     * each test.
     */
    private SettingsActivity settings;
    private Intent request;

    @After
    public void unpaid() {
        // The billing service is static and would otherwise stay paid for the next test.
        PaidBillingService.uninstall();
    }

    /**
     * Settings → Remove ads, up to the store's answer.
     */
    private ActivityNoAdsPurchasing removeAds() {
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.btn_remove_ads).performClick();
        // Settings' start for a result is only recorded, so the test builds the purchase screen
        // from the captured intent itself.
        request = shadowOf(settings).getNextStartedActivityForResult().intent;
        ActivityNoAdsPurchasing purchasing = Robolectric.buildActivity(ActivityNoAdsPurchasing.class, request).setup().get();
        // Idling runs the purchase screen's start-up work, including the buy request.
        shadowOf(Looper.getMainLooper()).idle();
        return purchasing;
    }

    /**
     * The store's buy screen answers, and the purchase screen closes with its result.
     */
    private void storeAnswers(ActivityNoAdsPurchasing purchasing, PaidBillingService store) {
        // Answers the request code of the buy screen that the purchase screen launched, with
        // RESULT_OK and the stored purchase record.
        purchasing.onActivityResult(shadowOf(purchasing).getLastIntentSenderRequest().requestCode, Activity.RESULT_OK,
                store.answer);
        purchasing.findViewById(R.id.button_ok).performClick();
        // Passes the purchase screen's result code on to settings' onActivityResult, with no data.
        shadowOf(settings).receiveResult(request, shadowOf(purchasing).getResultCode(), null);
    }

    private static String message(Activity purchasing) {
        return ((TextView) purchasing.findViewById(R.id.text_message)).getText().toString();
    }

    @Test
    public void unpaidBuyShowsThePurchaseErrorAndKeepsTheAds() {
        ActivityNoAdsPurchasing purchasing = removeAds();
        // With the default service the error message is shown without any store answer.
        assertEquals(purchasing.getString(R.string.msg_error_purchasing_premium_account), message(purchasing));
        assertFalse(Settings.isNoAdVersion(purchasing));
        purchasing.findViewById(R.id.button_ok).performClick();
        shadowOf(settings).receiveResult(request, shadowOf(purchasing).getResultCode(), null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(purchasing).getResultCode());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.btn_remove_ads).getVisibility());
    }

    @Test
    public void paidBuyRemovesTheAds() {
        // Null echoes the app's own payload, so the purchase passes verification.
        PaidBillingService store = PaidBillingService.install(null);
        ActivityNoAdsPurchasing purchasing = removeAds();
        storeAnswers(purchasing, store);
        assertEquals(purchasing.getString(R.string.msg_ads_are_removed), message(purchasing));
        assertTrue(Settings.isNoAdVersion(purchasing));
        assertEquals(Activity.RESULT_OK, shadowOf(purchasing).getResultCode());
        assertEquals(View.GONE, settings.findViewById(R.id.btn_remove_ads).getVisibility());
    }

    @Test
    public void purchaseWhosePayloadIsNotThePackageNameIsRefused() {
        // The same encrypt call over the text "other" gives a payload that is not the one the app
        // sent, so verification must fail.
        String otherKeys = SimpleWeakEncryption.encrypt("other".toCharArray(), null, "com.lantera.WorkoutRoutinesForMenLite");
        PaidBillingService store = PaidBillingService.install(otherKeys);
        ActivityNoAdsPurchasing purchasing = removeAds();
        storeAnswers(purchasing, store);
        assertEquals(purchasing.getString(R.string.msg_error_verifying_purchasing_premium_account), message(purchasing));
        assertFalse(Settings.isNoAdVersion(purchasing));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.btn_remove_ads).getVisibility());
    }
}
