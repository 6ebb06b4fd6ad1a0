// Stand-in for wx WheelView's text adapter (library not served by Maven): one TextView per item,
// coloured and sized by the wheel's style, the selected item highlighted.
package com.wx.wheelview.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wx.wheelview.widget.WheelView;

/**
 * Shows each item's String.valueOf in a centred TextView with 10dp vertical padding, coloured and
 * sized by the parent WheelView's style, current row highlighted.
 */
public class ArrayWheelAdapter<T> extends BaseWheelAdapter<T> {
    private final Context mContext;

    public ArrayWheelAdapter(Context context) {
        mContext = context;
    }

    @Override
    protected View bindView(int position, View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        float density = mContext.getResources().getDisplayMetrics().density;
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, (int) (10 * density), 0, (int) (10 * density));
        tv.setText(String.valueOf(getItem(position)));
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        boolean selected = false;
        if (parent instanceof WheelView) {
            style = ((WheelView) parent).getStyle();
            selected = ((WheelView) parent).getCurrentPosition() == position;
        }
        tv.setTextColor(selected ? style.selectedTextColor : style.textColor);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? style.selectedTextSize : style.textSize);
        return tv;
    }
}
