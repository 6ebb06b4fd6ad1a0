// Stand-in for jaygoo's RangeSeekBar 1.x (not served by Maven): a small working replacement used
// as a single-thumb bar. It keeps a value in [min, max] (layout attributes rsb_min / rsb_max,
// default 0..100, declared in res/values/attrs_stubs.xml), snaps to whole steps, draws a plain
// track and thumb, and reports changes to OnRangeChangedListener: setValue with isFromUser=false,
// a touch with isFromUser=true.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {
    public interface OnRangeChangedListener {
        void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser);
    }

    private float minValue = 0f;
    private float maxValue = 100f;
    private float value;
    private OnRangeChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if ("rsb_min".equals(name)) minValue = attrs.getAttributeFloatValue(i, minValue);
                if ("rsb_max".equals(name)) maxValue = attrs.getAttributeFloatValue(i, maxValue);
            }
        }
        value = minValue;
        setMinimumHeight((int) (32 * context.getResources().getDisplayMetrics().density));
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public float getMin() {
        return minValue;
    }

    public float getMax() {
        return maxValue;
    }

    public void setValue(float value) {
        change(value, false);
    }

    /** The current value (the real bar reports it through the listener as "min"). */
    public float getValue() {
        return value;
    }

    private void change(float newValue, boolean fromUser) {
        value = clamp(newValue);
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, value, maxValue, fromUser);
        }
    }

    private float clamp(float v) {
        return Math.max(minValue, Math.min(maxValue, v));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            float fraction = width <= 0 ? 0 : (event.getX() - getPaddingLeft()) / width;
            float v = Math.round(minValue + fraction * (maxValue - minValue));
            if (v != value || action == MotionEvent.ACTION_UP) change(v, true);
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft() + getHeight() / 4f;
        float right = getWidth() - getPaddingRight() - getHeight() / 4f;
        float cy = getHeight() / 2f;
        paint.setColor(0xffd7d7d7);
        paint.setStrokeWidth(getHeight() / 8f);
        canvas.drawLine(left, cy, right, cy, paint);
        float range = maxValue - minValue;
        float x = left + (range == 0 ? 0 : (value - minValue) / range) * (right - left);
        paint.setColor(0xffbb0327);
        canvas.drawLine(left, cy, x, cy, paint);
        canvas.drawCircle(x, cy, getHeight() / 4f, paint);
    }
}
