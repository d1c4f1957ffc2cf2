package com.github.mikephil.charting.utils;

/**
 * Stand-in for the chart library, which no registry here serves: a set of light bar colours.
 */
public class ColorTemplate {
    public static final int[] VORDIPLOM_COLORS = {0xFFB3E5FC, 0xFFC8E6C9, 0xFFFFF9C4, 0xFFFFCCBC, 0xFFD1C4E9};
}
