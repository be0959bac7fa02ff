/*
 * Pipe with direction -1, drawn at its image's natural size with its left edge at column times
 * avatar width and its top on the floor baseline, so it hangs below.
 */
package com.ralnozo.easteregg.graphics;

import com.ralnozo.easteregg.R;
import com.ralnozo.easteregg.screens.MazeScreen;

public class DownTube extends Tube {

    public DownTube(int x) {
        super(x);
    }

    @Override
    public int getImageID() {
        return R.drawable.down_pipe;
    }

    @Override
    public int getDir() {
        return -1;
    }

    @Override
    public void scale(float avatarWidth, float baseLine, float ceilingHeight) {
        setSizeByImage(MazeScreen.getImageByID(getImageID()));
        float left = getX() * avatarWidth;
        this.offsetTo(left, baseLine);
    }
}
