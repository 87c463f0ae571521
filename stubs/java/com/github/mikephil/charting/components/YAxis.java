/*
 * Stand-in for the MPAndroidChart library (a renderer, not served in the 3.0 API this app uses):
 * a y axis.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
