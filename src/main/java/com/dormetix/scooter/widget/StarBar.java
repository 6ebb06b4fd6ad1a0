/*
 * Draws a row of five gray star shapes, then lays orange over them, clipped to the mark, so 3.5
 * fills three stars and half of the fourth. setStarMark clamps the mark and requests a redraw.
 * onMeasure sizes the row from 16dp stars spaced 4dp apart, plus padding. onDraw rebuilds one
 * shared Path per star through buildStar. When the view is clickable and enabled, onTouchEvent
 * turns the touch's x into a whole mark.
 */
package com.dormetix.scooter.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of five stars showing a mark from 0 to 5 (fractions fill part of a star). A clickable
 * StarBar (android:clickable="true") also lets the user set a whole mark by tapping a star.
 */
public class StarBar extends View {
    private static final int STAR_COUNT = 5;
    /**
     * Kept within 0..5 by setStarMark.
     */
    private float starMark = 0;
    private final int starSize;
    private final int starDistance;
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A single path reused for every star; buildStar resets it, so drawing allocates nothing per
     * frame.
     */
    private final Path starPath = new Path();

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Example at density 2: stars are 32px with 8px gaps.
        starSize = Math.round(16 * density);
        starDistance = Math.round(4 * density);
        emptyPaint.setColor(Color.parseColor("#DDDDDD"));
        fillPaint.setColor(Color.parseColor("#F39700"));
    }

    public void setStarMark(float mark) {
        starMark = Math.max(0, Math.min(STAR_COUNT, mark));
        invalidate();
    }

    public float getStarMark() {
        return starMark;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: 5*32 + 4*8 = 192px plus horizontal padding; resolveSize lets an EXACTLY spec
        // override it and caps it under AT_MOST.
        int width = STAR_COUNT * starSize + (STAR_COUNT - 1) * starDistance + getPaddingLeft() + getPaddingRight();
        int height = starSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (starSize + starDistance);
            float top = getPaddingTop();
            buildStar(left, top);
            canvas.drawPath(starPath, emptyPaint);
            // The fraction of star i to fill. With mark 3.5, star 3 gets 0.5 and star 4 gets -0.5,
            // clamped to 0 and skipped.
            float fill = Math.max(0, Math.min(1, starMark - i));
            if (fill > 0) {
                canvas.save();
                // Clips to the left part of the star's square; save/restore keeps this clip from
                // narrowing the next star.
                canvas.clipRect(left, top, left + starSize * fill, top + starSize);
                canvas.drawPath(starPath, fillPaint);
                canvas.restore();
            }
        }
    }

    private void buildStar(float left, float top) {
        starPath.reset();
        float cx = left + starSize / 2f;
        float cy = top + starSize / 2f;
        float outer = starSize / 2f;
        // An inner radius of 40% of the outer one sets how deep the notches between the points go.
        float inner = outer * 0.4f;
        for (int k = 0; k < 10; k++) {
            // Ten vertices 36° apart, starting at -90°, which points straight up because screen y
            // grows downward; even k are the outer tips and odd k the inner notches.
            double angle = Math.PI / 5 * k - Math.PI / 2;
            float r = k % 2 == 0 ? outer : inner;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (k == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A bar that is not clickable or is disabled handles touches as a plain view and leaves
        // the mark unchanged.
        if (!isClickable() || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE
                || event.getAction() == MotionEvent.ACTION_UP) {
            float x = event.getX() - getPaddingLeft();
            // Each star plus the gap after it forms one slot. Example: x = 50 with 40px slots
            // gives ceil(1.25) = 2. The 0.01 floor makes touches at or left of the first star give
            // 1, never 0, and setStarMark clamps touches past the last slot to 5.
            setStarMark((int) Math.ceil(Math.max(0.01f, x) / (starSize + starDistance)));
        }
        // Consumes every event while active, so MOVE and UP keep arriving and dragging updates the
        // mark live.
        return true;
    }
}
