/*
 * Keeps the running application object in a static field and owns one interstitial ad, also
 * exposed as a static field. An ad is requested at startup and again each time a shown ad is
 * closed, so one is usually loaded and ready for the next showing.
 */
package com.lantera.WorkoutRoutinesForMenLite;

import android.app.Application;

import com.lantera.WorkoutRoutinesForMenLite.helpers.Settings;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class WorkoutApplication extends Application {
    private static WorkoutApplication instance = null;
    public static InterstitialAd interAd;

    public static WorkoutApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        interAd = new InterstitialAd(this);
        interAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        requestNewInterstitial();

        interAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                super.onAdClosed();

                requestNewInterstitial();
            }
        });
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();

        interAd.loadAd(adRequest);
    }

    public void show() {
        if (interAd.isLoaded()) {
            interAd.show();
        }
    }

    public void showAd() {
        if (!Settings.isNoAdVersion(this)){
            // The ad appears only when the stored count is exactly 2 and loading has finished;
            // outside the no-ad version the count is updated through Settings on every call,
            // whether or not an ad was shown.
            if (Settings.getAdCount(this) == 2) {
                if (interAd.isLoaded()) {
                    interAd.show();
                }
            }
            Settings.setAdCount(this);
        }
    }

}
