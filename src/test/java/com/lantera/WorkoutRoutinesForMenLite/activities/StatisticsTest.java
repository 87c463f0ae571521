/*
 * Seeds workout rows as "yyyy-MM-dd" strings through the DatabaseHelper singleton, opens
 * MainActivity under Robolectric and reads page 4 as a StatisticsFragment. The chart test checks
 * the month title, the weekly points, one x label and the previous-month control. The other test
 * checks how getAllDataForRange treats its two bounds.
 */
package com.lantera.WorkoutRoutinesForMenLite.activities;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.lantera.WorkoutRoutinesForMenLite.AppTest;
import com.lantera.WorkoutRoutinesForMenLite.R;
import com.lantera.WorkoutRoutinesForMenLite.fragments.StatisticsFragment;
import com.lantera.WorkoutRoutinesForMenLite.helpers.DatabaseHelper;
import com.lantera.WorkoutRoutinesForMenLite.models.WorkoutDataModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class StatisticsTest extends AppTest {

    private static void workout(String date) {
        // The 5 never shows in the chart, whose y values count rows, so two rows on day 03 give 2.
        DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).createWorkoutData(new WorkoutDataModel(date, 5, "Dips"));
    }

    /**
     * Flattens the first data set into "x,y" pairs truncated to int, so (7,2) and (14,0) give "7,2
     * 14,0"; trim drops the last space.
     */
    private static String points(LineChart chart) {
        StringBuilder points = new StringBuilder();
        for (Entry e : chart.getData().getDataSets().get(0).getValues()) {
            points.append((int) e.getX()).append(',').append((int) e.getY()).append(' ');
        }
        return points.toString().trim();
    }

    @Test
    public void chartCountsTheMonthsWorkoutsByWeekAndMovesBetweenMonths() {
        Calendar month = Calendar.getInstance();
        String thisMonth = new SimpleDateFormat("yyyy-MM-").format(month.getTime());
        workout(thisMonth + "03");
        workout(thisMonth + "03");
        workout(thisMonth + "20");
        String title = new SimpleDateFormat("MMMM, yyyy").format(month.getTime());
        String shortName = new SimpleDateFormat("MMM", java.util.Locale.US).format(month.getTime());
        // Both titles are taken first, and the Calendar then holds last month for the day-10 row
        // and the later title check.
        month.add(Calendar.MONTH, -1);
        workout(new SimpleDateFormat("yyyy-MM-").format(month.getTime()) + "10");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = page(main, 4, StatisticsFragment.class).getView();
        LineChart chart = page.findViewById(R.id.chart_stats);
        TextView tv_month = page.findViewById(R.id.tv_month);
        assertEquals(title, tv_month.getText().toString());
        // Points sit at days 0, 7, 14, 21, 28 and 31 in any month, and each counts the rows since
        // the point before, so day 3 counts at 7 and day 20 at 21.
        assertEquals("0,0 7,2 14,0 21,1 28,0 31,0", points(chart));
        assertEquals("21st " + shortName, chart.getXAxis().getFormattedLabel(21f));

        // The same chart and tv_month are read after the click, so the fragment must update those
        // views in place.
        page.findViewById(R.id.tv_previous).performClick();
        assertEquals(new SimpleDateFormat("MMMM, yyyy").format(month.getTime()), tv_month.getText().toString());
        assertEquals("0,0 7,0 14,1 21,0 28,0 31,0", points(chart));
    }

    @Test
    public void rangeIncludesBothEnds() {
        // Two dates lie on the bounds and two lie one day outside, so a count of 2 means both ends
        // are included and their neighbours are not.
        workout("2026-01-01");
        workout("2026-01-07");
        workout("2026-01-08");
        workout("2025-12-31");
        assertEquals(2, DatabaseHelper.getInstance(RuntimeEnvironment.getApplication())
                .getAllDataForRange("2026-01-01", "2026-01-07"));
    }
}
