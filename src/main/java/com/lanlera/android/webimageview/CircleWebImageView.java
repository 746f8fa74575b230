/*
 * Draws the loaded image clipped to a circle with an optional stroked border, or uses plain
 * ImageView drawing when circular mode is off. Each image setter reduces the new drawable to a
 * Bitmap. setup() then builds a BitmapShader from it, sizes the inner and outer circles from the
 * view size and border width, and calls updateShaderMatrix() to scale and centre the bitmap the
 * way CENTER_CROP would. Any setup() call made before the constructor body runs is only recorded
 * in setupPending, and the constructor replays it at the end.
 */
package com.lanlera.android.webimageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.lanlera.android.husky.R;

public class CircleWebImageView extends WebImageView {

  /**
   * CENTER_CROP is the only type setScaleType accepts, and getScaleType reports it even after
   * setCircleImage(false) has applied FIT_XY.
   */
  private static final ScaleType defaultScaleType = ScaleType.CENTER_CROP;
  private static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

  /**
   * innerRect is the area inside the border and is where the bitmap is fitted; outerRect covers
   * the whole view.
   */
  private final RectF innerRect = new RectF();
  private final RectF outerRect = new RectF();
  private final Matrix shaderMatrix = new Matrix();
  private final Paint imagePaint = new Paint();
  private final Paint borderPaint = new Paint();

  private int borderColor = Color.BLACK;
  private int borderWidth = 0;

  /**
   * Stays null when the drawable is null or could not be rasterized; setup() then does nothing.
   */
  private Bitmap sourceBitmap;

  private BitmapShader shader;
  private int bitmapWidth;
  private int bitmapHeight;

  private float outerRadius;
  private float innerRadius;

  /**
   * Stays false while the superclass constructor runs, so setters it triggers only mark
   * setupPending instead of using the paints and rects.
   */
  private boolean initialized;
  //判断ImageView形态，true表示是圆形，false是矩形
  private boolean circular;
  private boolean setupPending;

  //construtors...
  public CircleWebImageView(Context context) {
    this(context, null);
  }

  public CircleWebImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CircleWebImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    //初始缩放类型
    super.setScaleType(defaultScaleType);

    //属性：0为边框宽度，1为边框颜色
    TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CircleWebImageView, defStyle, 0);
    borderWidth = array.getDimensionPixelSize(0, 0);
    borderColor = array.getColor(1, Color.BLACK);
    array.recycle();

    //已经初始化好了！
    initialized = true;
    circular = true;

    if (setupPending) {
      //补做初始化之前被推迟的setup
      setup();
      setupPending = false;
    }
  }
  
  @Override
  public ScaleType getScaleType() {
    return defaultScaleType;
  }
  
  @Override
  public void setScaleType(ScaleType scaleType) {
    // The class's own switch to FIT_XY goes through super.setScaleType, so it is not caught by
    // this check.
    if (scaleType != defaultScaleType) {
      throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // imagePaint only gets a shader after setup() has run with a non-null bitmap.
    if (getDrawable() == null) {
      return;
    }

    // The integer division puts the centre of an odd-sized view half a pixel left or up; for
    // example, width 201 gives a centre at x 100.
    if (circular) {
      //圆形的话，先画图片圆
      canvas.drawCircle(getWidth() / 2, getHeight() / 2, innerRadius, imagePaint);
      //再画外圆
      canvas.drawCircle(getWidth() / 2, getHeight() / 2, outerRadius, borderPaint);
    } else {
      //查看源码的话，只需要绘制内容即可
      super.onDraw(canvas);
    }
  }

  /**
   * w: 本view需要的size； h；需要高度
   * oldw：老的需要size；oldh: 老的需要高度
   */
  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    //尺寸变化后重新计算
    setup();
  }

  /**
   * Gets the border color.
   * @return The current color of the border.
   */
  public int getBorderColor() {
    return borderColor;
  }

  /**
   * Sets the border color.
   * @param borderColor The color of the border to be set.
   */
  public void setBorderColor(int borderColor) {
    // The colour does not change any geometry, so a redraw is enough.
    if (borderColor != this.borderColor) {
      this.borderColor = borderColor;
      borderPaint.setColor(this.borderColor);
      invalidate();
    }
  }

  /**
   * Gets the border width.
   * @return The current width of the border.
   */
  public int getBorderWidth() {
    return borderWidth;
  }

  /**
   * Sets the border width.
   * @param borderWidth The width of the border to be set.
   */
  public void setBorderWidth(int borderWidth) {
    // The width changes both radii and the shader offset, so a full setup() is needed. When there
    // is no bitmap yet, the new stroke width only takes effect with the next image.
    if (borderWidth != this.borderWidth) {
      this.borderWidth = borderWidth;
      setup();
    }
  }

  /**
   * Sets the bitmap to be displayed.
   * Keeps a reference to the bitmap for use later.
   * @param bm The bitmap to be displayed.
   */
  @Override
  public void setImageBitmap(Bitmap bm) {
    super.setImageBitmap(bm);
    sourceBitmap = bm;
    setup();
  }

  //Drawable Get/Set methdos..
  @Override
  public void setImageDrawable(Drawable drawable) {
    super.setImageDrawable(drawable);
    //一般进来的都是：BitmapDrawable，所以直接返回即可
    sourceBitmap = toBitmap(drawable);
    setup();
  }

  @Override
  public void setImageResource(int resId) {
    super.setImageResource(resId);
    // The resource is decoded by the superclass, so the bitmap is read back from the drawable that
    // was just set.
    sourceBitmap = toBitmap(getDrawable());
    setup();
  }

  /**
   * A BitmapDrawable gives back its own bitmap. Any other drawable is drawn onto a new bitmap at
   * its intrinsic size. The result is null for a null drawable or when allocation runs out of
   * memory.
   */
  private Bitmap toBitmap(Drawable drawable) {
    Bitmap bitmap = null;
    if (drawable != null) {
      //如果说本身是bitmapDrawale的话，可以直接获取
      if (drawable instanceof BitmapDrawable) {
        return ((BitmapDrawable) drawable).getBitmap();
      }

      try {
        Bitmap mutableBitmap;
        //判断是否是colorDrawable类型，直接申请一个即可
        if (drawable instanceof ColorDrawable) {
          // One pixel is enough because the CLAMP shader stretches the edge pixel over the whole
          // circle, giving a solid fill.
          mutableBitmap = Bitmap.createBitmap(1, 1, bitmapConfig);
        } else {
          //如果不是的话，那就按照Drawable的固有宽高来创建; a drawable without one (-1) gets one pixel.
          mutableBitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
              Math.max(1, drawable.getIntrinsicHeight()), bitmapConfig);
        }
        //新建画布，这个有点重要
        Canvas canvas = new Canvas(mutableBitmap);
        //设置这个Drawable的内容范围
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        //这个时候，将内容画到新画布上呀
        drawable.draw(canvas);

        // Only reached when drawing succeeded; after an OutOfMemoryError the result stays null.
        bitmap = mutableBitmap;
      } catch (OutOfMemoryError ignored) {
      }
    }

    return bitmap;
  }

  private void setup() {
    if (!initialized) {
      //还未初始化，需要等待
      setupPending = true;
    } else if (sourceBitmap != null) {
      //数据源图片
      shader = new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
      // CLAMP extends the edge pixels beyond the bitmap, so any area the matrix leaves uncovered
      // takes the colour of the nearest edge.
      imagePaint.setAntiAlias(true);
      imagePaint.setShader(shader);

      //畫筆設置，canvas初始
      borderPaint.setStyle(Paint.Style.STROKE);
      borderPaint.setAntiAlias(true);
      borderPaint.setColor(borderColor);
      borderPaint.setStrokeWidth(borderWidth);

      //图片的初始尺寸
      bitmapHeight = sourceBitmap.getHeight();
      bitmapWidth = sourceBitmap.getWidth();

      //设置外部Rect
      outerRect.set(0, 0, getWidth(), getHeight());
      //外部圆形的半径。。。，注意都是按照宽高中较短的来计算
      outerRadius = Math.min((outerRect.height() - borderWidth) / 2, (outerRect.width() - borderWidth) / 2);
      //设置内测的，就是圆上少一个boardWidth应该
      innerRect.set(borderWidth, borderWidth, outerRect.width() - borderWidth, outerRect.height() - borderWidth);
      // Example: a 200x100 view with border 4 gives outerRadius min(48, 98) = 48, innerRect
      // (4,4,196,96) of 192x92, and innerRadius 46. The 4-pixel stroke centred on radius 48 spans
      // radii 46 to 50, so it meets the image edge.
      innerRadius = Math.min(innerRect.height() / 2, innerRect.width() / 2);

      //设置matrix属性
      updateShaderMatrix();

      //刷新
      invalidate();
    }
  }

  /**
   * Scales the bitmap so it covers innerRect and centres the overflow on the longer axis. The
   * aspect ratios are compared by cross-multiplying.
   */
  private void updateShaderMatrix() {
    float scale, dx, dy;

    shaderMatrix.set(null);

    // Example: a 400x100 bitmap in a 192x92 innerRect gives 36800 > 19200, so scale = 0.92, the
    // width becomes 368, dx = -88, and the translation is ((int)-87.5 + 4, 0 + 4) = (-83, 4).
    if (bitmapWidth * innerRect.height() > innerRect.width() * bitmapHeight) {
      scale = innerRect.height() / bitmapHeight;
      dx = (innerRect.width() - bitmapWidth * scale) * 0.5f;
      dy = 0;
    } else {
      scale = innerRect.width() / bitmapWidth;
      dx = 0;
      dy = (innerRect.height() - bitmapHeight * scale) * 0.5f;
    }

    //进行缩放
    shaderMatrix.setScale(scale, scale);
    //位移变换
    shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);
    // The local matrix applies when imagePaint fills the inner circle, so the circle samples the
    // scaled, shifted bitmap.
    shader.setLocalMatrix(shaderMatrix);
  }

  /**
   * When false, onDraw falls back to the superclass drawing with the image stretched to fill the
   * view.
   */
  public void setCircleImage(boolean circular) {
    this.circular = circular;
    applyScaleType();
  }

  /**
   * Calls super.setScaleType to get past this class's override, which rejects FIT_XY.
   */
  private void applyScaleType() {
    if (circular) {
      super.setScaleType(defaultScaleType);
    } else {
      //适应view,充满自己就行了啊
      super.setScaleType(ScaleType.FIT_XY);
    }
  }
}
