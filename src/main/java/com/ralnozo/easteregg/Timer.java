/*
 * Handler-based game clock: each message calls tick on every subscriber, then posts the next
 * message 50 ms later unless paused. After pause, the pending message still fires once, and
 * unpause posts a new message after 100 ms.
 */
package com.ralnozo.easteregg;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public class Timer extends Handler {
	private List<TickListener> listeners;
	private boolean paused = false;
	
	public Timer() {
		this.listeners = new ArrayList<TickListener>();
		sendMessageDelayed(obtainMessage(), 50); 
	}
	
	public void subscribe(TickListener t) {
		this.listeners.add(t);
	}
	
	public void unsubscribe(TickListener t) {
		this.listeners.remove(t);
	}
	
	public void pause() {
		paused = true;
	}
	
	public void unpause() {
		paused = false;
		sendMessageDelayed(obtainMessage(), 100); 		
	}

	@Override
	public void handleMessage(Message m) {
		for (TickListener t : listeners) {
			t.tick();
		}
		if (!paused) {
			sendMessageDelayed(obtainMessage(), 50); 
		}
	}

}
