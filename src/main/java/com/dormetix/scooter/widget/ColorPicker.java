/*
 * Draws the hue gradient across the padded area of the view, with a white outlined thumb at mHue.
 * Touch down, move and up turn the x position into a hue, store the matching colour, redraw and
 * call the listener. setColor only stores and redraws. mHue is shared by both paths and sets where
 * onDraw places the thumb.
 */
package com.dormetix.scooter.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 氛围灯调色板: a horizontal hue bar. Touching or dragging along it picks the fully saturated,
 * fully bright colour under the finger (opaque) and reports it to the OnSeekColorListener;
 * setColor moves the thumb to a colour's hue without reporting it.
 */
public class ColorPicker extends View {
    /**
     * LinearGradient spreads these seven stops evenly, 60 degrees apart, because its positions
     * argument is null; the first and last are equal, so both ends of the bar show the same
     * colour.
     */
    private static final int[] HUES = {0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF, 0xFFFF0000};
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSeekColorListener mListener;
    /** 0..360 */
    private float mHue;
    private int mColor = Color.RED;

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mThumbPaint.setStyle(Paint.Style.STROKE);
        mThumbPaint.setStrokeWidth(4);
        mThumbPaint.setColor(Color.WHITE);
    }

    public void setOnSeekColorListener(OnSeekColorListener listener) {
        mListener = listener;
    }

    /** Shows the colour (its hue) on the bar. */
    public void setColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        mHue = hsv[0];
        // Stores the given colour unchanged, and the listener is not called.
        mColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        mBarPaint.setShader(new LinearGradient(left, 0, left + w, 0, HUES, null, Shader.TileMode.CLAMP));
        canvas.drawRect(left, top, left + w, top + h, mBarPaint);
        // The thumb centre scales the hue into the padded width: left padding 10, width 360 and
        // hue 90 give x 100.
        float x = left + w * mHue / 360f;
        canvas.drawRect(x - 4, top, x + 4, top + h, mThumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the touch unhandled by this view.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                int w = getWidth() - getPaddingLeft() - getPaddingRight();
                // With no width the x position can't become a fraction, so nothing changes; the
                // event is still consumed.
                if (w <= 0) {
                    return true;
                }
                // Touches left of or beyond the bar clamp to 0 or 1; the far right gives 360,
                // which wraps to 0, the same colour as the left end.
                float fraction = Math.max(0f, Math.min(1f, (event.getX() - getPaddingLeft()) / w));
                mHue = fraction * 360f;
                if (mHue >= 360f) {
                    mHue = 0f;
                }
                mColor = Color.HSVToColor(new float[]{mHue, 1f, 1f});
                invalidate();
                if (mListener != null) {
                    mListener.onSeekColorListener(mColor);
                }
                // Only on first contact is the parent told not to intercept, so a scrolling
                // container doesn't take over a horizontal drag.
                if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
