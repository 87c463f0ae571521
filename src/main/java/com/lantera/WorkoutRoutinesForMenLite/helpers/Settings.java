package com.lantera.WorkoutRoutinesForMenLite.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.lantera.WorkoutRoutinesForMenLite.R;

import java.util.Arrays;

/**
 * The ad count and the no-ad flag, kept in the settings preferences file.
 */
public class Settings {
    private static final String KEY_AD_COUNT = "ad_count";
    private static final String KEY_AD_REMOVED = "ad_removed";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(context.getString(R.string.preferences_settings), Context.MODE_PRIVATE);
    }

    public static boolean isNoAdVersion(Context context) {
        return preferences(context).getBoolean(KEY_AD_REMOVED, false);
    }

    public static void setAdRemoved(Context context, boolean removed) {
        preferences(context).edit().putBoolean(KEY_AD_REMOVED, removed).apply();
    }

    public static int getAdCount(Context context) {
        return preferences(context).getInt(KEY_AD_COUNT, 0);
    }

    /**
     * Steps the count 0, 1, 2 and back to 0.
     */
    public static void setAdCount(Context context) {
        preferences(context).edit().putInt(KEY_AD_COUNT, (getAdCount(context) + 1) % 3).apply();
    }

    /**
     * A number made from the app's signing certificates; 0 where the system gives none.
     */
    public static int getSignature(Context context) {
        try {
            return Arrays.hashCode(context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
