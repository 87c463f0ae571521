/*
 * Stand-in for the MPAndroidChart library (a renderer, not served in the 3.0 API this app uses):
 * the data sets of a line chart.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData {
    private List<ILineDataSet> dataSets;

    public LineData(List<ILineDataSet> dataSets) {
        this.dataSets = dataSets;
    }

    public List<ILineDataSet> getDataSets() {
        return dataSets;
    }

    public float getXMin() {
        return -largest(true, -1);
    }

    public float getXMax() {
        return largest(true, 1);
    }

    public float getYMax() {
        return largest(false, 1);
    }

    /**
     * The largest of sign × x (or × y) over every point.
     */
    private float largest(boolean x, float sign) {
        float largest = -Float.MAX_VALUE;
        for (ILineDataSet set : dataSets) {
            for (Entry e : set.getValues()) {
                largest = Math.max(largest, sign * (x ? e.getX() : e.getY()));
            }
        }
        return largest;
    }
}
