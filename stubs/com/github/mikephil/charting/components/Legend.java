/*
 * Only stores the settings, which the chart stub never reads; the library draws its legend from
 * them, and its enums offer more constants than the single one each has here.
 */
package com.github.mikephil.charting.components;

/**
 * Stand-in for the chart library, which no registry here serves: the legend settings, held and not drawn.
 */
public class Legend {
    private LegendHorizontalAlignment horizontalAlignment;
    private LegendVerticalAlignment verticalAlignment;
    private LegendOrientation orientation;
    private LegendDirection direction;
    private LegendForm form;
    private boolean drawInside;
    private float formSize;
    private float textSize;

    public enum LegendHorizontalAlignment {
        CENTER
    }

    public enum LegendVerticalAlignment {
        TOP
    }

    public enum LegendOrientation {
        HORIZONTAL
    }

    public enum LegendDirection {
        LEFT_TO_RIGHT
    }

    public enum LegendForm {
        LINE
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment horizontalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
    }

    public void setVerticalAlignment(LegendVerticalAlignment verticalAlignment) {
        this.verticalAlignment = verticalAlignment;
    }

    public void setOrientation(LegendOrientation orientation) {
        this.orientation = orientation;
    }

    public void setDrawInside(boolean drawInside) {
        this.drawInside = drawInside;
    }

    public void setDirection(LegendDirection direction) {
        this.direction = direction;
    }

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public void setFormSize(float formSize) {
        this.formSize = formSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }
}
