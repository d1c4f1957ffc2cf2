package com.github.mikephil.charting.highlight;

/**
 * Stand-in for the chart library, which no registry here serves: a selected value; the stand-in selects none.
 */
public class Highlight {
}
