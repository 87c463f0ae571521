/*
 * Stand-in for the MPAndroidChart library (a renderer, not served in the 3.0 API this app uses):
 * a chart view that draws each data set as a plain line, its points labelled by the x axis's value
 * formatter. Zoom and animation are taken and ignored.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class BarLineChartBase<T extends LineData> extends View {
    private static final float PADDING = 60f;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private T data;
    private boolean drawGridBackground;
    private String description;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(24f);
    }

    public void setData(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /**
     * Ignores its argument in this stub, whereas MPAndroidChart turns pinch zoom on or off;
     * setDoubleTapToZoomEnabled below likewise ignores its argument.
     */
    public void setPinchZoom(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Does nothing: the chart is drawn whole at once.
     */
    public void animateX(int durationMillis, Easing.EasingOption easing) {
    }

    /**
     * The x span of the data, all of which is in view.
     */
    public float getVisibleXRange() {
        return data == null ? 0 : data.getXMax() - data.getXMin();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawGridBackground) {
            canvas.drawColor(Color.rgb(240, 240, 240));
        }
        // With no data this stub draws nothing, where MPAndroidChart draws its no-data text
        // instead.
        if (data == null || getVisibleXRange() <= 0) {
            return;
        }
        float xScale = (getWidth() - 2 * PADDING) / getVisibleXRange();
        float yScale = (getHeight() - 2 * PADDING) / Math.max(data.getYMax(), 1f);
        for (ILineDataSet set : data.getDataSets()) {
            List<Entry> values = set.getValues();
            float lastX = 0;
            float lastY = 0;
            for (int i = 0; i < values.size(); i++) {
                float x = PADDING + (values.get(i).getX() - data.getXMin()) * xScale;
                float y = getHeight() - PADDING - values.get(i).getY() * yScale;
                paint.setColor(set.getColor());
                paint.setStrokeWidth(set.getLineWidth());
                if (i > 0) {
                    canvas.drawLine(lastX, lastY, x, y, paint);
                }
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, set.getCircleRadius(), paint);
                canvas.drawText(xAxis.getFormattedLabel(values.get(i).getX()), x, getHeight() - PADDING / 3, paint);
                lastX = x;
                lastY = y;
            }
            canvas.drawText(set.getLabel(), PADDING, PADDING / 2, paint);
        }
        if (description != null) {
            canvas.drawText(description, getWidth() / 2f, PADDING / 2, paint);
        }
    }
}
