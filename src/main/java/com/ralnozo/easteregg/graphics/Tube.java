/*
 * Pipe sprite at a logical column whose subclasses supply its image, travel direction and pixel
 * placement.
 */
package com.ralnozo.easteregg.graphics;

public abstract class Tube extends Sprite {
    public Tube(float x) {
        super();
        setX(x);
    }
    protected abstract int getImageID();

    public abstract int getDir();

    public abstract void scale(float avatarWidth, float baseLine, float ceilingHeight);
}
