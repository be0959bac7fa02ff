package com.ralnozo.easteregg.maze;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import com.ralnozo.easteregg.AudioCache;
import com.ralnozo.easteregg.ImageCache;
import com.ralnozo.easteregg.MainActivity;
import com.ralnozo.easteregg.graphics.Floor;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * Models a Tux maze
 *
 */
public class Maze {

    /**
     * Identifies the maze for its wall and treasure images; 0 is the first maze, whose icon is
     * never locked.
     */
    private int id;

    private String mazeName;                    // friendly description
    private boolean hydrated;                   // floors constructed?

    private Map<Integer, List<Floor>> floors;   // Floor objects sorted by level

    private List<String> template;              // base template (translated from file)
    private int startX;                         // xpos at start, needed for reset
    private int startLevel;                     // floor level at start, needed for reset

    private int currentFloorLevel;              // level of current floor
    private Floor currentFloor;                 // floor to be used during gameplay
    private Paint floorPaint;                   // how to draw foreground items
    private Paint hallwayBackgroundPaint;       // how to draw hallway background

    private int jewelsAtFirst;                  // number of jewels this maze starts with
    private int jewelsCollected;                // number of jewels collected
    private float ceilingHeight;                // wall height, derived from the avatar height

    private int tubeDir;                        // -1 if connect to lower floor, 1 if connects to upper
    private float slideProgress;                // distance travelled in moving from one floor to next
    private float deltaY;                       // how fast to move between floors
    private float deltaX;                       // how fast to scroll background
    private Bitmap brickTexture;                // texture of brick scaled to wall height, used to create background
    private PointF backgroundOffset;            // offset brick texture

    private int bestTime;

    public Maze(int n, String name, List<String> data, Context con) {
        template = data;
        hydrated = false;
        mazeName = name;
        id = n;
        floors = new HashMap<Integer, List<Floor>>();
        currentFloorLevel = 0;

        floorPaint = new Paint();
        floorPaint.setColor(Color.RED);
        floorPaint.setStyle(Paint.Style.FILL);

        hallwayBackgroundPaint = new Paint();
        hallwayBackgroundPaint.setColor(Color.rgb(50, 50, 50));
        hallwayBackgroundPaint.setStyle(Paint.Style.FILL);

        tubeDir = 0;
        slideProgress = 0;
        backgroundOffset = new PointF();

        // A missing save file means the maze has never been unlocked. The file holds one decimal
        // number, as written by recordBestTime.
        try {
            FileInputStream fis = con.openFileInput(savedFileName());
            Scanner s = new Scanner(fis);
            bestTime = s.nextInt();
            s.close();
        } catch (FileNotFoundException e) {
            bestTime = Integer.MAX_VALUE;
        }
    }

    public String getBestTimeString() {
        // Integer.MAX_VALUE means locked and MAX_VALUE-1 means unlocked with no time yet; both
        // print as "--:--".
        return (bestTime < Integer.MAX_VALUE-1) ? MainActivity.formatTime(bestTime) : "--:--";
    }

    public boolean isBetter(int pTime, Context con) {
        boolean ret = false;
        // Ties count as better and rewrite the file. Any real time beats the MAX_VALUE-1 sentinel.
        if (pTime <= bestTime) {
            ret = true;
            bestTime = pTime;
            recordBestTime(con);
        }
        return ret;
    }

    public void recordBestTime(Context con) {
        try {
            FileOutputStream fos = con.openFileOutput(savedFileName(), Context.MODE_PRIVATE);
            fos.write((bestTime+"").getBytes());
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // scans the floors, and based on the xpos of the avatar,  makes sure the currentFloor is the one
    // we're supposed to act on
    private void disambiguateFloors(float xpos) {
        // If no piece spans xpos, currentFloor keeps its old value. If pieces overlap, the last
        // match wins. The level must have at least one piece.
        for (Floor f: floors.get(currentFloorLevel)) {
            if (xpos >= f.getMin() && xpos <= f.getMax()) {
                currentFloor = f;
            }
        }
    }

    // used to set the current floor and the starting x position, which allows us to eliminate
    // ambiguity in getPlayerStartingPosition (it could be on different floors, so we need to track that
    // too.)
    void setCurrentFloor(int level, float xpos) {
        currentFloorLevel = level;
        disambiguateFloors(xpos);
        startX = (int) xpos;
        startLevel = level;
    }

    // discards the constructed floors and the jewel counts
    public void dismantle() {
        // jewelsAtFirst must be zeroed here, because addFloor adds to it for every piece that
        // unpack creates.
        hydrated = false;
        floors.clear();
        jewelsAtFirst = 0;
        jewelsCollected = 0;
    }

    // turns the text template (two rows per level) into floors, tubes, jewels and Tux's start
    public void unpack() {
        // The template comes in row pairs (items row, then floor row), so its size must be even.
        // The first pair is the top level and levels count down to 0.
        int numFloors = template.size() / 2;
        int currentLevel = numFloors - 1;
        List<Floor> tmp;
        List<Integer> upTubes4Later;
        int tuxLevel = 0;
        int tuxX = 0;
        jewelsCollected = 0;
        dismantle();

        upTubes4Later = new ArrayList<Integer>();

        for (int i = 0; i < template.size(); i += 2) {
            // examine floor
            tmp = new ArrayList<Floor>();
            char[] fluff = template.get(i).toUpperCase().toCharArray();   // the jewels-upper walls-lower
            char[] guts = template.get(i + 1).toUpperCase().toCharArray();
            // walls in the upper row also block the lower row
            for (int j = 0; j < fluff.length; j++) {
                // The floor row must be at least as long as the items row, or this index runs past
                // its end.
                if (fluff[j] == '|') guts[j] = '|';
            }

            int min = -1;
            int max = -1;
            // for the guts, find the gaps (where the floor is), and make a floor piece for each
            // gap
            int j;
            for (j = 0; j < guts.length; j++) {
                // min > max marks an open run. Characters not listed here never start a run, but
                // they stay inside one. Example: "=|==" gives pieces 0..0 and 2..3.
                switch (guts[j]) {
                    case '+':   // it's an uptube, hold on to it until later
                    case '-':   // it's a downtube
                    case '=':   // it's plain floor
                    case '_':   // it's a downtube
                        if (min == -1) min = j;
                        break;
                    case '|':   // it's a wall
                        if (min > max) {
                            max = j - 1;
                            tmp.add(new Floor(currentLevel, min, max));
                            min = -1;
                            max = min;
                        }
                        break;
                }
            }
            // edge case: if the last character is NOT a '|',  we didn't add a floor.  tmp.isEmpty()
            // might not work, as this could be the top floor, and the first may actually BE a floor.
            // force it
            if (min > max) {
                // Here j equals guts.length, so the run is closed at the last column.
                max = j - 1;
                tmp.add(new Floor(currentLevel, min, max));
            }

            // we now have a list of all possible floors for this floor level, narrow them down

            // process each floor piece of this level
            for (Floor f: tmp) {
                // Hookup any up tubes.
                for (Integer t: upTubes4Later) {
                    // These '+' columns come from the level above, processed just before this one.
                    // A '+' therefore marks the top of a tube that starts on the floor one level
                    // down.
                    if (t >= f.getMin() && t <= f.getMax()) {
                        f.addUpTube(t);
                    }
                }
                // find Tux and the jewels
                for (j = (int) f.getMin(); j <= Math.min((int) f.getMax(), fluff.length-1); j++) {
                    switch (fluff[j]) {
                        case 'T':
                            tuxLevel = currentLevel;
                            tuxX = j;
                            break;
                        case 'J':
                            // Hookup jewels
                            f.addJewel(j);
                            break;
                    }
                }
                // process down tubes
                for (j = (int) f.getMin(); j <= (int) f.getMax(); j++) {
                    switch (guts[j]) {
                        case '-':
                        case '_':
                            f.addDownTube(j);
                            break;
                    }
                }
                addFloor(f);
            }
            // Finished narrowing down floors for this row, hold up tubes for a late date
            upTubes4Later.clear();
            // Tubes are collected only after the hookup above, which must still use the previous
            // row's '+' columns.
            for (j = 0; j < guts.length; j++) {
                switch (guts[j]) {
                    case '+':
                        upTubes4Later.add(j);
                        break;
                }
            }
            currentLevel--;
        }
        setCurrentFloor(tuxLevel, tuxX);
        hydrated = true;
    }

    // returns player starting xpos, only valid after a call to setCurrentFloor
    public int getPlayerStartingPosition() {
        return startX;
    }

    // maze has been used, make it possible to access subsequent mazes
    public void unlock(Context con) {
        // MAX_VALUE-1 unlocks the maze without counting as a recorded time.
        if (bestTime == Integer.MAX_VALUE) { // mark as unlocked, still without a recorded time
            bestTime = Integer.MAX_VALUE-1;
            recordBestTime(con);
        }
    }

    // turns a keyframe represented maze into something useable by the game engine
    public void inflate(float tuxWidth, float tuxHeight, float xpos, float tuxXPos, float tuxYPos, Context con) {
        unlock(con);

        jewelsCollected = 0;
        // Example: tuxHeight 40 gives a ceiling of 70. A 64x32 brick (aspect 2) is then scaled to
        // 140x70.
        ceilingHeight = 1.75f * tuxHeight;
        deltaY = 0.5f * tuxWidth;
        deltaX = 0.25f * tuxWidth;
        brickTexture = ImageCache.wallsForMaze(id);
        float aspect = (float)brickTexture.getWidth() / brickTexture.getHeight();
        brickTexture = Bitmap.createScaledBitmap(brickTexture,
                (int)(ceilingHeight*aspect), (int) ceilingHeight, true);

        Bitmap jewelPic = ImageCache.treasureForMaze(id);

        for (Integer i: floors.keySet()) {
            for (Floor floor : floors.get(i)) {
                floor.scale(tuxWidth, ceilingHeight, jewelPic);
            }
        }
        putFeetOnFloor(tuxWidth, xpos, tuxXPos, tuxYPos);
    }

    // positions the floors relative to Tux's feet
    public void putFeetOnFloor(float tuxWidth, float xpos, float tuxXPos, float tuxYPos) {
        for (Integer i: floors.keySet()) {
            for (Floor floor : floors.get(i)) {
                // Each level above the current one sits one ceilingHeight higher on screen.
                float y = tuxYPos - (floor.getLevel() - currentFloorLevel) * ceilingHeight;
                // One column spans tuxWidth pixels. Example: xpos 200, tuxWidth 20, tuxXPos 5 and
                // a piece starting at column 2 give x = 200 - 10 - 3*20 = 130.
                float x = xpos - tuxWidth / 2 - (tuxXPos - floor.getMin()) * tuxWidth;
                floor.putInPlace(x, y);
            }
        }

    }

    /**
     * Work to do when Tux moves.  Scrolls the background and checks for jewel and tube
     * collisions at Tux's new position.
     *
     * @param tuxXPos New x coordinate of Tux
     * @param currentDir Direction Tux is moving in
     * @return true when Tux got caught in a tube, false otherwise
     */
    public boolean respondToAvatarMovement(float tuxXPos, int currentDir) {
        boolean ret = true;

        backgroundOffset.x -= currentDir * deltaX;
        // Keeps the offset within one tile width, the brick pattern's period. drawBackground
        // starts one tile width before each edge, so the shift never uncovers the canvas.
        backgroundOffset.x %= brickTexture.getWidth();

        // did tux grab a jewel?
        jewelsCollected += currentFloor.checkForJewelCollisions(tuxXPos);

        // did tux get caught in a tube?
        tubeDir = currentFloor.checkForTubeCollisions(tuxXPos);
        // The level changes at once, but currentFloor is only switched when slide finishes.
        // tubeDir stays set so slide knows which way to move.
        if (tubeDir != 0) {
            if (tubeDir == 1) {
                AudioCache.up();
            } else {
                AudioCache.down();
            }
            // he did! :)
            currentFloorLevel += tubeDir;
        } else {
            ret = false;
        }
        return ret;
    }

    /**
     * starts or continues a slide-based animation for Tux
     *
     * @return returns true if the animation is happening, false if not
     */
    public boolean slide(float xpos) {
        boolean animate = true;

        slideProgress += deltaY;
        backgroundOffset.y += tubeDir * deltaY;
        translate(0, tubeDir * deltaY );

        // The slide ends once progress is within 10% of one ceilingHeight. Example: ceiling 70 and
        // deltaY 10 finish after 7 frames. The step must land inside that ±7 window, and a step
        // wider than the window can pass over it.
        if (Math.abs(1 - (slideProgress / ceilingHeight)) < 0.1) {
            slideProgress = 0;
            disambiguateFloors(xpos);
            backgroundOffset.y = 0;
            animate =  false;
        }
        return animate;
    }

    // for resets
    public void reset() {
        for (Integer i: floors.keySet()) {
            for (Floor floor : floors.get(i)) {
                floor.resetTreasures();
            }
        }
        jewelsCollected = 0;
        // Goes back to the level and x last passed to setCurrentFloor.
        setCurrentFloor(startLevel, startX);
    }

    private void translate(float x, float y) {
        for (Integer i: floors.keySet()) {
            for (Floor floor : floors.get(i)) {
                floor.translate(x, y);
            }
        }
    }

    // add a single floor piece to our maze
    private Maze addFloor(Floor f) {
        List<Floor> pieces = floors.get(f.getLevel());
        if (pieces == null) pieces = new ArrayList<Floor>();
        pieces.add(f);
        // floors maps each level to its pieces, and only levels that received a piece become keys.
        floors.put(f.getLevel(), pieces);
        jewelsAtFirst += f.howManyJewels();
        return this;
    }

    public int numFloors() {
        // Counts only levels that have pieces. Drawing assumes every level from 0 to this count
        // minus 1 is present.
        return floors.keySet().size();
    }

    /**
     * What's the maze's friendly name?
     * @return The friendly name
     */
    public String getName() {
        return mazeName;
    }

    // draw foreground layer
    public void drawForeground(Canvas c) {
        // Draws up to two levels above and two below, from top to bottom, so lower levels paint
        // over higher ones.
        if (currentFloorLevel < numFloors() - 2) {
            for (Floor f: floors.get(currentFloorLevel+2)) {
                f.drawForeground(c, floorPaint);
            }
        }
        if (currentFloorLevel < numFloors() - 1) {
            for (Floor f: floors.get(currentFloorLevel+1)) {
                f.drawForeground(c, floorPaint);
            }
        }
        for (Floor f: floors.get(currentFloorLevel)) {
            f.drawForeground(c, floorPaint);
        }
        if (currentFloorLevel > 0) {
            for (Floor f: floors.get(currentFloorLevel-1)) {
                f.drawForeground(c, floorPaint);
            }
        }
        if (currentFloorLevel > 1) {
            for (Floor f: floors.get(currentFloorLevel-2)) {
                f.drawForeground(c, floorPaint);
            }
        }
    }

    // draw background layer
    public void drawBackground(Canvas c) {
        // Bricks are drawn first so the hallways cover them. Starting one tile outside each edge
        // keeps the tiles covering the canvas while backgroundOffset is shifted.
        for (float col = -brickTexture.getWidth(); col < c.getWidth()+brickTexture.getWidth(); col += brickTexture.getWidth()) {
            for (float row = -ceilingHeight; row < c.getHeight() + ceilingHeight; row += brickTexture.getHeight()) {
                c.drawBitmap(brickTexture, backgroundOffset.x + col, backgroundOffset.y + row, null);
            }
        }
        if (currentFloorLevel < numFloors() - 2) {
            for (Floor f: floors.get(currentFloorLevel+2)) {
                f.drawBackground(c, hallwayBackgroundPaint);
            }
        }
        if (currentFloorLevel < numFloors() - 1) {
            for (Floor f: floors.get(currentFloorLevel+1)) {
                f.drawBackground(c, hallwayBackgroundPaint);
            }
        }
        for (Floor f: floors.get(currentFloorLevel)) {
            f.drawBackground(c, hallwayBackgroundPaint);
        }
        if (currentFloorLevel > 0) {
            for (Floor f: floors.get(currentFloorLevel-1)) {
                f.drawBackground(c, hallwayBackgroundPaint);
            }
        }
        if (currentFloorLevel > 1) {
            for (Floor f: floors.get(currentFloorLevel-2)) {
                f.drawBackground(c, hallwayBackgroundPaint);
            }
        }
    }

    /**
     * Get the minimum x value for Tux to exist in our maze.  Outside of getMin and getMax, tux is
     * colliding with a wall.
     * @return minimum x possible for tux
     */
    public float getMin() {
        return currentFloor.getMin();
    }

    /**
     * Get the maximum x value for Tux to exist in our maze.  Outside of getMin and getMax, tux is
     * colliding with a wall.
     * @return maximum x possible for tux
     */
    public float getMax() {
        return currentFloor.getMax();
    }

    /**
     * When the final jewel is collected we're done
     *
     * @return If we're done or not
     */
    public boolean  allDone() {
        // hydrated is required because a dismantled maze has 0 == 0 jewels.
        return (jewelsAtFirst == jewelsCollected) && hydrated;
    }

    public String getScorePrintout() {
        return jewelsCollected + "/" + jewelsAtFirst;
    }

    private String savedFileName() {
        // Only the last extension is replaced: "maze3.txt" becomes "maze3.sav". A name with no dot
        // just gets ".sav" appended.
        int dot = mazeName.lastIndexOf(".");
        String sfn;
        if (dot != -1) {
            sfn = mazeName.substring(0, dot);
        } else {
            sfn = mazeName;
        }
        return sfn + ".sav";
    }

    public MazeIcon createIcon() {
        MazeIcon icon = new MazeIcon(id);
        // The first maze (id 0) always shows as unlocked.
        if (bestTime == Integer.MAX_VALUE && id > 0) {
            icon.setLocked(true);
        } else {
            icon.setLocked(false);
            icon.setBestTime(getBestTimeString());
        }
        return icon;
    }
}
