/*
 * A LinearLayoutManager whose vertical scrolling can be switched off at runtime, so the list
 * leaves vertical drags to an enclosing scroller.
 */
package com.dormetix.scooter.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * @Description: 可关闭纵向滚动的 LinearLayoutManager（嵌在外层 ScrollView 中时使用）
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {
    /**
     * Starts enabled, so the manager behaves like a plain one until setScrollEnabled(false) is
     * called.
     */
    private boolean isScrollEnabled = true;

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        // Both must hold, so turning the flag on never makes a horizontal manager scroll
        // vertically.
        return isScrollEnabled && super.canScrollVertically();
    }
}
