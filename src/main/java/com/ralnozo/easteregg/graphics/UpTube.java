/*
 * Pipe with direction 1, drawn at its image's size with its top one ceilingHeight above the
 * baseline, so it rises into the space above: baseline 600 and height 300 put its top at 300.
 */
package com.ralnozo.easteregg.graphics;

import com.ralnozo.easteregg.R;
import com.ralnozo.easteregg.screens.MazeScreen;

public class UpTube extends Tube {

    public UpTube(int x) {
        super(x);
    }

    @Override
    public int getImageID() {
        return R.drawable.up_pipe;
    }

    @Override
    public int getDir() { return 1; }

    @Override
    public void scale(float avatarWidth, float baseLine, float ceilingHeight) {
        setSizeByImage(MazeScreen.getImageByID(getImageID()));
        float left = getX() * avatarWidth;
        float top = baseLine - ceilingHeight;
        this.offsetTo(left, top);
    }
}
