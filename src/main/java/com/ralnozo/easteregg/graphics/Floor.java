/*
 * Models one maze level spanning logical columns minX to maxX, holding its tubes and jewels. scale
 * turns those grid positions into pixels, after which putInPlace and translate move the floor
 * strip, its background and every item together. Collision checks compare a logical x with the
 * items' logical x, and floors sort by level.
 */
package com.ralnozo.easteregg.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.ralnozo.easteregg.AudioCache;

import java.util.ArrayList;
import java.util.List;

public class Floor implements Comparable<Floor> {

    private List<Tube> tubes;
    private List<Jewel> jewels;
    private float minX;
    private float maxX;
    private RectF bounds;
    private RectF boundsBkgd;
    private Integer level;
    private float height;

    public Floor(int level, float min, float max) {
        tubes = new ArrayList<>();
        jewels = new ArrayList<>();
        bounds = new RectF();
        boundsBkgd = new RectF();

        this.level = level;
        this.minX = min;
        this.maxX = max;
    }

    public float getMin() {
        return minX;
    }

    public float getMax() {
        return maxX;
    }

    public void scale(float avatarWidth, float height, Bitmap jewelImage) {
        this.height = height;
        float left = minX * avatarWidth;
        // Max is inclusive, hence the +1; the strip is a quarter avatar width thick and the
        // background fills the space above it: avatarWidth 100, height 300 and level 2 give a
        // strip from 600 to 625 and a background from 325 to 600.
        float top = level * height;
        float right = (maxX + 1) * avatarWidth;
        float bottom = top + avatarWidth / 4;
        bounds.set(left, top, right, bottom);
        boundsBkgd.set(left, bottom - height, right, top);

        for (Tube t : tubes)
            t.scale(avatarWidth, top, height);

        for (Jewel j : jewels)
            j.scale(avatarWidth, top, jewelImage);
    }

    public void putInPlace(float x, float y) {
        // The delta must be taken before bounds moves so tubes and jewels follow by the same
        // amount; the background keeps its top height minus the strip thickness above the strip's
        // top.
        float dx = x - bounds.left;
        float dy = y - bounds.top;
        bounds.offsetTo(x, y);
        boundsBkgd.offsetTo(x, y - height + bounds.height());
        for (Tube t : tubes) t.offset(dx, dy);
        for (Jewel j : jewels) j.offset(dx, dy);
    }

    public void translate(float dx, float dy) {
        bounds.offset(dx, dy);
        boundsBkgd.offset(dx, dy);
        for (Tube t : tubes) t.offset(dx, dy);
        for (Jewel j : jewels) j.offset(dx, dy);
    }

    public void drawForeground(Canvas c, Paint paint) {
        for (Tube t : tubes) t.draw(c);
    }

    public void drawBackground(Canvas c, Paint paint) {
        c.drawRect(boundsBkgd, paint);
        for (Jewel j : jewels) j.draw(c);
    }

    @Override
    public int compareTo(Floor other) {
        return level.compareTo(other.level);
    }

    public void addTube(Tube t) {
        tubes.add(t);
    }

    public Floor addUpTube(int x) {
        tubes.add(new UpTube(x));
        return this;
    }

    public Floor addDownTube(int x) {
        tubes.add(new DownTube(x));
        return this;
    }

    public Floor addJewel(float x) {
        jewels.add(new Jewel(x));
        return this;
    }

    /**
     * Checks to see if there is a tube near the given x
     *
     * @return the direction of the tube, or 0 if not close to one
     */
    public int checkForTubeCollisions(float newX) {
        // Returns the first match in insertion order; the 0.1 tolerance means a tube at column 3
        // matches 3.05 but not 3.25.
        for (Tube t : tubes)
            if (Math.abs(newX - t.getX()) < 0.1f) return t.getDir();
        return 0;
    }

    public int checkForJewelCollisions(float newX) {
        for (Jewel j: jewels)
            if (j.isCloseTo(newX)) {
                AudioCache.bling();
                return 1;
            }
        return 0;
    }

    public int getLevel() {
        return level;
    }

    public int howManyJewels() {
        // Counts collected jewels too, since collecting only hides them.
        return jewels.size();
    }

    @Override
    public String toString() {
        return "level=" + level + ", min=" + minX + ", max=" + maxX;
    }

    public void resetTreasures() {
        for (Jewel j: jewels) j.resetVisibility();
    }
}
