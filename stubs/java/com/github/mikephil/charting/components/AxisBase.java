/*
 * Stand-in for the MPAndroidChart library (a renderer, not served in the 3.0 API this app uses):
 * what every axis keeps. Only the x axis's labels are drawn, and always, so enabling or disabling an
 * axis changes nothing.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class AxisBase {
    private IAxisValueFormatter valueFormatter;

    public void setEnabled(boolean enabled) {
    }

    public void setValueFormatter(IAxisValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    /**
     * The label of a value: the formatter's, or the value itself when none is set.
     */
    public String getFormattedLabel(float value) {
        return valueFormatter == null ? String.valueOf(value) : valueFormatter.getFormattedValue(value, this);
    }
}
