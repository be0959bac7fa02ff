/*
 * Base for screens hosted by a GameView. It records the canvas size once at construction and
 * forwards invalidate, resource and context requests to the parent view. Subclasses supply
 * drawing, touch handling, pause and resume reactions, and the tick from TickListener.
 */
package com.ralnozo.easteregg.screens;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.ralnozo.easteregg.GameView;
import com.ralnozo.easteregg.MainActivity;
import com.ralnozo.easteregg.TickListener;

public abstract class GameScreen implements TickListener {
	
	private GameView parent;

	private float screenWidth;
	private float screenHeight;

	
	/**
	 * Width and height are read only here, so width() and height() keep the construction-time
	 * canvas size even if the canvas changes later.
	 */
	public GameScreen(GameView gv, Canvas c) {
		parent = gv;
		screenWidth = c.getWidth();
		screenHeight = c.getHeight();
	}
	
	
	public float width() {
		return screenWidth;
	}
	
	public float height() {
		return screenHeight;
	}
	
	public void invalidate() {
		parent.invalidate();
	}
	
	public Resources getResources() {
		return parent.getResources();
	}
	
	public Context getContext() {
		return parent.getContext();
	}
	
	public GameView getParent() {
		return parent;
	}
	
	public void handleBackButton() {
		((MainActivity) getContext()).finish();
	}
	
	public abstract void respondToOnPause();

	public abstract void respondToOnResume();

	public abstract void draw(Canvas c);

	public abstract void handleTouch(MotionEvent m);

}
