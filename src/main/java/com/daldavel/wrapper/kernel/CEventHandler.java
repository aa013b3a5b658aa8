package com.daldavel.wrapper.kernel;

/**
 * This Class passes the touch events of the game view to the engine.
 */
public class CEventHandler {

	/**
	 * <p>Passes one touch event to the engine.</p>
	 * 
	 * @param kind
	 * <p>1: touch begin, 2: touch move, 3: touch end.</p>
	 * 
	 * @param x
	 * <p>The x coordinate in the game's original size.</p>
	 * 
	 * @param y
	 * <p>The y coordinate in the game's original size.</p>
	 * 
	 * @param id
	 * <p>The pointer id, counted from 1.</p>
	 * 
	 * @param count
	 * <p>The number of pointers on the screen.</p>
	 */
	public native void addEvent(int kind, int x, int y, int id, int count);
}
