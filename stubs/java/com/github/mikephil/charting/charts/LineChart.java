/*
 * Stand-in for the MPAndroidChart library (a renderer, not served in the 3.0 API this app uses):
 * the line chart view of a layout.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.LineData;

public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
