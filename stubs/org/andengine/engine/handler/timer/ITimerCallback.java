/* Stand-in for AndEngine's ITimerCallback (not AndEngine's code). */
package org.andengine.engine.handler.timer;

public interface ITimerCallback {
	void onTimePassed(TimerHandler pTimerHandler);
}
