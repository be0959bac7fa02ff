/*
 * Draws a square image button with a yellow rounded outline near the canvas's bottom-left corner
 * and hit-tests touches against it; putNextTo lines up a second button to its right.
 */
package com.ralnozo.easteregg.graphics;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

public class FloatyButton {

    private RectF bounds;
    private Paint paint;
    private float cornerRadius;
    private float size;
    private Bitmap image;

    public FloatyButton(Resources res, Canvas c, int imageID) {
        // The side is a fifteenth of canvas width with a 1% margin: on a 1500x1000 canvas that
        // gives a 100px square from (15,890) to (115,990).
        size = c.getWidth() / 15f;
        final float leftInset = c.getWidth() * 0.01f;
        final float bottomInset = c.getHeight() * 0.99f - size;
        bounds = new RectF(leftInset, bottomInset, leftInset + size, bottomInset + size);
        paint = new Paint();
        paint.setColor(Color.YELLOW);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(size / 20);
        cornerRadius = size / 10f;

        image = BitmapFactory.decodeResource(res, imageID);
        image = Bitmap.createScaledBitmap(image, (int) size, (int) size, true);
    }

    public void putNextTo(FloatyButton other) {
        // Leaves a gap of 5% of the side and aligns the tops.
        bounds.offsetTo(other.bounds.right + size * 0.05f, other.bounds.top);
    }

    public void draw(Canvas c) {
        c.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
        c.drawBitmap(image, bounds.left, bounds.top, paint);
    }

    public boolean contains(float x, float y) {
        return bounds.contains(x, y);
    }
}
