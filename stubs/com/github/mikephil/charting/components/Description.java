package com.github.mikephil.charting.components;

/**
 * Stand-in for the chart library, which no registry here serves: the chart's description, held and not drawn.
 */
public class Description {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
