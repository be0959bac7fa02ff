/*
 * Animates a walking bunny whose logical x is advanced by move, separately from its drawn bounds,
 * which setPosition places by center. The constructor scales eight frames to one size. Each move
 * with nonzero velocity adds the velocity to x and, every second call, steps a four-frame cycle
 * picked by the velocity's sign, recording the direction that squeeze and unsqueeze read.
 */
package com.ralnozo.easteregg.graphics;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.ralnozo.easteregg.R;

public class Avatar extends Sprite {
    /**
     * Each velocity unit is a quarter step, so setVelocity(2) moves x by 0.5 per move call.
     */
    public static final float STEP_FRACTION = 0.25f;

    private enum Direction {LEFT, RIGHT}

    private final int[] LEFT_FRAMES = {0, 1, 2, 3};
    private final int[] RIGHT_FRAMES = {4, 5, 6, 7};

    private Direction dir;
    private Bitmap[] frames;
    private int animationIndex;
    private float velocityX;
    private boolean toggleAnimation;

    public Avatar(Canvas c, Resources res) {
        frames = new Bitmap[10];
        int[] id = {R.drawable.bunny1, R.drawable.bunny2, R.drawable.bunny3, R.drawable.bunny4, R.drawable.bunny1r, R.drawable.bunny2r, R.drawable.bunny3r, R.drawable.bunny4r};

        frames[0] = BitmapFactory.decodeResource(res, R.drawable.bunny1);
        float heightToWidth = (float) frames[0].getHeight() / frames[0].getWidth();
        // Width is a tenth of the canvas and height keeps bunny1's aspect ratio: a 1080-wide
        // canvas and a 200x300 image give 108 by 162.
        float trueWidth = c.getWidth() / 10f;
        float trueHeight = trueWidth * heightToWidth;
        setSize(trueWidth, trueHeight);

        for (int i = 0; i < id.length; i++) {
            frames[i] = BitmapFactory.decodeResource(res, id[i]);
            frames[i] = Bitmap.createScaledBitmap(frames[i], (int) trueWidth, (int) trueHeight, true);
        }

        // The squeeze slots reuse the first frame of each direction.
        frames[8] = frames[0];
        frames[9] = frames[4];

        animationIndex = 0;
        toggleAnimation = true;
        velocityX = 0f;
        setImage(frames[LEFT_FRAMES[animationIndex]]);

    }

    public void setVelocity(int v) {
        velocityX = v * STEP_FRACTION;
    }

    public void squeeze() {
        if (dir == Direction.LEFT) setImage(frames[8]);
        else setImage(frames[9]);
    }

    public void unsqueeze() {
        if (dir == Direction.LEFT) setImage(frames[0]);
        else setImage(frames[4]);
        // Restarts the walk cycle so its next step shows index 1.
        animationIndex = 0;
    }

    public void move() {
        if (velocityX == 0) return;
        setX(getX() + velocityX);

        // Advancing only when the toggle is true halves the animation rate relative to movement;
        // the index wraps, so 3 becomes (3+1)%4 = 0.
        toggleAnimation = !toggleAnimation;
        if (toggleAnimation) {
            animationIndex = (animationIndex + 1) % RIGHT_FRAMES.length;
            Bitmap currentFrame = null;
            if (velocityX < 0) {
                dir = Direction.LEFT;
                currentFrame = frames[LEFT_FRAMES[animationIndex]];
            } else if (velocityX > 0) {
                dir = Direction.RIGHT;
                currentFrame = frames[RIGHT_FRAMES[animationIndex]];
            }
            setImage(currentFrame);
        }
    }

    public void setPosition(float x, float y) {
        // let the position represent the center of the sprite, rather than the top-left
        super.offsetTo(x - getWidth() / 2f, y - getHeight() / 2f);
    }

    public boolean isMoving() {
        return velocityX != 0;
    }

    public int getDirectionSign() {
        return (int) Math.signum(velocityX);
    }

    public boolean isFacingLeft() {
        return velocityX < 0;
    }

    public boolean isFacingRight() {
        return velocityX > 0;
    }
}
