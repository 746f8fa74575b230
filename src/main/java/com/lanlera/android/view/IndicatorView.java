/*
 * Draws a row of 24 progress icons. First come selectedCount - 1 "selected" bitmaps, then one
 * "current" bitmap when selectedCount > 0, then unselectedCount "unselected" bitmaps. selectNext,
 * selectPrevious and reset change the two counts and keep their sum at MAX_INDICATOR before
 * calling invalidate. onMeasure takes the width given by the parent and sets the height to the
 * selected bitmap's height. It also recomputes the gap between icons, which onDraw adds to the
 * bitmap width at each step.
 */
package com.lanlera.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lanlera.android.husky.R;

public class IndicatorView extends View {

    /**
     * The total number of icons drawn. The two counts always add up to it.
     */
    private final static int MAX_INDICATOR = 24;

    private Paint paint;

    private Bitmap currentBitmap;
    private Bitmap selectedBitmap;
    private Bitmap unselectedBitmap;

    private int bitmapWidth;
    private int separation;
    private int unselectedCount;
    private int selectedCount;

    // 控件宽度
    private int width;


    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);


        Resources resources = context.getResources();

        currentBitmap = BitmapFactory.decodeResource(resources, R.drawable.indicator_current);
        selectedBitmap = BitmapFactory.decodeResource(resources, R.drawable.indicator_selected);
        unselectedBitmap =
                BitmapFactory.decodeResource(resources, R.drawable.indicator_unselected);

        // Every horizontal step uses this width, whichever of the three bitmaps was drawn.
        bitmapWidth = selectedBitmap.getWidth();

        paint = new Paint();
        paint.setColor(Color.BLACK);

        unselectedCount = MAX_INDICATOR;
        selectedCount = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Drawing starts 10 px from the left edge.
        canvas.translate(10, 0);
        // The loop stops one short so the last selected slot gets the current bitmap. With
        // selectedCount 3 that gives 2 selected, 1 current and 21 unselected, 24 in all.
        for (int i = 0; i < selectedCount - 1; i++) {
            canvas.drawBitmap(selectedBitmap, 0, 0, paint);
            canvas.translate(separation + bitmapWidth, 0);
        }

        if (selectedCount > 0) {
            canvas.drawBitmap(currentBitmap, 0, 0, paint);
            canvas.translate(separation + bitmapWidth, 0);
        }

        for (int i = 0; i < unselectedCount; i++) {
            canvas.drawBitmap(unselectedBitmap, 0, 0, paint);
            canvas.translate(separation + bitmapWidth, 0);
        }
    }

    public void selectNext() {
        // selectedCount stops at 24 and unselectedCount at 0, so the sum always stays 24.
        if (selectedCount < MAX_INDICATOR) {
            selectedCount++;
            unselectedCount--;
            invalidate();
        }
    }

    public void selectPrevious() {
        // With selectedCount at 0 nothing is left to step back.
        if (selectedCount > 0) {
            selectedCount--;
            unselectedCount++;
            invalidate();
        }
    }

    public void reset() {
        unselectedCount = MAX_INDICATOR;
        selectedCount = 0;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, selectedBitmap.getHeight());
        // The gap depends on the measured width, so it is recomputed on every measure.
        separation = getSeparation();
    }

    private int getSeparation() {
        // Integer arithmetic: at width 720 with 20 px icons, (720 - 480) / 24 - 1 = 9 px. A width
        // below 24 icon widths gives a negative gap, so the icons overlap.
        return (width - selectedBitmap.getWidth() * MAX_INDICATOR) / MAX_INDICATOR - 1;
    }

}
