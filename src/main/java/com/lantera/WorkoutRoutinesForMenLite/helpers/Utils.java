package com.lantera.WorkoutRoutinesForMenLite.helpers;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {
    private static final String LESSONS_ASSET = "lessons.json";

    /**
     * The four digits of a clock value, for example 1234 → {1, 2, 3, 4}.
     */
    public static int[] getTimeDigits(int clockValue) {
        return new int[]{clockValue / 1000 % 10, clockValue / 100 % 10, clockValue / 10 % 10, clockValue % 10};
    }

    /**
     * The drawable named prefix_suffix in lower case, for example ("t", "5") → t_5; 0 when there
     * is none.
     */
    public static int imageResIdGenerator(Context context, String prefix, String suffix) {
        return context.getResources().getIdentifier((prefix + "_" + suffix).toLowerCase(Locale.US), "drawable",
                context.getPackageName());
    }

    /**
     * The details screen's larger placeholder of a lesson: the drawable tab_lesson_video.
     */
    public static int imageResIdGeneratorForVideo(Context context, String tabName, String name) {
        return imageResIdGenerator(context, tabName, name + "_video");
    }

    /**
     * The asset's time, in seconds, as minutes and seconds, for example "90" → "01:30 min".
     */
    public static String getTimeInFormat(String time) {
        int seconds = Integer.parseInt(time);
        return String.format(Locale.US, "%02d:%02d min", seconds / 60, seconds % 60);
    }

    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /**
     * The lessons asset as text, or null when it cannot be read.
     */
    public static String loadJSONFromAsset(Context context) {
        try (InputStream is = context.getAssets().open(LESSONS_ASSET)) {
            byte[] buffer = new byte[is.available()];
            int read = is.read(buffer);
            return new String(buffer, 0, Math.max(read, 0), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
