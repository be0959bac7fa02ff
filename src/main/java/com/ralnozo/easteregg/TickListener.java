/*
 * Callback that Timer invokes on every subscriber at each tick.
 */
package com.ralnozo.easteregg;

public interface TickListener {
	public void tick();
}
