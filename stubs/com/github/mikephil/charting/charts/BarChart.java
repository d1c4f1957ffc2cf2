/*
 * The library's chart also draws axes, grid lines, legend, description and value labels, and it
 * animates. This view draws only the bars of data set 0, scaled so the tallest one reaches the
 * top, and pinch zoom and fit bars change nothing.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * Stand-in for the chart library, which no registry here serves: a bar chart view that holds what it is given
 * and draws one plain bar per entry of its first data set, from 0 up to the entry's value.
 */
public class BarChart extends View {
    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint();
    private BarData data;
    private OnChartValueSelectedListener listener;
    private boolean pinchZoom;
    private boolean fitBars;
    private float extraBottomOffset;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return description;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public BarData getData() {
        return data;
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    /**
     * The listener is only stored; unlike the library, this view never calls it on touch.
     */
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    public void setPinchZoom(boolean pinchZoom) {
        this.pinchZoom = pinchZoom;
    }

    public void setFitBars(boolean fitBars) {
        this.fitBars = fitBars;
    }

    public void setExtraBottomOffset(float extraBottomOffset) {
        this.extraBottomOffset = extraBottomOffset;
    }

    /**
     * Draws at once: the stand-in does not animate.
     */
    public void animateY(int durationMillis) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null || data.getDataSetCount() == 0) {
            return;
        }
        IBarDataSet dataSet = data.getDataSetByIndex(0);
        int count = dataSet.getEntryCount();
        float max = 0;
        for (int i = 0; i < count; i++) {
            max = Math.max(max, dataSet.getEntryForIndex(i).getY());
        }
        if (count == 0 || max <= 0) {
            return;
        }
        float slot = (float) getWidth() / count;
        float bottom = getHeight() - extraBottomOffset;
        for (int i = 0; i < count; i++) {
            BarEntry entry = dataSet.getEntryForIndex(i);
            float left = slot * (entry.getX() + (1 - data.getBarWidth()) / 2);
            paint.setColor(dataSet.getColor(i));
            canvas.drawRect(left, bottom - bottom * entry.getY() / max,
                    left + slot * data.getBarWidth(), bottom, paint);
        }
    }
}
