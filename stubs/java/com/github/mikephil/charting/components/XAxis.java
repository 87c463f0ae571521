/*
 * Stand-in for the MPAndroidChart library (a renderer, not served in the 3.0 API this app uses):
 * the x axis. Its labels are drawn below the chart, whatever position is set.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM
    }

    public void setPosition(XAxisPosition position) {
    }
}
