package com.ralnozo.easteregg.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class Jewel extends Sprite {
    private boolean visible;

    public Jewel(float x) {
        setX(x);
        visible = true;
    }

    public void scale(float avatarWidth, float baseLine, Bitmap jImage) {
        setSizeByImage(jImage);
        // xPos stays in avatar widths, and only the bounds hold pixel positions.
        float left = getX() * avatarWidth;
        float top = baseLine - getHeight(); // jewel sits on the floor
        this.offsetTo(left, top);
    }

    /**
     * A side-effect of this function is that the jewel is consumed, so it reports
     * a hit only once per jewel.
     * @param otherX an x position to compare with the jewel's
     * @return true if the jewel is visible and close, otherwise false
     */
    public boolean isCloseTo(float otherX) {
        boolean close = false;
        // Anything within half an avatar width on either side counts as a hit.
        if (visible && Math.abs(otherX - getX()) < 0.5f) {
            close = true;
            visible = false;
        }

        return close;
    }

    public void resetVisibility() {
        visible = true;
    }

    @Override
    public void draw(Canvas c) {
        if (visible) super.draw(c);
    }
}
