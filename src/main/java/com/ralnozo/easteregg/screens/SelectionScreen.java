package com.ralnozo.easteregg.screens;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.ralnozo.easteregg.GameView;
import com.ralnozo.easteregg.ImageCache;
import com.ralnozo.easteregg.MainActivity;
import com.ralnozo.easteregg.R;
import com.ralnozo.easteregg.maze.Maze;
import com.ralnozo.easteregg.maze.MazeIcon;

import java.util.ArrayList;
import java.util.List;

public class SelectionScreen extends GameScreen {

	private final int DIM_X = 4;
	private final int DIM_Y = 3;
	/**
	 * The grid is 4x3, so 12 icons per page.
	 */
	private final int BUTTONS_PER_SCREEN = DIM_X*DIM_Y;
	
	private List<Maze> mazeList;
	private List<MazeIcon> icons;
	private PointF corner;
	private MazeIcon currentIcon;
	private float iconWidthPlusPadding;
	private float iconHeightPlusPadding;
	
	private Paint bigFont;
	private Paint littleFont;
	
	/**
	 * Static, so these return null until a SelectionScreen has been constructed.
	 */
	private static Bitmap lockedButton;
	private static Bitmap unlockedButton;
	
	private Bitmap leftButton;
	private Bitmap rightButton;
	
	private RectF leftButtonRect;
	private RectF rightButtonRect;
	
	private Bitmap backgroundTexture;
	
	private int screenNum;
	
	
	public SelectionScreen(GameView gv, Canvas c, List<Maze> mazeList) {
		super(gv, c);
		
		this.mazeList = mazeList;
		icons = new ArrayList<MazeIcon>();
		corner = new PointF();
		
		// currentIcon tracks the icon the player is touching at the moment
		currentIcon = null;
		
		// heights and widths of the icon grid, INCLUDING PADDING
		// (the icons will be drawn with padding on all sides)
		float usableWidth = width()*0.8f;
		float usableHeight = height()*0.9f;

		iconWidthPlusPadding = usableWidth/DIM_X;
		iconHeightPlusPadding = usableHeight/DIM_Y;

		/* The width and height of the little boxes will be 2/3 of the grid spaces;
		we calculate that here */
		int iconDimension = (int) (Math.min(iconWidthPlusPadding, iconHeightPlusPadding)*0.667); 
		float marginY = iconHeightPlusPadding - iconDimension;
		float marginX = iconWidthPlusPadding - iconDimension;

		bigFont = new Paint();
		bigFont.setTextAlign(Align.CENTER);
		bigFont.setTextSize(
				MainActivity.findThePerfectFontSize(iconDimension*0.5f)
		);
		littleFont = new Paint(bigFont);
		littleFont.setTextSize(
				MainActivity.findThePerfectFontSize(iconDimension*0.2f)
		);

				
		lockedButton = BitmapFactory.decodeResource(gv.getResources(), R.drawable.lock_button2);
		unlockedButton = BitmapFactory.decodeResource(gv.getResources(), R.drawable.unlocked_button2);
		lockedButton = Bitmap.createScaledBitmap(lockedButton, iconDimension, iconDimension, true);
		unlockedButton = Bitmap.createScaledBitmap(unlockedButton, iconDimension, iconDimension, true);
		
		leftButton = BitmapFactory.decodeResource(gv.getResources(), R.drawable.prev);
		leftButton = Bitmap.createScaledBitmap(leftButton, iconDimension, iconDimension, true);
		rightButton = BitmapFactory.decodeResource(gv.getResources(), R.drawable.next);
		rightButton = Bitmap.createScaledBitmap(rightButton, iconDimension, iconDimension, true);
			
		// the coordinates of the top left corner of the icon grid
		corner.x = (width() - usableWidth + marginX)/2;
		corner.y = (height() - usableHeight + marginY)/2;
		
		leftButtonRect = new RectF(
			corner.x - leftButton.getWidth(),
			(height() - leftButton.getHeight())/2,
			corner.x,
			(height() + leftButton.getHeight())/2
		);
		
		// The right button starts where the last column's icon ends, for example 184+1024-112 =
		// 1096, which equals 184 + 3*256 + 144.
		rightButtonRect = new RectF(
			corner.x + usableWidth - marginX,
			(height() - leftButton.getHeight())/2,
			corner.x + usableWidth - marginX + rightButton.getWidth(),
			(height() + leftButton.getHeight())/2
		);
		
		refresh();
		screenNum = 0;
		
		backgroundTexture = ImageCache.wallsForMaze(0);
		
	}
	
	
	/**
	 * Reloads icons to reflect any recent updates performed
	 * on maze Icons.
	 */
	public void refresh() {
		
		icons.clear();
		
		// This selects the maze range for the current page, for example page 1 of 20 mazes covers
		// indices 12 to 19.
		int firstIndex = screenNum*BUTTONS_PER_SCREEN;
		int lastIndex = Math.min(mazeList.size(), firstIndex + BUTTONS_PER_SCREEN);
		
		for (int i=firstIndex; i < lastIndex; i++) {
			// The column comes from i % DIM_X, and the row within the page from (i % 12)/DIM_X.
			// This keeps later pages from running off the bottom.
			float x = corner.x + (i % DIM_X)*iconWidthPlusPadding;
			float y = corner.y + ((i % BUTTONS_PER_SCREEN)/DIM_X)*iconHeightPlusPadding;
			// Icons are rebuilt on each refresh so that lock changes show up.
			MazeIcon mi = mazeList.get(i).createIcon();
			mi.setPosition(x, y);
			icons.add(mi);
		}
		
	}
	
	
	/**
	 * Returns the Bitmap for the lock button.
	 */
	public static Bitmap getLockedButton() {
		return lockedButton;
	}
	
	/**
	 * Returns the Bitmap for the "unlocked" button.
	 */
	public static Bitmap getUnlockedButton() {
		return unlockedButton;
	}
	

	
	// ---- GameScreen implementation --------------------------------------------------------
	
	
	
	@Override
	public void draw(Canvas c) {		
		
		// draw the background texture
		for (float x=0; x<c.getWidth(); x+=backgroundTexture.getWidth()) {
			for (float y=0; y<c.getHeight(); y+=backgroundTexture.getHeight()) {
				c.drawBitmap(backgroundTexture, x, y, null);
			}
		}
		
		// draw the maze icons in the grid
		for (MazeIcon m : icons) {
			m.draw(c, bigFont, littleFont); 
		}
		
		// draw the grid box buttons
		c.drawBitmap(leftButton, leftButtonRect.left, leftButtonRect.top, null);
		c.drawBitmap(rightButton, rightButtonRect.left, rightButtonRect.top, null);
		
	}


	@Override
	public void handleTouch(MotionEvent m) {

		/* when the player touches the screen and lifts their finger in the identical
		grid space, launch that level. If the player touches one level and moves their
		finger onto a different level before lifting, that's just bad manners, so
		we'll do nothing.
		*/
		
		float x = m.getX();
		float y = m.getY();
		
		int action = m.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			// A press that starts off the icons clears the icon an earlier press started on.
			currentIcon = null;
			for (MazeIcon i : icons) {
				if (i.contains(m.getX(), m.getY())) {
					// If icons overlap, the last one that matches wins.
					currentIcon = i;
				}
			}
			
			if (leftButtonRect.contains(x, y)) {
				screenNum--;
				if (screenNum < 0) {
					// Going back from page 0 wraps to the last page, (size-1)/12, for example page 1
					// with 20 mazes and page 0 with 12.
					screenNum = (mazeList.size() - 1)/BUTTONS_PER_SCREEN;
				}
				refresh();
				invalidate();
			}
			if (rightButtonRect.contains(x, y)) {
				int numScreens = (mazeList.size() - 1)/BUTTONS_PER_SCREEN + 1;
				// With 20 mazes this gives 2 pages, and "next" wraps from page 1 to 0; 12 give 1.
				screenNum = (screenNum + 1) % numScreens;
				refresh();
				invalidate();
			}
		} else if (action == MotionEvent.ACTION_UP) {
			for (MazeIcon i : icons) {
				// A level is launched only if the finger lifts on the same icon it went down on.
				if (i.contains(m.getX(), m.getY()) && currentIcon == i) {
					getParent().moveToMazeScreen(i.getIndex());
				}
			}
		} 
		invalidate();
	}


	@Override
	public void respondToOnPause() {}


	@Override
	public void respondToOnResume() {}


	@Override
	public void tick() {}
	
}
