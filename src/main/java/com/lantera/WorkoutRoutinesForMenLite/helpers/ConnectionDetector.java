/*
 * Answers two connectivity questions from the system ConnectivityManager's active network, which
 * is read fresh on each call.
 */
package com.lantera.WorkoutRoutinesForMenLite.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the active network is connected, and whether it is Wi-Fi.
 */
public class ConnectionDetector {
    private ConnectivityManager connectivityManager;

    public ConnectionDetector(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public boolean isConnectedToInternet() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, so null is treated
        // as offline.
        return info != null && info.isConnected();
    }

    public boolean isWifiAvailable() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
