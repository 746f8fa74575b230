/*
 * Draws a row of 50 small bitmaps as a progress bar: the first ones use the selected image, the
 * rest the unselected image. setProgress turns a percentage into how many are selected and
 * redraws; the spacing between bitmaps is recomputed on each measure from the width, padding and
 * the selected bitmap's width.
 */
package com.lanlera.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lanlera.android.husky.R;

public class UploadProgress extends View {

    private Paint paint;
    private int viewWidth;
    private int separation;
    private Bitmap selectedBitmap;
    private Bitmap unselectedBitmap;
    private int bitmapWidth;
    private int selectedCount;
    private int unselectedCount;

    public UploadProgress(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.selectedBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.progress_selected);
        this.unselectedBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.progress_unselected);
        this.bitmapWidth = this.selectedBitmap.getWidth();

        this.paint = new Paint();
        this.paint.setColor(Color.BLACK);

        // Before any progress is set, all 50 slots are unselected.
        this.unselectedCount = 50;
        this.selectedCount = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (int i = 0; i < this.selectedCount; i++) {
            // Translation accumulates and happens before each draw, so the first bitmap starts one
            // step (separation plus bitmap width) from the left edge and the unselected run
            // continues where the selected one ends.
            canvas.translate(separation + bitmapWidth, 0);
            canvas.drawBitmap(this.selectedBitmap, 0, 0, paint);
        }

        for (int i = 0; i < this.unselectedCount; i++) {
            canvas.translate(separation + bitmapWidth, 0);
            canvas.drawBitmap(this.unselectedBitmap, 0, 0, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Height is fixed to the bitmap height and width is taken from the spec size whatever its
        // mode.
        setMeasuredDimension(this.viewWidth, this.selectedBitmap.getHeight());
        this.separation = getSeparation();
    }

    public void setProgress(int progress) {
        // Each selected slot stands for 2 percent; example: 37 gives 18 selected and 32
        // unselected, and 100 or more gives all 50 selected.
        this.selectedCount = Math.min(progress / 2, 50);
        this.unselectedCount = 50 - this.selectedCount;
        invalidate();
    }

    private int getSeparation() {
        // Example: width 600, no padding and a 10 pixel bitmap give (600 - 500) / 50 - 1 = 1 pixel
        // of spacing; integer division drops any remainder.
        return (viewWidth - getPaddingLeft() - getPaddingRight() - this.selectedBitmap.getWidth() * 50) / 50 - 1;
    }

}
