/*
 * Fills its whole rectangle with one color except for a circular hole at the top, so content
 * behind it shows through the circle. The circle's diameter equals the view width and it touches
 * the top edge; anything below the circle is filled solid.
 */
package com.lanlera.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

import com.lanlera.android.husky.R;

public class RectBorderView extends View {

    private Path path;
    private Paint paint;

    public RectBorderView(Context context) {
        super(context);
        initView(context);
    }

    public RectBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.path = new Path();
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setColor(getResources().getColor(R.color.user_center_head_bg));
        this.paint.setStrokeWidth(1F);
        this.paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(0, 0);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Example: a 100x150 view gets a circle centred at (50, 50) with radius 50, so the lower
        // 50 pixels are fully filled; using cx for cy ties the hole to the top edge.
        float cx = width / 2F;
        float cy = cx;
        float radius = cx;
        path.reset();
        path.addCircle(cx, cy, radius, Path.Direction.CW);
        // DIFFERENCE removes the circle from the clip, so the rectangle is painted only outside
        // it.
        canvas.clipPath(path, Region.Op.DIFFERENCE);
        canvas.drawRect(0, 0, width, height, this.paint);
        // Restoring undoes the clip set by save above so later drawing on this canvas is not
        // clipped.
        canvas.restore();
    }

}
