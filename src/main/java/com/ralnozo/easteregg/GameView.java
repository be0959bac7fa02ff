/*
 * A custom view that hosts the game: it loads every maze text file from the assets folder when it
 * is constructed. On the first draw it builds the audio, the three screens and the tick timer,
 * since the screen constructors take the Canvas that only onDraw provides. After that, draws,
 * touches, ticks, back presses and lifecycle calls all go to the current screen, and the moveTo
 * methods switch that screen and start or pause the music.
 */
package com.ralnozo.easteregg;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.ralnozo.easteregg.maze.Maze;
import com.ralnozo.easteregg.screens.GameScreen;
import com.ralnozo.easteregg.screens.MazeScreen;
import com.ralnozo.easteregg.screens.SelectionScreen;
import com.ralnozo.easteregg.screens.SplashScreen;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class GameView extends View implements TickListener {
	private List<Maze> mazes;
	private GameScreen currentScreen;
	private SplashScreen splashScreen;
	private SelectionScreen selectionScreen;
	private MazeScreen mazeScreen;
	private boolean firstTime = true;
	private Timer timer;

	public GameView(Context context) {
		super(context);
		loadMazes();
	}
	
	public void moveToMazeScreen(int mazeNum) {
		mazeScreen.setupLevel(mazeNum);
		AudioCache.startMusic();
		this.currentScreen = mazeScreen;
	}
	
	public void moveToSelectionScreen() {
		this.selectionScreen.refresh();
		AudioCache.pauseMusic();
		this.currentScreen = selectionScreen;
	}

	@Override
	public void onDraw(Canvas c) {
		if (firstTime) {
			firstTime = false;
			AudioCache.init(getContext());
			mazeScreen = new MazeScreen(this, c, mazes);
			splashScreen = new SplashScreen(this, c);
			selectionScreen = new SelectionScreen(this, c, mazes);
			currentScreen = splashScreen;
			timer = new Timer();
			// The view subscribes itself, so each Timer message reaches tick, which forwards it to
			// the current screen.
			timer.subscribe(this);
		}
		currentScreen.draw(c);
	}
	
	public void pauseTimer() {
		timer.pause();
	}
	
	public void unpauseTimer() {
		timer.unpause();
	}

	@Override
	public boolean onTouchEvent(MotionEvent m) {
		currentScreen.handleTouch(m);
		// Returning true consumes the event, so the view keeps receiving the rest of the gesture.
		return true;
	}

	public static void say(String s) {
		Log.d("CS203", s);
	}
	
	public void respondToOnPause() {
		// currentScreen is null until the first draw, so lifecycle calls that arrive earlier are
		// ignored.
		if (currentScreen != null) {
			currentScreen.respondToOnPause();
		}
	}
	
	public void respondToOnResume() {
		if (currentScreen != null) {
			currentScreen.respondToOnResume();
		}
	}

	private void loadMazes() {
		AssetManager assets = getResources().getAssets();
		mazes = new ArrayList<Maze>();
		try {
			String[] mazeFilenames = assets.list("mazes");
			// index counts the mazes in the order assets.list returns them, so each Maze gets its
			// position in the list.
			int index = 0;
			// read each file from assets subdirectory "mazes".
			for (String n : mazeFilenames) {
				say("attempting to read " + n);
				InputStream is = assets.open("mazes/" + n);
				InputStreamReader reader = new InputStreamReader(is);
				List<String> lines = new ArrayList<String>();
				StringBuilder buff = new StringBuilder();
				while (true) {
					int code = reader.read();
					if (code == -1)
						break;

					char nextChar = (char) code;
					// Each space becomes '.', so a line like "a b" is stored as "a.b".
					if (nextChar == ' ')
						nextChar = '.';

					// A CRLF pair ends a line at '\r' and then adds an empty line at '\n':
					// "ab\r\ncd" gives "ab", "", "cd".
					if (nextChar == '\n' || nextChar == '\r') {
						// Return or Newline.
						lines.add(buff.toString());
						buff = new StringBuilder();
					} else {
						buff.append(nextChar);
					}

				}

				// This keeps a final line that has no trailing newline; a file that ends in a
				// newline adds nothing here.
				if (buff.length() > 0) {
					// Last line of file (probably).
					lines.add(buff.toString());
				}
				reader.close();
				Maze newMaze = new Maze(index++, n, lines, getContext());
				mazes.add(newMaze);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void tick() {
		currentScreen.tick();		
	}

	public void handleBackButton() {
		currentScreen.handleBackButton();
	}
}
