/*
 * Holds the crop frame as a Rect in bitmap pixels and maps it to the screen through the same
 * fit-center scale and centering offset the image view uses. setBitmap starts the frame on the
 * whole bitmap; touches convert screen movement back into bitmap pixels and either resize from the
 * bottom-right corner or move the frame, always clamped inside the bitmap. getCroppedImage cuts
 * the current frame out of the bitmap.
 */
package com.cybenex.hemediapicker.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows the image to crop with the crop frame over it; dragging inside the frame moves it, dragging near a corner
 * resizes it. The frame is kept in the bitmap's pixels.
 */
public class CropImageView extends AppCompatImageView {

    public Bitmap bitmap;
    /**
     * In bitmap pixels; empty until setBitmap puts it on the whole image.
     */
    public Rect cropRect = new Rect();
    public final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float lastX;
    public float lastY;
    public boolean resizing;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        // The default frame line is 2dp, turned into pixels by the screen density.
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setBorderWidth(float width) {
        // Width in dp, e.g. 2 on a density-3 screen draws a 6-pixel line.
        framePaint.setStrokeWidth(width * getResources().getDisplayMetrics().density);
        invalidate();
    }

    /** Shows the bitmap with the frame on its whole. */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        setImageBitmap(bitmap);
        cropRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        invalidate();
    }

    /** Sets the frame (in the bitmap's pixels), kept inside the bitmap. */
    public void setCropRect(Rect rect) {
        cropRect = new Rect(rect);
        // intersect clips the frame to the bitmap; a frame wholly outside it resets to the whole
        // image.
        if (!cropRect.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            cropRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        invalidate();
    }

    public Rect getCropRect() {
        // A copy, so callers cannot change the frame without setCropRect.
        return new Rect(cropRect);
    }

    /** The framed part of the bitmap. */
    public Bitmap getCroppedImage() {
        // Width and height are at least 1, since Bitmap.createBitmap rejects a zero size.
        return Bitmap.createBitmap(bitmap, cropRect.left, cropRect.top, Math.max(1, cropRect.width()), Math.max(1, cropRect.height()));
    }

    public float scale() {
        // The fit-center scale, the smaller of the two ratios; e.g. a 1080×1920 view and a
        // 4000×3000 bitmap give min(0.27, 0.64) = 0.27, and 1 before layout.
        return bitmap == null || getWidth() == 0 ? 1f : Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
    }

    public RectF frameOnScreen() {
        float scale = scale();
        // Centering offsets of the scaled image: in the example above top is (1920 − 3000 × 0.27)
        // / 2 = 555.
        float left = (getWidth() - bitmap.getWidth() * scale) / 2;
        float top = (getHeight() - bitmap.getHeight() * scale) / 2;
        return new RectF(left + cropRect.left * scale, top + cropRect.top * scale, left + cropRect.right * scale, top + cropRect.bottom * scale);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.drawRect(frameOnScreen(), framePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float scale = scale();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                RectF frame = frameOnScreen();
                float corner = 32 * getResources().getDisplayMetrics().density;
                // A press within 32dp of the frame's bottom-right corner resizes; any other press,
                // even outside the frame, moves it.
                resizing = Math.abs(event.getX() - frame.right) < corner && Math.abs(event.getY() - frame.bottom) < corner;
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Screen movement is turned into bitmap pixels and truncated, e.g. 1 pixel on
                // screen at scale 0.27 is 3.7, giving 3.
                int dx = (int) ((event.getX() - lastX) / scale);
                int dy = (int) ((event.getY() - lastY) / scale);
                Rect moved = new Rect(cropRect);
                if (resizing) {
                    // The right and bottom edges stay at least one pixel past the left and top and
                    // never beyond the bitmap.
                    moved.right = Math.max(moved.left + 1, Math.min(bitmap.getWidth(), moved.right + dx));
                    moved.bottom = Math.max(moved.top + 1, Math.min(bitmap.getHeight(), moved.bottom + dy));
                } else {
                    // The shift is clamped so no edge leaves the bitmap, e.g. with left at 10 the
                    // frame can move at most 10 pixels left.
                    moved.offset(Math.max(-moved.left, Math.min(bitmap.getWidth() - moved.right, dx)),
                            Math.max(-moved.top, Math.min(bitmap.getHeight() - moved.bottom, dy)));
                }
                cropRect = moved;
                // The anchor moves with each event, so every move applies only the change since
                // the last one.
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            default:
                // Returning true keeps the gesture's later events coming to this view.
                return true;
        }
    }
}
