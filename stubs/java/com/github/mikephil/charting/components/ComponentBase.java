// Stand-in for MPAndroidChart (chart renderer, not served by Maven): holds the chart's data and settings; draws nothing.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    public void setEnabled(boolean enabled) {
    }

    public void setTextColor(int color) {
    }
}
