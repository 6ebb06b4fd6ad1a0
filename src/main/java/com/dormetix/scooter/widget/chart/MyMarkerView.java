/*
 * A chart marker that writes the highlighted entry's y value, rounded to a whole number and
 * followed by a percent sign, into the layout's tvContent view.
 */
package com.dormetix.scooter.widget.chart;

import android.content.Context;
import android.widget.TextView;

import com.dormetix.scooter.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Marker of the battery chart: shows the level of the highlighted point ("85%").
 */
public class MyMarkerView extends MarkerView {
    private TextView tvContent;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The text is set before super.refreshContent, which measures and lays out the marker, so
        // the size fits the new text. Example: y 84.6 shows "85%".
        tvContent.setText(Math.round(e.getY()) + "%");
        super.refreshContent(e, highlight);
    }
}
