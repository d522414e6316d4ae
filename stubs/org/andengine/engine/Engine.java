/*
 * Stand-in for AndEngine's Engine, written for this project (not AndEngine's code). It renders
 * nothing. Once started it runs an update thread that, frame after frame, runs the work queued by
 * runOnUpdateThread, then updates its own handlers and the current scene with the time elapsed on
 * SystemClock.
 * Touches on its view become scene TouchEvents in camera coordinates, handled on that thread.
 */
package org.andengine.engine;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;

public class Engine implements View.OnTouchListener {
	private final Camera mCamera;
	private final List<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final List<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();
	private volatile Scene mScene;
	private Thread mUpdateThread;

	public Engine(final EngineOptions pEngineOptions) {
		mCamera = pEngineOptions.getCamera();
	}

	public synchronized void start() {
		if (mUpdateThread == null) {
			mUpdateThread = new Thread(new Runnable() {
				@Override
				public void run() {
					long last = SystemClock.elapsedRealtimeNanos();
					while (isUpdateThread()) {
						runUpdateThreadRunnables();
						final long now = SystemClock.elapsedRealtimeNanos();
						onUpdate(now - last);
						last = now;
						try {
							Thread.sleep(1);
						} catch (InterruptedException e) {
							return;
						}
					}
				}
			}, "UpdateThread");
			mUpdateThread.setDaemon(true);
			mUpdateThread.start();
		}
	}

	/** Ends the update thread; called from another thread, it waits for the frame under way. */
	public void stop() {
		final Thread thread;
		synchronized (this) {
			thread = mUpdateThread;
			mUpdateThread = null;
		}
		if (thread != null && thread != Thread.currentThread()) {
			try {
				thread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	private synchronized boolean isUpdateThread() {
		return mUpdateThread == Thread.currentThread();
	}

	public void setScene(final Scene pScene) {
		mScene = pScene;
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		synchronized (mUpdateHandlers) {
			mUpdateHandlers.add(pUpdateHandler);
		}
	}

	public void unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		synchronized (mUpdateHandlers) {
			mUpdateHandlers.remove(pUpdateHandler);
		}
	}

	public void runOnUpdateThread(final Runnable pRunnable) {
		synchronized (mUpdateThreadRunnables) {
			mUpdateThreadRunnables.add(pRunnable);
		}
	}

	private void runUpdateThreadRunnables() {
		final Runnable[] runnables;
		synchronized (mUpdateThreadRunnables) {
			runnables = mUpdateThreadRunnables.toArray(new Runnable[0]);
			mUpdateThreadRunnables.clear();
		}
		for (Runnable runnable : runnables) {
			runnable.run();
		}
	}

	public void onUpdate(final long pNanosecondsElapsed) {
		final float secondsElapsed = pNanosecondsElapsed / 1000000000f;
		final IUpdateHandler[] handlers;
		synchronized (mUpdateHandlers) {
			handlers = mUpdateHandlers.toArray(new IUpdateHandler[0]);
		}
		for (IUpdateHandler handler : handlers) {
			handler.onUpdate(secondsElapsed);
		}
		final Scene scene = mScene;
		if (scene != null) {
			scene.onUpdate(secondsElapsed);
		}
	}

	@Override
	public boolean onTouch(final View pView, final MotionEvent pMotionEvent) {
		final float x = mCamera.getXMin() + pMotionEvent.getX() * mCamera.getWidth() / pView.getWidth();
		final float y = mCamera.getYMin() + pMotionEvent.getY() * mCamera.getHeight() / pView.getHeight();
		final int action = pMotionEvent.getActionMasked();
		runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				final Scene scene = mScene;
				if (scene != null) {
					scene.onSceneTouchEvent(new TouchEvent(action, x, y));
				}
			}
		});
		return true;
	}
}
