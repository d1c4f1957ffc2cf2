/*
 * Settings are only stored; unlike the library, the axis minimum does not set the chart's lowest
 * value, and no axis is drawn.
 */
package com.github.mikephil.charting.components;

/**
 * Stand-in for the chart library, which no registry here serves: the y axis settings, held and not drawn.
 */
public class YAxis {
    private YAxisLabelPosition position;
    private float axisMinimum;
    private boolean drawGridLines;
    private boolean drawLabels;
    private boolean drawAxisLine;
    private boolean enabled = true;

    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }

    public void setPosition(YAxisLabelPosition position) {
        this.position = position;
    }

    public void setAxisMinimum(float axisMinimum) {
        this.axisMinimum = axisMinimum;
    }

    public void setDrawGridLines(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public void setDrawLabels(boolean drawLabels) {
        this.drawLabels = drawLabels;
    }

    public void setDrawAxisLine(boolean drawAxisLine) {
        this.drawAxisLine = drawAxisLine;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
