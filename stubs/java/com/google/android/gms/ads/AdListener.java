/*
 * Stand-in for the Google Mobile Ads SDK (an ad service is not rebuilt here): the listener of an
 * interstitial, told when the ad closes.
 */
package com.google.android.gms.ads;

public class AdListener {

    public void onAdClosed() {
    }
}
