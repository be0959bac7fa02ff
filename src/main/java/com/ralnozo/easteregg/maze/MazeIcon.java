/*
 * Represents one button on the maze selection screen: its image, displayed number, screen bounds,
 * lock state and best-time label. setLocked must run before draw, because it chooses the image and
 * sizes the bounds to it; setPosition and translate then move those bounds.
 */
package com.ralnozo.easteregg.maze;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.ralnozo.easteregg.screens.SelectionScreen;

public class MazeIcon {

    private Bitmap image;
    private int index;
    private RectF bounds;
    private boolean locked;
    private String bestTime;

    MazeIcon(int i) {
        index = i;
        bounds = new RectF();
    }

    void setLocked(boolean tf) {
        locked = tf;
        // setLocked resets the label, so setBestTime has to follow it, as in Maze.createIcon.
        bestTime = "--:--";
        if (locked) {
            image = SelectionScreen.getLockedButton();
        } else {
            image = SelectionScreen.getUnlockedButton();
        }
        // Keeps the current top-left corner and takes the chosen image's width and height.
        setSize(image.getWidth(), image.getHeight());
    }

    void setBestTime(String s) {
        bestTime = s;
    }

    // a locked icon never reports a hit
    public boolean contains(float x, float y) {
        return (!locked)? bounds.contains(x, y) : false;
    }

    public void draw(Canvas c, Paint bigFont, Paint smallFont) {
        c.drawBitmap(image, bounds.left, bounds.top, null);
        // Index 0 is shown as "1".
        c.drawText((index+1)+"", bounds.centerX(), bounds.centerY(), bigFont);
        if (!locked) {
            // The time sits one tenth of the icon's height above its bottom edge.
            c.drawText(bestTime, bounds.centerX(), bounds.bottom - bounds.height()/10, smallFont);
        }
    }

    public void setSize(float w, float h) {
        bounds.set(bounds.left, bounds.top, bounds.left + w, bounds.top + h);
    }

    public void setPosition(float x, float y) {
        // Moves the corner but keeps the size set by setSize.
        bounds.offsetTo(x, y);
    }

    public int getIndex() {
        return index;
    }

    public void translate(float dx, float dy) {
        bounds.offset(dx, dy);
    }
}
