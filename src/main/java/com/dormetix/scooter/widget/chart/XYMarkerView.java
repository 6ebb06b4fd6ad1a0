/*
 * A chart marker inflated from custom_marker_view that shows the highlighted entry's y value with
 * two decimals and a "km" suffix.
 */
package com.dormetix.scooter.widget.chart;

import android.content.Context;
import android.widget.TextView;

import com.dormetix.scooter.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.Locale;

/**
 * Marker of the riding-data bar chart: shows the highlighted bar's distance ("12.35km").
 */
public class XYMarkerView extends MarkerView {
    private TextView tvContent;

    public XYMarkerView(Context context) {
        super(context, R.layout.custom_marker_view);
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Locale.CHINA fixes the decimal separator as "." whatever the device locale. Example: y
        // 3.5 prints "3.50km".
        tvContent.setText(String.format(Locale.CHINA, "%.2fkm", e.getY()));
        super.refreshContent(e, highlight);
    }
}
