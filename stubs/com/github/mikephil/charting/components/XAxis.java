/*
 * Only stores the settings, which the chart stub never reads, unlike the library, which draws the
 * axis; XAxisPosition here has only BOTTOM of the library's positions.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

/**
 * Stand-in for the chart library, which no registry here serves: the x axis settings, held and not drawn.
 */
public class XAxis {
    private XAxisPosition position;
    private boolean drawGridLines;
    private float granularity;
    private IndexAxisValueFormatter valueFormatter;
    private float textSize;
    private int labelCount;
    private float labelRotationAngle;

    public enum XAxisPosition {
        BOTTOM
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public void setDrawGridLines(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public void setValueFormatter(IndexAxisValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setLabelCount(int labelCount) {
        this.labelCount = labelCount;
    }

    public void setLabelRotationAngle(float labelRotationAngle) {
        this.labelRotationAngle = labelRotationAngle;
    }
}
