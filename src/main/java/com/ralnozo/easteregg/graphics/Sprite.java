/*
 * Base for drawable items, keeping a pixel rectangle for drawing apart from a logical x
 * coordinate; moving one never changes the other.
 */
package com.ralnozo.easteregg.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

public abstract class Sprite {
    public RectF bounds;
    private Bitmap image;
    private float xPos;

    public Sprite() {
        bounds = new RectF();
    }

    public void setX(float x) {
        xPos = x;
    }

    public float getX() {
        return xPos;
    }

    public void offsetTo(float x, float y) {
        bounds.offsetTo(x, y);
    }

    public void offset(float dx, float dy) {
        bounds.offset(dx, dy);
    }

    public Sprite setSize(float w, float h) {
        // Keeps the top-left corner fixed and resizes toward the right and bottom.
        bounds.set(bounds.left, bounds.top, bounds.left + w, bounds.top + h);
        return this;
    }

    public void setSizeByImage(Bitmap b) {
        image = b;
        setSize(b.getWidth(), b.getHeight());
    }

    public Sprite setImage(Bitmap b) {
        image = b;
        return this;
    }

    public void draw(Canvas c) {
        // Needs an image from setImage or setSizeByImage first; no Paint is applied.
        c.drawBitmap(image, bounds.left, bounds.top, null);
    }

    public float getWidth() {
        return bounds.width();
    }

    public float getHeight() {
        return bounds.height();
    }

    public float getBottom() {
        return bounds.bottom;
    }


}
