// Stand-in for wx WheelView (library not served by Maven): a small working replacement, a plain
// vertical list instead of a 3D wheel. Tapping an item (or setSelection) makes it the current one.
package com.wx.wheelview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wx.wheelview.adapter.BaseWheelAdapter;

import java.util.List;

public class WheelView<T> extends ListView {
    public enum Skin {
        None
    }

    public static class WheelViewStyle {
        public int holoBorderColor = -1;
        public int textColor = 0xff999999;
        public int selectedTextColor = 0xff333333;
        public int textSize = 16;
        public int selectedTextSize = 16;
    }

    private BaseWheelAdapter<T> wheelAdapter;
    private WheelViewStyle style = new WheelViewStyle();
    private int currentPosition;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelection(position);
            }
        });
    }

    public void setWheelAdapter(BaseWheelAdapter<T> adapter) {
        wheelAdapter = adapter;
        setAdapter(adapter);
    }

    public void setWheelData(List<T> data) {
        if (wheelAdapter == null) {
            throw new IllegalStateException("wheel adapter must be set first");
        }
        currentPosition = 0;
        wheelAdapter.setData(data);
    }

    /**
     * setSkin ignores its argument in this stub, so no skin is ever drawn, whereas the library's
     * WheelView changes its look for the chosen skin.
     */
    public void setSkin(Skin skin) {
    }

    public void setStyle(WheelViewStyle style) {
        this.style = style == null ? new WheelViewStyle() : style;
        if (wheelAdapter != null) wheelAdapter.notifyDataSetChanged();
    }

    public WheelViewStyle getStyle() {
        return style;
    }

    @Override
    public void setSelection(int position) {
        currentPosition = position;
        super.setSelection(position);
        if (wheelAdapter != null) wheelAdapter.notifyDataSetChanged();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }
}
