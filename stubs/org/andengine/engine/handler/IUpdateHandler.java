/* Stand-in for AndEngine's IUpdateHandler (not AndEngine's code): called once a frame. */
package org.andengine.engine.handler;

public interface IUpdateHandler {
	void onUpdate(float pSecondsElapsed);

	void reset();
}
