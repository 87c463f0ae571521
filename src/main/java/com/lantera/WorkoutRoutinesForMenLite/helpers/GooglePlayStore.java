package com.lantera.WorkoutRoutinesForMenLite.helpers;

import android.content.Context;

import com.lantera.WorkoutRoutinesForMenLite.R;

/**
 * The app's public licence key for in-app billing.
 */
public class GooglePlayStore {

    public static String getPublicLicenceKey1(Context context) {
        return context.getString(R.string.public_licence_key);
    }
}
