package com.ralnozo.easteregg.screens;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.ralnozo.easteregg.AudioCache;
import com.ralnozo.easteregg.GameView;
import com.ralnozo.easteregg.ImageCache;
import com.ralnozo.easteregg.MainActivity;
import com.ralnozo.easteregg.R;
import com.ralnozo.easteregg.graphics.Avatar;
import com.ralnozo.easteregg.graphics.FloatyButton;
import com.ralnozo.easteregg.maze.Maze;

import java.util.List;

public class MazeScreen extends GameScreen {


	public static final int downTubeID = R.drawable.down_pipe;
	public static final int upTubeID = R.drawable.up_pipe;
	/**
	 * These are static and are replaced each time a MazeScreen is built. getImageByID returns null
	 * for both until one has been constructed.
	 */
	private static Bitmap downTubeImage;
	private static Bitmap upTubeImage;
	
	// true when the player is currently involved in a pipe slide
	private boolean tubing = false;
	private boolean endgame = false;
	
	// the collection of Mazes that the user can go through
	private List<Maze> mazes;
	// the index of the currently displayed Maze
	private int currentMazeIndex;
	// reference to the currently displayed Maze
	private Maze currentMaze;
	
	// time elapsed since the start of this level (seconds)
	private int elapsedTime;
	// the paint to draw the jewel score with
	private Paint jewelTextPaint;
	// the coordinates at which to draw the jewel score
	private PointF jewelTextPosition;
	// the paint to draw the time with
	private Paint timeTextPaint;
	// the coordinates at which to draw the timer
	private PointF timeTextPosition;
	
	// these track the state of our people
	private Avatar player;
	private FloatyButton killButton;
	private FloatyButton menuButton;

	// used for timing
	private long previousMillis;
	
	
	

	/**
	 * Constructs a new MazeScreen object, which starts out empty and needs to be filled
	 * with data.
	 * 
	 * @param gv the GameView containing this
	 * @param c the Canvas to draw with
	 * @param mazeList the List of Mazes the player may traverse
	 */
	public MazeScreen(GameView gv, Canvas c, List<Maze> mazeList) {
		super(gv, c);
		this.mazes = mazeList;
		
		// set up the time counters
		elapsedTime = 0;
		
		// jewel score
		jewelTextPaint = new Paint();
		jewelTextPaint.setColor(Color.YELLOW);
		// The font is sized from a fifteenth of the screen height, for example 720 px gives 48 px.
		jewelTextPaint.setTextSize(
				MainActivity.findThePerfectFontSize(height()/15)
		);
		jewelTextPosition = new PointF();
		// Paint ascent is negative, so -ascent puts the baseline where the tallest glyphs just
		// touch the top edge.
		jewelTextPosition.set(width()*0.01f, -jewelTextPaint.ascent());
		
		// player's time
		timeTextPaint = new Paint();
		timeTextPaint.setColor(Color.YELLOW);
		timeTextPaint.setTextSize(
				MainActivity.findThePerfectFontSize(height()/15)
		);
		timeTextPaint.setTextAlign(Align.RIGHT);
		timeTextPosition = new PointF();
		timeTextPosition.set(width()*0.99f, -timeTextPaint.ascent());
		
		// the Avatar
		player = new Avatar(c, getResources());
		player.setPosition(width()/2, height()/2);
		
		// tube images
		downTubeImage = BitmapFactory.decodeResource(getResources(), downTubeID);
		// Pipe images take the avatar's width and 80% of its height, for example a 60x100 avatar
		// gives a 60x80 pipe.
		downTubeImage = Bitmap.createScaledBitmap(
				downTubeImage,
				(int) player.getWidth(),
				(int) (player.getHeight()*0.8f),
				true
		);
		upTubeImage = BitmapFactory.decodeResource(getResources(), upTubeID);
		upTubeImage = Bitmap.createScaledBitmap(
				upTubeImage,
				(int) player.getWidth(),
				(int) (player.getHeight()*0.8f),
				true
		);
			
		// the Buttons for the player's selection
		killButton = new FloatyButton(getResources(), c, R.drawable.replay2);
		menuButton = new FloatyButton(getResources(), c, R.drawable.grid2);	
		menuButton.putNextTo(killButton);
		
		// set up the ImageCache
		ImageCache.init(getResources(), (int) (player.getWidth()/1.5f));
		
		previousMillis = System.currentTimeMillis();
		
	}
	
	
	
	
	/**
	 * Returns a reference to the appropriate default Bitmap for the given
	 * drawable id. If the given ID does not have a default image which is
	 * resident in memory for the duration of the game, this method returns
	 * null.
	 * 
	 * @param id the id of the drawable
	 * @return a reference to the respective Bitmap
	 */
	public static Bitmap getImageByID(int id) {
		// Case labels must be compile-time constants, which is why the two IDs are static final.
		switch(id) {
		case(downTubeID):
			return downTubeImage;
		case(upTubeID):
			return upTubeImage;
		default:
			return null;
		}
	}


	
	
	// ---- GameScreen implementation --------------------------------------------------------
	
	
	
	
	@Override
	public void draw(Canvas c) {
		
		// draw the background
		currentMaze.drawBackground(c);
		
		// draw the Avatar
		player.draw(c);
		
		// draw the foreground 
		// (must be done AFTER the avatar because foreground items can hide him)
		currentMaze.drawForeground(c);
		
		// draw the HUD
		c.drawText(getResources().getString(R.string.loot)
				+ ": " + currentMaze.getScorePrintout(),
				jewelTextPosition.x, jewelTextPosition.y, jewelTextPaint
		);
		String timeText = MainActivity.formatTime(elapsedTime);
		c.drawText(getResources().getString(R.string.time) + ": "
				+ timeText, timeTextPosition.x,
				timeTextPosition.y, timeTextPaint
		);
	
		// draw the Buttons
		killButton.draw(c);
		menuButton.draw(c);
		
	}
	
	
	
	/**
	 * Figure out whether to move the avatar, then try to move him.
	 */
	private void attemptToMovePlayer() {
		
		// don't let the avatar move beyond the bounds of the maze!
		if (player.isFacingRight() && player.getX() >= currentMaze.getMax()) {
			// Velocity is zeroed only while facing outward at a bound, so the player can still
			// walk back into the maze.
			player.setVelocity(0);
		}
		if (player.isFacingLeft() && player.getX() <= currentMaze.getMin()) {
			player.setVelocity(0);
		}
		
		// move player
		player.move();
	
		// move feet
		currentMaze.putFeetOnFloor(
				player.getWidth(),
				width()/2,
				player.getX(),
				player.getBottom()
		);
		
		// this ensures that certain events occur as they should when the player 
		// moves around the level
		respondToPlayerMovement();
		
	}
	
	
	/**
	 * Puts everything back in place for this level to attempt it again.
	 */
	private void restartLevel() {
		// The maze is reset first so startLevel reads the fresh starting position.
		currentMaze.reset();
		startLevel();
	}
	
	
	/**
	 * Sets up various aspects of the level.
	 */
	private void startLevel() {
		elapsedTime = 0;
		player.setX(currentMaze.getPlayerStartingPosition());
		endgame = false;
	}
	
	
	/**
	 * Loads the specified level and sets it up for the player.
	 * 
	 * @param index the index of the level to load.
	 */
	public void setupLevel(int index) {

		currentMazeIndex = index;

		// free memory from the old map
		if (currentMaze != null) {
			currentMaze.dismantle();
		}

		//load the new level
		currentMaze = mazes.get(currentMazeIndex);
		currentMaze.unpack();

		// set up the player for the level
		player.setX(currentMaze.getPlayerStartingPosition());
		// startLevel also resets the timer and clears endgame, so choosing "Next Level" resumes
		// play.
		startLevel();
		currentMaze.inflate(player.getWidth(), player.getHeight(), 
				width()/2, player.getX(), player.getBottom(),
				getContext());

	}




	/** 
	 * This tells the Maze what's going on so it can take the appropriate action,
	 * like activating a pipe.
	 */
	private void respondToPlayerMovement() {

		// ask the maze if it wants to initiate a pipe
		// if it does, this returns true:
		tubing = currentMaze.respondToAvatarMovement(player.getX(), player.getDirectionSign());
		// The avatar is squeezed for as long as a pipe slide runs; tick unsqueezes it when the
		// slide ends.
		if (tubing) {
			player.squeeze();	
		}

		// if the player finished the level, do some stuff
		if (currentMaze.allDone()) {
			nextLevelPromptUser();
		}

		invalidate();
	}
	

	/**
	 * This method handles what happens when the player finishes the level.
	 */
	private void nextLevelPromptUser() {
		
		// prevent slides, movement while the dialog is shown
		endgame = true; 
		
		// This wraps to the first maze after the last one: with 5 mazes, index 4 gives 0. The next
		// maze is unlocked before the dialog appears, whichever button is then chosen.
		final int nextLevelIndex = (currentMazeIndex + 1) % mazes.size();
		mazes.get(nextLevelIndex).unlock(getContext());
		
		String message;
		if (currentMaze.isBetter(elapsedTime, getContext())) {
			message = "CONGRATULATIONS! " + currentMaze.getBestTimeString()
					+ " IS THE NEW 'BEST TIME'!";
		} else {
			message = "Level Completed! (Time to beat: " 
					+ currentMaze.getBestTimeString() + ")";
		}
		
		// The dialog cannot be cancelled, so endgame is only cleared through one of its buttons.
		new AlertDialog.Builder(getContext())
		.setTitle(R.string.app_name)
		.setMessage(message)
		.setPositiveButton("Replay Level", new OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				restartLevel();
			}
		})
		.setNegativeButton("Next Level", new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				setupLevel(nextLevelIndex);
			}
		})
		.setNeutralButton("Back to Menu", new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
					goToSelectionScreen();
			}
		})
		.setCancelable(false)
		.show();
	}

	
	private void handleMenuButton() {
		endgame = true;
		// The best time is recorded before goToSelectionScreen resets the maze.
		currentMaze.recordBestTime(getContext());
		goToSelectionScreen();
	}


	private void goToSelectionScreen() {
		currentMaze.reset();
		getParent().moveToSelectionScreen();
		invalidate();
	}
	
	
	private void killButtonPromptUser() {
		endgame = true;
		new AlertDialog.Builder(getContext())
		.setTitle(R.string.app_name)
		.setMessage(R.string.restart_level)
		.setPositiveButton(R.string.yes, new OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				restartLevel();
			}
		})
		.setNegativeButton(R.string.no, new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Only the pause is lifted; the level state is untouched.
				endgame = false;
			}
		})
		.setCancelable(false)
		.show();
	}
	
	
	// ---- Game component implementation -------------------------------------------
	
	
	public void haltCountdown() {
		// This pauses and resumes the GameView's timer, not elapsedTime.
		getParent().pauseTimer();
	}
	
	public void resumeCountdown() {
		getParent().unpauseTimer();
	}
	
	
	// ---- View Implementation --------------------------------------------------------
	
	
	@Override
	public void handleTouch(MotionEvent m) {
		
		// ACTION_DOWN is the first finger and ACTION_POINTER_DOWN an extra one. getActionIndex
		// picks the finger that just went down. A touch on the left half of the screen walks left,
		// and anywhere else walks right.
		if (m.getAction() == MotionEvent.ACTION_DOWN
				|| m.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) 
		{
			// if the player touched a Button, deal with that issue
			float x = m.getX(m.getActionIndex());
			float y = m.getY(m.getActionIndex());
			if (killButton.contains(x, y)) {
				killButtonPromptUser();
			} else if (menuButton.contains(x, y)) {
				handleMenuButton();
			} else {
				// move the player accordingly
				if (x < width()/2) {
					player.setVelocity(-1);
				} else {
					player.setVelocity(1);
				}
			}
		}	else if (m.getAction() == MotionEvent.ACTION_UP) {
			// Only the final finger lifting matches ACTION_UP. Lifting one of several fingers does
			// not stop the player.
			player.setVelocity(0);
		}
		
	}


	@Override
	public void respondToOnPause() {
		haltCountdown();
		AudioCache.pauseMusic();
	}


	@Override
	public void respondToOnResume() {
		resumeCountdown();
		AudioCache.startMusic();
	}
	
	
	/**
	 * Called periodically.
	 * 
	 */
	@Override
	public void tick() {
		
		if (!endgame) {

			// if a second has passed since the last increment, increment the timer.
			if (System.currentTimeMillis() - previousMillis >= 1000) {
				this.elapsedTime++;
				previousMillis = System.currentTimeMillis();
			}

			// make sure that the avatar is traveling in the correct direction
			// on a pipe
			if (tubing) {
				// While on a pipe, the maze moves the player and attemptToMovePlayer is skipped.
				// When the slide ends, tubing is cleared before the next check, so normal movement
				// resumes in the same tick.
				if (!currentMaze.slide(player.getX())) {
					// returns false when our dude has slid all the way to the
					// end of the pipe; at this point, we just let go
					tubing = false; 
					player.unsqueeze();
					// Once the pipe releases the player, the feet are placed back on the floor at
					// the new x.
					currentMaze.putFeetOnFloor(
							player.getWidth(), width()/2, player.getX(), player.getBottom()
					);
				}
			}

			// when not on a pipe, let the dude move at his own discretion!
			if (!tubing) {
				attemptToMovePlayer();
			}

			// redraw this mumbajumba
			invalidate();

		} else {
			// while the game is halted (a dialog is up), keep previousMillis
			// current so the halted time isn't counted
			previousMillis = System.currentTimeMillis();
		}
		
	}
	
	
	/**
	 * Asks the user whether to quit instead of quitting right away.
	 * 
	 */
	@Override
	public void handleBackButton() {
		// This replaces the base behaviour, which would finish the activity at once.
		showQuitDialog();
		
	}
	

	private void showQuitDialog() {
		// prevent the avatar from moving
		endgame = true;
		
		new AlertDialog.Builder(getContext())
		.setTitle(R.string.app_name)
		.setMessage(R.string.really_quit)
		.setPositiveButton(R.string.yes, new OnClickListener() {
			
			
			public void onClick(DialogInterface dialog, int which) {
				((MainActivity) getContext()).finish();
			}
		})
		.setNegativeButton(R.string.no, new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// let the player move, if he wants to
				endgame = false;
			}
		})
		.setCancelable(false)
		.show();

	}

}
