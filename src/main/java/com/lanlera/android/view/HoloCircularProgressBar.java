/*
 * Draws a progress ring in four layers: a full background circle, the progress arc, an optional
 * thumb dot at the arc's end and an optional tick at the top. Every setter stores its value and
 * calls invalidate, and onDraw recomputes the stroke and bounds from the current size on each
 * pass, so no layout callback is needed.
 */
package com.lanlera.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top with the progress (0..1).
 */
public class HoloCircularProgressBar extends View {
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progress;
    private boolean thumbEnabled = true;
    private boolean markerEnabled = true;

    public HoloCircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(Color.BLUE);
        thumbPaint.setColor(Color.BLUE);
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        thumbPaint.setColor(color);
        invalidate();
    }

    public void setProgressBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
    }

    public void setThumbEnabled(boolean enabled) {
        thumbEnabled = enabled;
        invalidate();
    }

    public void setMarkerEnabled(boolean enabled) {
        markerEnabled = enabled;
        invalidate();
    }

    public void setProgress(float progress) {
        // Out-of-range input is clamped, e.g. 1.3 draws as a full ring and -0.2 as an empty one.
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the shorter side, e.g. 10 px for a 200x100 view.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        backgroundPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeWidth(stroke);
        // Insetting by a full stroke leaves room for the thumb, whose radius equals the stroke.
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        canvas.drawArc(bounds, 0, 360, false, backgroundPaint);
        // Starting at -90 degrees puts the arc's start at 12 o'clock; progress 0.25 sweeps 90
        // degrees to 3 o'clock.
        canvas.drawArc(bounds, -90, 360 * progress, false, progressPaint);
        double angle = Math.toRadians(360 * progress - 90);
        // For progress 0.25 the angle is 0, so the thumb sits at the right end of the horizontal
        // diameter.
        float cx = bounds.centerX() + (float) (bounds.width() / 2 * Math.cos(angle));
        float cy = bounds.centerY() + (float) (bounds.height() / 2 * Math.sin(angle));
        if (thumbEnabled) {
            canvas.drawCircle(cx, cy, stroke, thumbPaint);
        }
        if (markerEnabled) {
            canvas.drawLine(bounds.centerX(), bounds.top - stroke, bounds.centerX(), bounds.top + stroke, thumbPaint);
        }
    }
}
