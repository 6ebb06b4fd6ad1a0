// Stand-in for MPAndroidChart (chart renderer, not served by Maven): holds the chart's data and settings; draws nothing.
package com.github.mikephil.charting.highlight;

public class Highlight {
    public Highlight(float x, float y, int dataSetIndex) {
    }
}
